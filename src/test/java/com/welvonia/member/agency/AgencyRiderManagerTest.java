/*
 * Robolectric screen tests for the agency rider manager. Each test opens
 * AgencyRiderManagerActivity against the backend answers set in answers(), then works its rows,
 * popups and switches and checks both the requests sent and the views that result. openScreen
 * waits for the list request of every check state and drains pending work, so later lookups find
 * filled pages. page and rows find a tab's AgencyRiderListFragment by its "currentId" argument.
 * State and limit updates are checked by parsing the request body as JSON, and a school change by
 * its form parameters.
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

import ch.ielse.view.SwitchView;

import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.agency.activity.AgencyRiderManagerActivity;
import com.welvonia.member.ui.agency.dialog.CenterSetCountPopup;
import com.welvonia.member.ui.agency.dialog.CenterVerifyPopup;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.ui.agency.fragment.AgencyRiderListFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Objects;

public class AgencyRiderManagerTest extends ScreenTest {
    private static final String LIST = "member/app/v2/city_agency/riders";
    private static final String COUNT = "member/app/v2/city_agency/riders/count";
    private static final String STATE = "member/app/v1/manageAgency/center/riderStateUpdate";
    private static final String LIMIT = "member/app/v2/city_agency/riders/updateTakeOrderLimit";
    private static final String CHANGE = "member/app/v2/city_agency/riders/changeCollege";
    private static final String SCHOOLS = "member/app/v2/city_agency/schools";
    private static final String[] STATES = {"IN_REVIEW", "APPROVE", "UNAPPROVED"};
    /**
     * Every list request gets these same three rows, whatever its checkState, so positions 0, 1
     * and 2 on any tab are always the in-review rider, the approved rider (limit flag Y, limit 5)
     * and the unapproved rider (flag N, empty limit).
     */
    private static final String ROWS = row("r1", "王五", "IN_REVIEW", "N", "") + "," + row("r2", "赵六", "APPROVE", "Y", "5")
            + "," + row("r3", "钱七", "UNAPPROVED", "N", "");

    private AgencyRiderManagerActivity activity;

    @Before
    public void answers() {
        loggedInAs(2);
        // Answers are set before any screen opens; tests that need another answer overwrite a path
        // before the action that sends it.
        backend().answer(LIST, ok("{\"list\":[" + ROWS + "]}"));
        backend().answer(COUNT, ok("{\"inReviewCount\":\"1\",\"approvedCount\":\"5\",\"unApprovedCount\":\"7\"}"));
        backend().answer(SCHOOLS, ok("[{\"collageId\":\"s1\",\"name\":\"一中\"},{\"collageId\":\"s2\",\"name\":\"二中\"}]"));
        // The three update paths succeed with a null payload, so the tests see only the success
        // handling.
        backend().answer(STATE, ok("null"));
        backend().answer(LIMIT, ok("null"));
        backend().answer(CHANGE, ok("null"));
    }

    @Test
    public void eachTabListsItsCheckStateAndTwoTabsShowCounts() {
        openScreen();
        for (String state : STATES) {
            // With no search or school chosen, the first page of each tab asks for page 1 of 15
            // with empty name and collegeId.
            Request r = awaitRequest(LIST, "checkState", state);
            assertEquals("1", r.queryParams.get("pageNum"));
            assertEquals("15", r.queryParams.get("pageSize"));
            assertEquals("", r.queryParams.get("name"));
            assertEquals("", r.queryParams.get("collegeId"));
        }
        assertEquals("", backend().last(COUNT).queryParams.get("collegeId"));
        RecyclerView rv = rows(1);
        assertEquals("王五", text(rv, 0, R.id.tv_rider_name));
        // Row 0 is IN_REVIEW, so its review marker shows. Row 1 is APPROVE with flag Y, so its
        // limit text shows "5" and its state switch is open.
        assertEquals(View.VISIBLE, child(rv, 0, R.id.tv_state_in_review).getVisibility());
        assertEquals("接单数", text(rv, 1, R.id.tv_title_state));
        assertEquals("5", text(rv, 1, R.id.tv_grab_count_limit));
        assertTrue(((SwitchView) child(rv, 1, R.id.tv_state)).isOpened());
        assertEquals(View.VISIBLE, child(rv, 1, R.id.tv_switch_school).getVisibility());
        // Row 1 carries no field for a run of received orders, and that absence is what selects
        // this text.
        assertEquals("该骑手未接过单", text(rv, 1, R.id.tv_series_receive_count));
        // Row 2 has flag N, so it shows the unlimited title and its state switch stays closed.
        assertEquals("不受限制", text(rv, 2, R.id.tv_title_state));
        assertFalse(((SwitchView) child(rv, 2, R.id.tv_state)).isOpened());
        RecyclerView tabs = activity.findViewById(R.id.rv_tabs);
        // inReviewCount 1 and approvedCount 5 appear on tabs 0 and 1. Tab 2 hides its count even
        // though unApprovedCount is 7.
        assertEquals("1", text(tabs, 0, R.id.tv_count));
        assertEquals("5", text(tabs, 1, R.id.tv_count));
        assertEquals(View.GONE, child(tabs, 2, R.id.tv_count).getVisibility());
    }

    @Test
    public void searchAndSchoolChoiceReloadEveryTabAndTheCounts() {
        openScreen();
        // Clearing first means the awaited requests can only come from the search, not from the
        // opening load.
        backend().clearRequests();
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("赵");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (String state : STATES) {
            assertEquals("赵", awaitRequest(LIST, "checkState", state).queryParams.get("name"));
        }
        // The count request follows the list reloads, so pending work is drained before
        // last(COUNT) is read.
        drain();
        assertEquals("赵", backend().last(COUNT).queryParams.get("name"));

        click(activity.findViewById(R.id.toolbar_title));
        drain();
        RecyclerView schools = popup(activity, SelectSchoolPopup.class).findViewById(R.id.recyclerView);
        // The school rows bind asynchronously. Position 1 maps to s1, the first entry of the
        // SCHOOLS answer, as the collegeId asserted below shows.
        await(() -> schools.findViewHolderForAdapterPosition(1) != null);
        backend().clearRequests();
        click(schools.findViewHolderForAdapterPosition(1).itemView);
        for (String state : STATES) {
            assertEquals("s1", awaitRequest(LIST, "checkState", state).queryParams.get("collegeId"));
        }
        drain();
        assertEquals("s1", backend().last(COUNT).queryParams.get("collegeId"));
        // Choosing a school also puts its name in the toolbar title.
        assertEquals("一中", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void verifyPopupApprovesTheRiderAndReloads() throws Exception {
        openScreen();
        allowTap();
        click(child(rows(0), 0, R.id.tv_state_in_review));
        CenterVerifyPopup verify = popup(activity, CenterVerifyPopup.class);
        assertEquals("王五申请骑手", ((TextView) verify.findViewById(R.id.tv_title)).getText().toString());
        // Cleared here so the three awaited list requests prove that approval reloads every tab.
        backend().clearRequests();
        click(verify.findViewById(R.id.tv_allow));
        for (String state : STATES) {
            awaitRequest(LIST, "checkState", state);
        }
        // Row 0 is r1, so approving it sends r1 with APPROVE in the JSON body.
        JSONObject body = new JSONObject(backend().last(STATE).body);
        assertEquals("r1", body.getString("riderId"));
        assertEquals("APPROVE", body.getString("checkState"));
        drain();
        assertNull(findView(content(activity), CenterVerifyPopup.class));
    }

    @Test
    public void stateSwitchFreezesAndApprovesRiders() throws Exception {
        openScreen();
        RecyclerView rv = rows(0);
        SwitchView on = (SwitchView) child(rv, 1, R.id.tv_state);
        // Tapping the open switch of approved rider r2 sends UNAPPROVED. The request is
        // asynchronous, so the test waits for the toast before reading the body.
        click(on);
        await(() -> "已冻结该骑手".equals(toastText()));
        JSONObject body = new JSONObject(backend().last(STATE).body);
        assertEquals("r2", body.getString("riderId"));
        assertEquals("UNAPPROVED", body.getString("checkState"));
        assertFalse(on.isOpened());

        // Row 2 is unapproved with a closed switch. Tapping it sends APPROVE and opens the switch.
        SwitchView off = (SwitchView) child(rv, 2, R.id.tv_state);
        click(off);
        await(() -> "该骑手已设置成在职".equals(toastText()));
        assertEquals("APPROVE", new JSONObject(backend().last(STATE).body).getString("checkState"));
        assertTrue(off.isOpened());
    }

    @Test
    public void limitTextOpensTheCountPopupWhoseConfirmSavesTheLimit() throws Exception {
        openScreen();
        RecyclerView rv = rows(1);
        allowTap();
        click(child(rv, 1, R.id.tv_grab_count_limit));
        CenterSetCountPopup popup = popup(activity, CenterSetCountPopup.class);
        EditText count = popup.findViewById(R.id.tv_takeOrderLimit);
        // The popup opens filled with the row's current limit, 5.
        assertEquals("5", count.getText().toString());
        count.setText("8");
        allowTap();
        click(popup.findViewById(R.id.tv_confirm));
        drain();
        // Confirming 8 sends the new limit with flag Y for r2, closes the popup and updates the
        // row's limit text to 8.
        JSONObject body = new JSONObject(backend().last(LIMIT).body);
        assertEquals("8", body.getString("takeOrderLimit"));
        assertEquals("Y", body.getString("takeOrderLimitFlag"));
        assertEquals("r2", body.getString("riderId"));
        assertNull(findView(content(activity), CenterSetCountPopup.class));
        assertEquals("8", text(rv, 1, R.id.tv_grab_count_limit));
    }

    @Test
    public void limitSwitchOffLiftsTheLimit() throws Exception {
        openScreen();
        RecyclerView rv = rows(1);
        SwitchView limit = (SwitchView) child(rv, 1, R.id.tv_receive_state);
        assertTrue(limit.isOpened());
        click(limit);
        drain();
        // Turning the limit off keeps the stored limit 5 but sends flag N. The row switches to the
        // unlimited title and hides the limit text, and no popup appears.
        JSONObject body = new JSONObject(backend().last(LIMIT).body);
        assertEquals("5", body.getString("takeOrderLimit"));
        assertEquals("N", body.getString("takeOrderLimitFlag"));
        assertEquals("r2", body.getString("riderId"));
        assertFalse(limit.isOpened());
        assertEquals("不受限制", text(rv, 1, R.id.tv_title_state));
        assertEquals(View.GONE, child(rv, 1, R.id.tv_grab_count_limit).getVisibility());
        assertNull(findView(content(activity), CenterSetCountPopup.class));
    }

    @Test
    public void limitSwitchOnOnlyOpensThePopupWhichWantsMoreThanZero() {
        openScreen();
        allowTap();
        // Row 2 has flag N, so switching its limit on only opens the count popup. Nothing is sent
        // until a count is confirmed.
        click(child(rows(1), 2, R.id.tv_receive_state));
        CenterSetCountPopup popup = popup(activity, CenterSetCountPopup.class);
        ((EditText) popup.findViewById(R.id.tv_takeOrderLimit)).setText("0");
        allowTap();
        click(popup.findViewById(R.id.tv_confirm));
        // A count of 0 is rejected with a toast. Cancel then closes the popup, so LIMIT is never
        // requested and last(LIMIT) is null.
        assertEquals("接单数应该大于0", toastText());
        click(popup.findViewById(R.id.tv_cancel));
        drain();
        assertNull(findView(content(activity), CenterSetCountPopup.class));
        assertNull(backend().last(LIMIT));
    }

    @Test
    public void changeSchoolMovesTheRiderAndReloads() {
        openScreen();
        click(child(rows(1), 1, R.id.tv_switch_school));
        drain();
        // The switch-school button first fetches the school list with a GET.
        assertEquals("GET", backend().last(SCHOOLS).method);
        backend().clearRequests();
        // The chooser is found by its base popup type, then tapped by the second school's name,
        // whose id is s2.
        click(findText(popup(activity, com.lxj.xpopup.core.BasePopupView.class), "二中"));
        awaitRequest(LIST, "checkState", "APPROVE");
        // The move is a form POST of riderId r2 and collegeId s2. The approved tab reloads and the
        // counts are fetched again with a GET.
        Request r = backend().last(CHANGE);
        assertEquals("POST", r.method);
        assertEquals("r2", r.formParams.get("riderId"));
        assertEquals("s2", r.formParams.get("collegeId"));
        drain();
        assertEquals("GET", backend().last(COUNT).method);
    }

    @Test
    public void phoneDialsTheRider() {
        openScreen();
        click(child(rows(0), 0, R.id.tv_rider_phone));
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        // row() builds r1's mobile from the digit in its id, so the dial URI ends in 1.
        assertEquals("tel:13600000001", dial.getDataString());
    }

    @Test
    public void emptyPageAndServerErrors() {
        backend().answer(LIST, ok("{\"list\":[]}"));
        openScreen();
        RecyclerView rv = page(1).getView().findViewById(R.id.rv);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // With an empty list the first holder is the empty view, which has no rider name field.
        assertNull(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rider_name));

        backend().answer(LIST, failure(500, "列表失败"));
        SwipeRefreshLayout swipe = page(1).getView().findViewById(R.id.swipe_refresh);
        // Pulling refresh against a 500 answer toasts the server message and must stop the
        // spinner.
        pull(swipe);
        await(() -> "列表失败".equals(toastText()));
        assertFalse(swipe.isRefreshing());

        backend().answer(LIST, ok("{\"list\":[" + ROWS + "]}"));
        // Good rows return while state updates fail. The switch must stay open, because only a
        // success flips it.
        backend().answer(STATE, failure(500, "无权操作"));
        pull(swipe);
        drain();
        SwitchView sw = (SwitchView) child(rows(1), 1, R.id.tv_state);
        click(sw);
        await(() -> "无权操作".equals(toastText()));
        assertTrue(sw.isOpened());
    }

    @Test
    public void aReopenedScreenForgetsTheSchoolPickedBefore() {
        openScreen();
        click(activity.findViewById(R.id.toolbar_title));
        drain();
        // After picking a school, the screen is closed and opened again. The new instance's list
        // requests must carry an empty collegeId.
        click(AgencyTest.row(popup(activity, SelectSchoolPopup.class).findViewById(R.id.recyclerView), 1));
        drain();
        closeLast();
        openScreen();
        assertEquals("", backend().last(LIST).queryParams.get("collegeId"));
    }

    /**
     * Builds one rider's JSON. The mobile's last digit is id.charAt(1), so "r2" gives a number
     * ending in 2. An empty limit string stands for a rider without a limit.
     */
    private static String row(String id, String name, String state, String flag, String limit) {
        return "{\"riderId\":\"" + id + "\",\"name\":\"" + name + "\",\"mobile\":\"1360000000" + id.charAt(1)
                + "\",\"collegeName\":\"一中\",\"createDate\":\"2026-01-01\",\"checkState\":\"" + state
                + "\",\"takeOrderLimitFlag\":\"" + flag + "\",\"takeOrderLimit\":\"" + limit + "\"}";
    }

    /**
     * Opening waits for all three tab requests, so every test starts with loaded pages.
     */
    private void openScreen() {
        activity = open(AgencyRiderManagerActivity.class, new Intent(context(), AgencyRiderManagerActivity.class));
        for (String state : STATES) {
            awaitRequest(LIST, "checkState", state);
        }
        drain();
    }

    /**
     * The tab is matched by the fragment's "currentId" argument, not by its place in the fragment
     * manager. An AssertionError fails the test when no page matches.
     */
    private AgencyRiderListFragment page(int currentId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgencyRiderListFragment && f.getArguments().getInt("currentId") == currentId) {
                return (AgencyRiderListFragment) f;
            }
        }
        throw new AssertionError("no page " + currentId);
    }

    /**
     * Waits until the first holder is a real rider row, not just any holder, because the empty
     * view also binds at position 0.
     */
    private RecyclerView rows(int currentId) {
        RecyclerView rv = page(currentId).getView().findViewById(R.id.rv);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null
                && rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rider_name) != null);
        return rv;
    }
}
