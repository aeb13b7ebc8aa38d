/*
 * Drives the agency hall through MainAgencyActivity against a stubbed backend and checks both what
 * the screen shows and which requests go out. Each test opens the hall and acts on one control: a
 * tab, the search box, the day buttons, the floor popup or the school popup. It then waits for
 * requests to the will-grab list, the per-state counts (PART_COUNT) and the overall count (COUNT),
 * each carrying the query values named in the awaitRequest call. The filters are shared, so one
 * change is expected to reach every list page and both kinds of count request. The helpers at the
 * end find tab rows, badges and popups inside the activity's content view.
 */
package com.welvonia.member.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvonia.member.R;
import com.welvonia.member.stub.BackendStub;
import com.welvonia.member.ui.agency.MainAgencyActivity;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.view.SelUpstairsPopupView;

import org.junit.Test;

/** The hall tab (AgencyGrabOrderFragment): badges, state tabs and the filters it hands to its six list pages. */
public class AgencyGrabOrderTest extends AgencyTest {
    /**
     * Backend path of the school list behind the school arrow; several tests answer it with
     * FOUR_SCHOOLS.
     */
    private static final String SCHOOLS = "member/app/v2/city_agency/schools";
    private static final String WILL_GRAB = ORDERS + "will_grab";
    /**
     * Four schools with ids c1 to c4, so tests can check the names joined in the title and the ids
     * joined in schoolIds.
     */
    private static final String FOUR_SCHOOLS = "[{\"collageId\":\"c1\",\"name\":\"一号校区\"},{\"collageId\":\"c2\",\"name\":\"二号校区\"},"
            + "{\"collageId\":\"c3\",\"name\":\"三号校区\"},{\"collageId\":\"c4\",\"name\":\"四号校区\"}]";

    @Test
    public void countBadgesFollowTheAgencyCount() {
        // The counts arrive as strings; badge 2 is expected hidden because willPickUpCount is "0".
        answer(COUNT, ok("{\"reserveCount\":\"3\",\"willGrabCount\":\"5\",\"willPickUpCount\":\"0\",\"inDeliveryCount\":\"2\","
                + "\"deliveredCount\":\"9\",\"allCount\":\"19\"}"));
        MainAgencyActivity a = openMain();
        // Badges fill in only after the count answer arrives, so the test waits for the first one
        // before reading any.
        await(() -> badge(a, 0).getVisibility() == View.VISIBLE);

        assertEquals("3", badge(a, 0).getText().toString());
        assertEquals("5", badge(a, 1).getText().toString());
        assertEquals(View.GONE, badge(a, 2).getVisibility());
        assertEquals("2", badge(a, 3).getText().toString());
        // Positions 4 and 5 stay hidden even though deliveredCount is 9 and allCount is 19, so
        // only the first four rows carry a badge.
        assertEquals(View.GONE, badge(a, 4).getVisibility());
        assertEquals(View.GONE, badge(a, 5).getVisibility());
        // With no search, school or floor chosen, the first count request still sends those three
        // keys, each empty.
        BackendStub.Request r = awaitRequest(COUNT, "merchantName", "", "schoolIds", "", "upFloorFlag", "");
        // The default range is today: day(0, false) for the start and day(0, true) for the end.
        assertEquals(day(0, false), r.queryParams.get("startDate"));
        assertEquals(day(0, true), r.queryParams.get("endDate"));
    }

    @Test
    public void tabTapAndSwipeMoveThePagerAndTheHighlight() {
        MainAgencyActivity a = openMain();
        // The pager opens on position 1, not 0.
        assertEquals(1, pager(a).getCurrentItem());

        click(tabRow(a, 3));
        assertEquals(3, pager(a).getCurrentItem());
        assertHighlighted(a, 3);

        // A swipe is simulated by setting the pager directly, and idleFor lets the page-change
        // callback move the highlight.
        pager(a).setCurrentItem(5);
        idleFor(100);
        assertHighlighted(a, 5);
    }

    @Test
    public void searchFiltersTheListsAndTheCountByMerchantName() {
        MainAgencyActivity a = openMain();
        // Clears out the startup traffic so that the requests awaited below come from the search.
        drain();
        EditText search = a.findViewById(R.id.et_search);
        // The surrounding spaces test trimming: " 面馆 " must be sent as "面馆".
        search.setText(" 面馆 ");
        // The IME search action, not the typing, is what starts the reload.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        awaitRequest(WILL_GRAB, "merchantName", "面馆", "pageNum", "1");
        awaitRequest(ORDERS + "all", "merchantName", "面馆");
        awaitRequest(COUNT, "merchantName", "面馆");
    }

    @Test
    public void dayButtonsSetTheDateRangeOfTheRequests() {
        MainAgencyActivity a = openMain();
        click(a.findViewById(R.id.ll_yesterday));
        awaitRequest(WILL_GRAB, "startDate", day(-1, false), "endDate", day(-1, true));
        // The yesterday range also reaches a per-state count, here the one for the Reserve state.
        awaitRequest(PART_COUNT, "orderHeaderState", "Reserve", "startDate", day(-1, false), "endDate", day(-1, true));

        click(a.findViewById(R.id.ll_tomorrow));
        awaitRequest(ORDERS + "in_delivery", "startDate", day(1, false), "endDate", day(1, true));
        awaitRequest(COUNT, "startDate", day(1, false), "endDate", day(1, true));

        // Draining and clearing before the today tap ensures the awaited request was made after
        // that tap, not left over from the earlier ones.
        drain();
        backend().clearRequests();
        click(a.findViewById(R.id.ll_today));
        awaitRequest(WILL_GRAB, "startDate", day(0, false), "endDate", day(0, true));
    }

    @Test
    public void floorPopupSendsUpFloorFlag() {
        MainAgencyActivity a = openMain();
        // "送上楼" maps to upFloorFlag U, and choosing it closes the popup.
        pickFloor(a, "送上楼");
        awaitRequest(WILL_GRAB, "upFloorFlag", "U");
        awaitRequest(PART_COUNT, "orderHeaderState", "Delivery", "upFloorFlag", "U");
        awaitRequest(COUNT, "upFloorFlag", "U");
        assertNull(findView(content(a), SelUpstairsPopupView.class));

        click(a.findViewById(R.id.iv_sel_upstairs));
        // Reopening the popup shows the current choice as selected.
        assertTrue(findText(content(a), "送上楼").isSelected());
        click(findText(findView(content(a), SelUpstairsPopupView.class), "不上楼"));
        // "不上楼" maps to D.
        awaitRequest(ORDERS + "all", "upFloorFlag", "D");

        drain();
        backend().clearRequests();
        pickFloor(a, "全部");
        // "全部" drops upFloorFlag from the list request entirely, while the count request below
        // still sends it empty.
        assertFalse(awaitRequest(WILL_GRAB, "pageNum", "1").queryParams.containsKey("upFloorFlag"));
        awaitRequest(COUNT, "upFloorFlag", "");
    }

    @Test
    public void schoolArrowListsTheBackendsSchoolsAndFiltersByTheChosenOnes() {
        answer(SCHOOLS, ok(FOUR_SCHOOLS));
        MainAgencyActivity a = openMain();
        drain();
        SelectSchoolPopup popup = openSchools(a);
        // The school list is fetched with GET.
        assertEquals("GET", backend().last(SCHOOLS).method);
        assertEquals("一号校区", text(row(popup.findViewById(R.id.recyclerView), 0), R.id.tv_school_name));
        // The popup has no "all schools" row.
        assertNull(findText(popup, "全部学校"));

        click(row(popup.findViewById(R.id.recyclerView), 0));
        click(row(popup.findViewById(R.id.recyclerView), 2));
        // Ticking rows does not close the popup; it stays open until the back key.
        assertNotNull(popup.getParent());
        close(popup);

        // The title joins the chosen names with commas in list order: rows 0 and 2 give
        // "一号校区,三号校区" and the ids "c1,c3".
        assertEquals("一号校区,三号校区", text(content(a), R.id.tv_title));
        // Choosing schools leaves merchantName empty.
        awaitRequest(WILL_GRAB, "schoolIds", "c1,c3", "merchantName", "");
        awaitRequest(PART_COUNT, "orderHeaderState", "MerchantGet", "schoolIds", "c1,c3");
        awaitRequest(COUNT, "schoolIds", "c1,c3");
    }

    @Test
    public void oneSchoolGoesToTheGroupCountsAsSchoolId() {
        answer(SCHOOLS, ok(FOUR_SCHOOLS));
        MainAgencyActivity a = openMain();
        drain();
        SelectSchoolPopup popup = openSchools(a);
        click(row(popup.findViewById(R.id.recyclerView), 1));
        close(popup);

        awaitRequest(WILL_GRAB, "schoolIds", "c2");
        // With exactly one school, the per-state count sends it as schoolId and omits schoolIds,
        // while the list still uses schoolIds.
        BackendStub.Request r = awaitRequest(PART_COUNT, "orderHeaderState", "MerchantGet", "schoolId", "c2");
        assertFalse(r.queryParams.containsKey("schoolIds"));
    }

    @Test
    public void schoolListIsAskedOnceAndLongTitlesAreCut() {
        answer(SCHOOLS, ok(FOUR_SCHOOLS));
        MainAgencyActivity a = openMain();
        SelectSchoolPopup popup = openSchools(a);
        // Ticking all four makes the title show three names followed by ",...".
        for (int i = 0; i < 4; i++) click(row(popup.findViewById(R.id.recyclerView), i));
        close(popup);
        assertEquals("一号校区,二号校区,三号校区,...", text(content(a), R.id.tv_title));

        backend().clearRequests();
        popup = openSchools(a);
        // Tapping the same four rows again unticks them all, which returns the title to "全部学校" and
        // sends an empty schoolIds.
        for (int i = 0; i < 4; i++) click(row(popup.findViewById(R.id.recyclerView), i));
        close(popup);
        assertEquals("全部学校", text(content(a), R.id.tv_title));
        awaitRequest(WILL_GRAB, "schoolIds", "");
        // The second opening reuses the first answer, so no new school request follows the clear.
        assertNull(backend().last(SCHOOLS));
    }

    @Test
    public void schoolListErrorToastsAndTheNextTapAsksAgain() {
        // On failure the server message is toasted and no popup appears.
        answer(SCHOOLS, failure(500, "服务繁忙"));
        MainAgencyActivity a = openMain();
        click(a.findViewById(R.id.ll_school_arrow));
        await(() -> "服务繁忙".equals(toastText()));
        assertNull(findView(content(a), SelectSchoolPopup.class));

        // The failure is not kept: once the stub is changed, the next tap fetches the list and
        // opens the popup.
        answer(SCHOOLS, ok(FOUR_SCHOOLS));
        assertNotNull(openSchools(a));
    }

    @Test
    public void aNewHallForgetsTheClosedHallsDay() {
        // Picks yesterday on one hall, closes it and opens a new one; the new hall's will-grab
        // request must start from today again.
        click(openMain().findViewById(R.id.ll_yesterday));
        drain();
        closeLast();
        openMain();
        drain();
        assertEquals(day(0, false), backend().last(WILL_GRAB).queryParams.get("startDate"));
    }

    // --- helpers ---

    private static ViewPager pager(MainAgencyActivity a) {
        // The pager holding the six list pages.
        return a.findViewById(R.id.vp_order);
    }

    private static TextView badge(MainAgencyActivity a, int position) {
        // Each tab row carries its own tv_count badge.
        return tabRow(a, position).findViewById(R.id.tv_count);
    }

    private static void assertHighlighted(MainAgencyActivity a, int position) {
        // Exactly one of the six rows, the one at position, may show its iv_bg background.
        for (int i = 0; i < 6; i++) {
            assertEquals(i == position, tabRow(a, i).findViewById(R.id.iv_bg).getVisibility() == View.VISIBLE);
        }
    }

    private static void pickFloor(MainAgencyActivity a, String choice) {
        click(a.findViewById(R.id.iv_sel_upstairs));
        click(findText(findView(content(a), SelUpstairsPopupView.class), choice));
    }

    private static SelectSchoolPopup openSchools(MainAgencyActivity a) {
        click(a.findViewById(R.id.ll_school_arrow));
        // The popup appears only after the school answer arrives, so this waits for it to be
        // attached to the content view.
        await(() -> findView(content(a), SelectSchoolPopup.class) != null);
        return findView(content(a), SelectSchoolPopup.class);
    }

    /** Closes the popup with the back key, as the user does after ticking schools. */
    private static void close(SelectSchoolPopup popup) {
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets the dismissal run before checking that the popup was detached.
        idleFor(0);
        assertNull(popup.getParent());
    }
}
