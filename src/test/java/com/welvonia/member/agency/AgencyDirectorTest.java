/*
 * Robolectric tests cover the school-director management screen, where a view pager holds one list
 * fragment per check state and a tab strip shows per-state counts. Opening the screen makes all
 * three fragments query the stubbed list endpoint. The stub returns the same rows whatever the
 * state, so one page can hold rows of every state. Search, the title's school picker and approvals
 * reload all three tabs plus the counts. Approvals and switch changes go out as PUT requests to a
 * path built from the director id and the target state.
 */
package com.welvonia.member.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import ch.ielse.view.SwitchView;

import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.agency.activity.AgencyDirectorManagerActivity;
import com.welvonia.member.ui.agency.dialog.CenterVerifyPopup;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.ui.agency.fragment.AgencyDirectorListFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Objects;

public class AgencyDirectorTest extends ScreenTest {
    private static final String LIST = "member/app/v2/city_agency/school_agency";
    private static final String COUNT = "member/app/v2/city_agency/school_agency/count";
    private static final String SCHOOLS = "member/app/v2/city_agency/schools";
    private static final String[] STATES = {"IN_REVIEW", "APPROVE", "UNAPPROVED"};
    /**
     * One row per state, so a single page shows the in-review label, an opened switch and a closed
     * switch.
     */
    private static final String ROWS = row("a1", "王五", "IN_REVIEW") + "," + row("a2", "赵六", "APPROVE") + ","
            + row("a3", "钱七", "UNAPPROVED");

    private AgencyDirectorManagerActivity activity;

    @Before
    public void answers() {
        loggedInAs(2);
        backend().answer(LIST, ok("{\"list\":[" + ROWS + "]}"));
        backend().answer(COUNT, ok("{\"inReviewCount\":\"1\",\"approvedCount\":\"5\",\"unApprovedCount\":\"0\"}"));
        backend().answer(SCHOOLS, ok("[{\"collageId\":\"s1\",\"name\":\"一中\"},{\"collageId\":\"s2\",\"name\":\"二中\"}]"));
        // Registers a null answer for every id and target state, six paths in all, so any approve
        // or reject PUT succeeds unless a test overrides it.
        for (String id : new String[]{"a1", "a2", "a3"}) {
            for (String state : new String[]{"APPROVE", "UNAPPROVED"}) {
                backend().answer(LIST + "/" + id + "/" + state, ok("null"));
            }
        }
    }

    @Test
    public void eachTabListsItsCheckStateAndTheTabsShowCounts() {
        openScreen();
        for (String state : STATES) {
            Request r = awaitRequest(LIST, "checkState", state);
            assertEquals("1", r.queryParams.get("pageNum"));
            // The page size is 15, which fullPageLoadsTheNextPage relies on.
            assertEquals("15", r.queryParams.get("pageSize"));
            // Unlike the dine-in list, an unset filter here goes out as an empty string rather
            // than being left out.
            assertEquals("", r.queryParams.get("name"));
            assertEquals("", r.queryParams.get("collegeIds"));
        }
        Request count = backend().last(COUNT);
        assertEquals("", count.queryParams.get("name"));
        // The count request names the school filter collegeId, singular, while the list request
        // uses collegeIds.
        assertEquals("", count.queryParams.get("collegeId"));
        RecyclerView rv = rows(0);
        assertEquals("王五", text(rv, 0, R.id.tv_director_name));
        assertEquals("一中", text(rv, 0, R.id.tv_director_school));
        assertEquals("申请时间：2026-01-01", text(rv, 0, R.id.tv_director_time));
        // An in-review row shows its text label and hides the switch. Other states show the
        // switch, opened for APPROVE and closed for UNAPPROVED.
        assertEquals(View.VISIBLE, child(rv, 0, R.id.tv_state_in_review).getVisibility());
        assertEquals(View.GONE, child(rv, 0, R.id.tv_state).getVisibility());
        assertTrue(((SwitchView) child(rv, 1, R.id.tv_state)).isOpened());
        assertFalse(((SwitchView) child(rv, 2, R.id.tv_state)).isOpened());
        RecyclerView tabs = activity.findViewById(R.id.rv_tabs);
        assertEquals("1", text(tabs, 0, R.id.tv_count));
        assertEquals("5", text(tabs, 1, R.id.tv_count));
        // A zero count hides its badge instead of showing 0.
        assertEquals(View.GONE, child(tabs, 2, R.id.tv_count).getVisibility());
    }

    @Test
    public void searchReloadsEveryTabAndTheCountsWithTheName() {
        openScreen();
        backend().clearRequests();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText(" 王 ");
        // The search comes from the keyboard action rather than a button, and the name is trimmed
        // before it is sent.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (String state : STATES) {
            assertEquals("王", awaitRequest(LIST, "checkState", state).queryParams.get("name"));
        }
        drain();
        assertEquals("王", backend().last(COUNT).queryParams.get("name"));
    }

    @Test
    public void titleSchoolChoiceReloadsEveryTabAndTheCounts() {
        openScreen();
        click(activity.findViewById(R.id.toolbar_title));
        drain();
        RecyclerView schools = popup(activity, SelectSchoolPopup.class).findViewById(R.id.recyclerView);
        // Position 2 maps to the second stubbed school, so position 0 is not a school from the
        // stub.
        await(() -> schools.findViewHolderForAdapterPosition(2) != null);
        backend().clearRequests();
        click(schools.findViewHolderForAdapterPosition(2).itemView);
        for (String state : STATES) {
            assertEquals("s2", awaitRequest(LIST, "checkState", state).queryParams.get("collegeIds"));
        }
        drain();
        assertEquals("s2", backend().last(COUNT).queryParams.get("collegeId"));
        assertEquals("二中", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void tabTapShowsItsPage() {
        openScreen();
        RecyclerView tabs = activity.findViewById(R.id.rv_tabs);
        click(tabs.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_order)).getCurrentItem());
    }

    @Test
    public void inReviewOpensTheVerifyPopupWhoseApproveUpdatesAndReloads() {
        openScreen();
        // The first tab's page holds all three rows, so row 0 is the in-review one. Its label
        // opens the verify popup, whose title starts with the applicant's name.
        click(child(rows(0), 0, R.id.tv_state_in_review));
        CenterVerifyPopup verify = popup(activity, CenterVerifyPopup.class);
        assertEquals("王五申请校主管", ((TextView) verify.findViewById(R.id.tv_title)).getText().toString());
        backend().clearRequests();
        click(verify.findViewById(R.id.tv_allow));
        for (String state : STATES) {
            awaitRequest(LIST, "checkState", state);
        }
        // Approving sends a PUT to the director's APPROVE path, after which all three tabs reload
        // and the popup closes.
        assertEquals("PUT", backend().last(LIST + "/a1/APPROVE").method);
        drain();
        assertNull(findView(content(activity), CenterVerifyPopup.class));
    }

    @Test
    public void verifyRejectSendsUnapprovedAndCloseSendsNothing() {
        openScreen();
        click(child(rows(0), 0, R.id.tv_state_in_review));
        click(popup(activity, CenterVerifyPopup.class).findViewById(R.id.iv_close));
        drain();
        assertNull(findView(content(activity), CenterVerifyPopup.class));
        assertNull(backend().last(LIST + "/a1/APPROVE"));

        // Advances the main looper by one second before tapping the same label again, so the
        // second tap comes a second after the first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(child(rows(0), 0, R.id.tv_state_in_review));
        click(popup(activity, CenterVerifyPopup.class).findViewById(R.id.tv_disallow));
        drain();
        assertEquals("PUT", backend().last(LIST + "/a1/UNAPPROVED").method);
    }

    @Test
    public void switchesCloseAndReopenADirector() {
        openScreen();
        // Row 1 is the approved director. Tapping its opened switch sends UNAPPROVED, shows a
        // toast and leaves the switch closed; row 2 below does the reverse.
        SwitchView on = (SwitchView) child(rows(0), 1, R.id.tv_state);
        click(on);
        await(() -> "已设置成关停".equals(toastText()));
        assertEquals("PUT", backend().last(LIST + "/a2/UNAPPROVED").method);
        assertFalse(on.isOpened());

        SwitchView off = (SwitchView) child(rows(0), 2, R.id.tv_state);
        click(off);
        await(() -> "已设置成在职".equals(toastText()));
        assertEquals("PUT", backend().last(LIST + "/a3/APPROVE").method);
        assertTrue(off.isOpened());
    }

    @Test
    public void fullPageLoadsTheNextPage() {
        // Fifteen rows fill a page of size 15. The answer is replaced after the first load so that
        // page 2 returns one different row, which must land at index 15 after the first fifteen.
        backend().answer(LIST, ok("{\"list\":[" + String.join(",", java.util.Collections.nCopies(15, row("a2", "赵六", "APPROVE"))) + "]}"));
        openScreen();
        RecyclerView rv = rows(1);
        await(() -> rv.getAdapter().getItemCount() >= 15);
        backend().clearRequests();
        backend().answer(LIST, ok("{\"list\":[" + row("a3", "钱七", "UNAPPROVED") + "]}"));
        rv.scrollToPosition(14);
        assertEquals("2", awaitRequest(LIST, "checkState", "APPROVE").queryParams.get("pageNum"));
        await(() -> rv.getAdapter().getItemCount() >= 16);
        assertEquals("钱七", text(rv, 15, R.id.tv_director_name));
    }

    @Test
    public void phoneDialsTheDirector() {
        openScreen();
        click(child(rows(0), 0, R.id.tv_director_phone));
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        // row() builds the mobile as a fixed prefix plus the id's second character, so a1 yields a
        // number ending in 1. The dial intent carries it as a tel URI.
        assertEquals("tel:13600000001", dial.getDataString());
    }

    @Test
    public void emptyPageAndServerErrors() {
        backend().answer(LIST, ok("{\"list\":[]}"));
        openScreen();
        RecyclerView rv = page(1).getView().findViewById(R.id.rv);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // An empty list still binds a holder at position 0, but that holder has no name view, so
        // it is the empty view rather than a row.
        assertNull(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_director_name));

        backend().answer(LIST, failure(500, "列表失败"));
        SwipeRefreshLayout swipe = page(1).getView().findViewById(R.id.swipe_refresh);
        pull(swipe);
        await(() -> "列表失败".equals(toastText()));
        // A failed refresh shows the server message as a toast and stops the pull spinner.
        assertFalse(swipe.isRefreshing());

        backend().answer(LIST, ok("{\"list\":[" + ROWS + "]}"));
        backend().answer(LIST + "/a2/UNAPPROVED", failure(500, "无权操作"));
        pull(swipe);
        drain();
        SwitchView sw = (SwitchView) child(rows(1), 1, R.id.tv_state);
        click(sw);
        await(() -> "无权操作".equals(toastText()));
        // When the PUT fails the switch stays opened, so what is shown still matches the server.
        assertTrue(sw.isOpened());
    }

    @Test
    public void aReopenedScreenForgetsTheSchoolPickedBefore() {
        openScreen();
        click(activity.findViewById(R.id.toolbar_title));
        drain();
        click(AgencyTest.row(popup(activity, SelectSchoolPopup.class).findViewById(R.id.recyclerView), 2));
        drain();
        closeLast();
        openScreen();
        // The school chosen before closing is not kept, so the reopened screen sends an empty
        // collegeIds again.
        assertEquals("", backend().last(LIST).queryParams.get("collegeIds"));
    }

    private static String row(String id, String name, String state) {
        // The mobile ends with the id's second character, which the dial test depends on.
        return "{\"agencyId\":\"" + id + "\",\"name\":\"" + name + "\",\"mobile\":\"1360000000" + id.charAt(1)
                + "\",\"schoolName\":\"一中\",\"createDate\":\"2026-01-01\",\"checkState\":\"" + state + "\"}";
    }

    private void openScreen() {
        activity = open(AgencyDirectorManagerActivity.class, new Intent(context(), AgencyDirectorManagerActivity.class));
        // Waits for each tab's first request before draining, so every test starts with all three
        // pages loaded.
        for (String state : STATES) {
            awaitRequest(LIST, "checkState", state);
        }
        drain();
    }

    private AgencyDirectorListFragment page(int currentId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their currentId argument, 0 to 2 in state order. If none
            // matches, the test fails with an AssertionError.
            if (f instanceof AgencyDirectorListFragment && f.getArguments().getInt("currentId") == currentId) {
                return (AgencyDirectorListFragment) f;
            }
        }
        throw new AssertionError("no page " + currentId);
    }

    private RecyclerView rows(int currentId) {
        RecyclerView rv = page(currentId).getView().findViewById(R.id.rv);
        // Waits until position 0 holds a real row, one with a name view, so an empty view bound
        // before the data arrives is not mistaken for the list.
        await(() -> rv.findViewHolderForAdapterPosition(0) != null
                && rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_director_name) != null);
        return rv;
    }
}
