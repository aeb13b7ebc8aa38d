/*
 * Drives the errand tab of MainAgencyActivity under Robolectric against stubbed backend answers,
 * and checks both the requests it sends and the views it shows. Before each test, every state list
 * gets a one-row page, and the count, school and take endpoints get default answers. A test that
 * needs different data answers the same path again before acting. openErrandTab opens the activity
 * and waits until no page's swipe spinner is running. Tests then reach the shop fragment by its
 * tag and each state page by its currentId argument. Calling clearRequests before an action means
 * a later null from backend().last proves that action sent no such request.
 */
package com.welvonia.member.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.BasePopupView;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.agency.MainAgencyActivity;
import com.welvonia.member.ui.agency.activity.AgencyRidersActivity;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.ui.agency.fragment.AgencyErrandOrderFragment;
import com.welvonia.member.ui.agency.tab.AgencyErrandShopFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;

public class AgencyErrandTest extends ScreenTest {
    /**
     * A list path is this prefix plus one of STATES, and the tests pair a STATES index with the
     * page of the same currentId: rows(1) with will_grab, rows(2) with will_pick_up, page(3) with
     * in_delivery.
     */
    private static final String LIST = "member/app/v2/city_agency/need_run/";
    private static final String[] STATES = {"all", "will_grab", "will_pick_up", "in_delivery", "delivered"};
    private static final String COUNT = "member/app/v2/city_agency/need_run/count";
    private static final String SCHOOLS = "member/app/v2/city_agency/schools";
    private static final String TAKE = "member/app/v1/manageAgency/errand/take";
    /**
     * A fully populated row: both buttons set to Y, a demand and a demandAppend desc, picker
     * fields and rider fields. The first test reads these back from row 0 of page 1.
     */
    private static final String ROW = "{\"runId\":\"run-7\",\"orderNo\":\"E100\",\"type\":\"RUN\",\"schoolName\":\"一中\","
            + "\"content\":\"买奶茶\",\"price\":\"3.5\",\"stateName\":\"待取货\",\"takeMealButton\":\"Y\",\"dispatchButton\":\"Y\","
            + "\"receiverName\":\"李四\",\"receiverPhone\":\"13900000000\",\"demand\":{\"desc\":\"快\"},\"demandAppend\":{\"desc\":\"加冰\"},"
            + "\"picker\":\"赵六\",\"pickerPhone\":\"13600000000\",\"riderId\":\"r-1\",\"riderName\":\"钱七\",\"riderPhone\":\"13500000000\"}";

    private MainAgencyActivity activity;

    @Before
    public void answers() {
        // Every state starts with the same single row, so each page has a bound row 0 that rows()
        // can wait for.
        for (String state : STATES) {
            backend().answer(LIST + state, page(ROW));
        }
        // In-delivery is the string "0", and the badge test expects that badge to be GONE, so a
        // zero count hides its badge just as a missing count does.
        backend().answer(COUNT, ok("{\"willGrabCount\":\"3\",\"willPickUpCount\":\"2\",\"inDeliveryCount\":\"0\"}"));
        // The ids s1 and s2 and their names are what the filter tests expect to see joined with
        // commas in collegeIds and in the title.
        backend().answer(SCHOOLS, ok("[{\"collageId\":\"s1\",\"name\":\"一中\"},{\"collageId\":\"s2\",\"name\":\"二中\"}]"));
        backend().answer(TAKE, ok("null"));
    }

    @Test
    public void errandTabLoadsEveryStateListForTodayAndShowsRows() {
        // The first load of each list must ask for page 1 of 10, send an empty collegeIds (no
        // school filter), and cover the whole current day from 00:00:00 to 23:59:59.
        openErrandTab();
        for (String state : STATES) {
            Request r = backend().last(LIST + state);
            assertEquals("1", r.queryParams.get("pageNum"));
            assertEquals("10", r.queryParams.get("pageSize"));
            assertEquals("", r.queryParams.get("collegeIds"));
            assertEquals(day(0) + " 00:00:00", r.queryParams.get("startDate"));
            assertEquals(day(0) + " 23:59:59", r.queryParams.get("endDate"));
        }
        // The expected remark joins demand.desc and demandAppend.desc after a prefix; the taker
        // phone comes from pickerPhone and the rider name from riderName.
        RecyclerView rv = rows(1);
        assertEquals("订单号：E100", text(rv, 0, R.id.tv_order_no));
        assertEquals("学校：一中", text(rv, 0, R.id.tv_school_name));
        assertEquals("跑腿", text(rv, 0, R.id.tv_type_name));
        assertEquals("备注：快，加冰", text(rv, 0, R.id.tv_remark));
        assertEquals("13600000000", text(rv, 0, R.id.tv_taker_phone));
        assertEquals("钱七", text(rv, 0, R.id.tv_rider_name));
    }

    @Test
    public void countFillsBadgesOneToThreeForTheFilter() {
        openErrandTab();
        RecyclerView tabs = shop().getView().findViewById(R.id.rv_tabs);
        // Counts arrive after the lists, so the test waits for badge 1 first. Tab positions 1 to 3
        // carry willGrab, willPickUp and inDelivery; positions 0 and 4 have no count and stay
        // hidden.
        await(() -> badge(tabs, 1).getVisibility() == View.VISIBLE);
        assertEquals("3", badge(tabs, 1).getText().toString());
        assertEquals("2", badge(tabs, 2).getText().toString());
        assertEquals(View.GONE, badge(tabs, 3).getVisibility());
        assertEquals(View.GONE, badge(tabs, 0).getVisibility());
        assertEquals(View.GONE, badge(tabs, 4).getVisibility());
        Request count = backend().last(COUNT);
        assertEquals(day(0) + " 00:00:00", count.queryParams.get("startDate"));
        assertEquals("", count.queryParams.get("collegeIds"));
    }

    @Test
    public void yesterdayAndTodayReloadListsAndCountsWithTheirRange() {
        openErrandTab();
        // Clearing here makes each last() below come from the yesterday click rather than from the
        // initial load.
        backend().clearRequests();
        click(shop().getView().findViewById(R.id.ll_yesterday));
        drain();
        for (String state : STATES) {
            assertEquals(day(-1) + " 00:00:00", backend().last(LIST + state).queryParams.get("startDate"));
        }
        assertEquals(day(-1) + " 23:59:59", backend().last(COUNT).queryParams.get("endDate"));

        backend().clearRequests();
        click(shop().getView().findViewById(R.id.ll_today));
        drain();
        // After switching back to today, in_delivery is checked as a sample of the five lists.
        assertEquals(day(0) + " 00:00:00", backend().last(LIST + "in_delivery").queryParams.get("startDate"));
        assertEquals(day(0) + " 23:59:59", backend().last(COUNT).queryParams.get("endDate"));
    }

    @Test
    public void tickedSchoolsFilterListsAndCountsAndTheListIsFetchedOnce() {
        openErrandTab();
        // Yesterday is chosen before picking schools so the test can show that closing the popup
        // keeps the chosen day instead of resetting it.
        click(shop().getView().findViewById(R.id.ll_yesterday));
        drain();
        click(shop().getView().findViewById(R.id.ll_school_arrow));
        RecyclerView schools = awaitSchoolPopup();
        assertEquals("GET", backend().last(SCHOOLS).method);
        click(schools.findViewHolderForAdapterPosition(0).itemView);
        click(schools.findViewHolderForAdapterPosition(1).itemView);
        // Requests are cleared after the ticks so the checks below see only the reloads that
        // closing the popup triggers.
        backend().clearRequests();
        tapOutside();
        drain();

        assertEquals("一中,二中", ((TextView) shop().getView().findViewById(R.id.tv_title)).getText().toString());
        for (String state : STATES) {
            Request r = backend().last(LIST + state);
            assertEquals("s1,s2", r.queryParams.get("collegeIds"));
            assertEquals(day(-1) + " 00:00:00", r.queryParams.get("startDate"));
        }
        assertEquals("s1,s2", backend().last(COUNT).queryParams.get("collegeIds"));

        backend().clearRequests();
        click(shop().getView().findViewById(R.id.ll_school_arrow));
        awaitSchoolPopup();
        // A second opening sends no school request, so the list fetched the first time is reused.
        assertNull(backend().last(SCHOOLS));
    }

    @Test
    public void schoolPopupWithNothingTickedMeansAllSchoolsAndLongNamesAreCut() {
        // These names make the joined title "第一实验中学,第二实验中学,三中", which is 16 characters. The
        // expected title keeps the first 15 and adds "...".
        backend().answer(SCHOOLS, ok("[{\"collageId\":\"s1\",\"name\":\"第一实验中学\"},{\"collageId\":\"s2\",\"name\":\"第二实验中学\"},"
                + "{\"collageId\":\"s3\",\"name\":\"三中\"}]"));
        openErrandTab();
        click(shop().getView().findViewById(R.id.ll_school_arrow));
        RecyclerView schools = awaitSchoolPopup();
        for (int i = 0; i < 3; i++) {
            click(schools.findViewHolderForAdapterPosition(i).itemView);
        }
        tapOutside();
        drain();
        assertEquals("第一实验中学,第二实验中学,三...", title());
        assertEquals("s1,s2,s3", backend().last(LIST + "all").queryParams.get("collegeIds"));

        click(shop().getView().findViewById(R.id.ll_school_arrow));
        schools = awaitSchoolPopup();
        // Tapping all three again unticks them. With nothing ticked the title falls back to the
        // all-schools label and collegeIds is sent empty rather than listing every id.
        for (int i = 0; i < 3; i++) {
            click(schools.findViewHolderForAdapterPosition(i).itemView);
        }
        backend().clearRequests();
        tapOutside();
        drain();
        assertEquals("全部学校", title());
        assertEquals("", backend().last(LIST + "will_grab").queryParams.get("collegeIds"));
    }

    @Test
    public void tabTapAndSwipeMovePagerAndHighlight() {
        openErrandTab();
        ViewPager pager = shop().getView().findViewById(R.id.vp_order);
        RecyclerView tabs = shop().getView().findViewById(R.id.rv_tabs);
        // The pager opens on item 1, and a tab counts as selected when its iv_bg view is visible.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(selected(tabs, 1));

        click(tabs.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(selected(tabs, 3));
        assertFalse(selected(tabs, 1));

        // This direction moves the pager directly; idling the main looper lets the page-change
        // callback update the tab highlight.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selected(tabs, 0));
        assertFalse(selected(tabs, 3));
    }

    @Test
    public void dispatchOpensRidersForTheRunId() {
        openErrandTab();
        // The riders screen receives orderType run_buy and the row's runId, not its orderNo.
        click(child(rows(1), 0, R.id.tv_dispatch));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgencyRidersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("run_buy", next.getStringExtra("orderType"));
        assertEquals("run-7", next.getStringExtra("orderId"));
    }

    @Test
    public void takeGoodsPostsOrderNoToastsAndReloadsEveryList() throws Exception {
        openErrandTab();
        backend().clearRequests();
        // The take button sits on the will_pick_up page's row. On success it toasts, POSTs a JSON
        // body whose orderNo is E100, and then every state list is requested again from page 1.
        click(child(rows(2), 0, R.id.tv_grab));
        await(() -> "取货成功".equals(toastText()));
        drain();

        Request take = backend().last(TAKE);
        assertEquals("POST", take.method);
        assertEquals("E100", new JSONObject(take.body).getString("orderNo"));
        for (String state : STATES) {
            assertEquals("1", backend().last(LIST + state).queryParams.get("pageNum"));
        }
    }

    @Test
    public void phonesDialTheNumbersTheRowShows() {
        openErrandTab();
        RecyclerView rv = rows(1);
        // Each of the three phone views dials a tel: URI built from the exact text the row shows
        // in that view.
        int[] ids = {R.id.tv_receiver_phone, R.id.tv_taker_phone, R.id.tv_rider_phone};
        for (int id : ids) {
            click(child(rv, 0, id));
            Intent dial = shadowOf((Application) context()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(Uri.parse("tel:" + text(rv, 0, id)), dial.getData());
        }
    }

    @Test
    public void pullReloadsThePageFromPageOne() {
        openErrandTab();
        backend().clearRequests();
        // Pulling only page 3 must reload in_delivery from page 1, leave the other lists untouched
        // (all stays null), and stop the spinner when the answer arrives.
        SwipeRefreshLayout swipe = page(3).getView().findViewById(R.id.swipe_refresh);
        pull(swipe);
        drain();
        assertEquals("1", backend().last(LIST + "in_delivery").queryParams.get("pageNum"));
        assertNull(backend().last(LIST + "all"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void fullPageLoadsTheNextPageAndAShortOneEndsPaging() throws Exception {
        // Ten copies of ROW fill one page of pageSize 10, which marks the page as full and allows
        // a next-page request.
        StringBuilder ten = new StringBuilder(ROW);
        for (int i = 1; i < 10; i++) {
            ten.append(',').append(ROW);
        }
        backend().answer(LIST + "will_pick_up", page(ten.toString()));
        openErrandTab();
        RecyclerView rv = rows(2);
        await(() -> rv.getAdapter().getItemCount() == 10);
        backend().clearRequests();
        // Page 2 is re-answered with a single row: 10 + 1 = 11 items. Because that page is shorter
        // than 10, scrolling to item 10 afterwards must send no further request.
        backend().answer(LIST + "will_pick_up", page(ROW));

        rv.scrollToPosition(9);
        await(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("2", backend().last(LIST + "will_pick_up").queryParams.get("pageNum"));

        backend().clearRequests();
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertNull(backend().last(LIST + "will_pick_up"));
    }

    @Test
    public void rowShowsOnlyWhatItsFieldsAllow() {
        // A row with no demand, picker, rider or runId, both buttons set to N and type BUY. The
        // assertions show the opposite set of views from those the full ROW shows.
        String bare = "{\"orderNo\":\"E200\",\"type\":\"BUY\",\"takeMealButton\":\"N\",\"dispatchButton\":\"N\",\"orderStateColor\":\"#FF0000\"}";
        backend().answer(LIST + "will_grab", page(ROW + "," + bare));
        openErrandTab();
        RecyclerView rv = rows(1);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, child(rv, 0, R.id.tv_grab).getVisibility());
        assertEquals(View.VISIBLE, child(rv, 0, R.id.tv_dispatch).getVisibility());
        assertEquals(View.GONE, child(rv, 0, R.id.tv_grabbed).getVisibility());
        assertEquals(View.GONE, child(rv, 0, R.id.tv_order_state).getVisibility());
        // Scrolling first makes sure row 1 is bound before its views are read.
        rv.scrollToPosition(1);
        assertEquals("代购", text(rv, 1, R.id.tv_type_name));
        assertEquals("备注：~", text(rv, 1, R.id.tv_remark));
        assertEquals(View.VISIBLE, child(rv, 1, R.id.tv_grabbed).getVisibility());
        assertEquals(View.GONE, child(rv, 1, R.id.tv_grab).getVisibility());
        assertEquals(View.GONE, child(rv, 1, R.id.tv_dispatch).getVisibility());
        assertEquals(View.GONE, child(rv, 1, R.id.ll_taker_info).getVisibility());
        assertEquals(View.GONE, child(rv, 1, R.id.ll_rider_info).getVisibility());

        // On page 0 (all) the state label is shown with stateName. On page 4 (delivered) the whole
        // operate bar is hidden.
        assertEquals(View.VISIBLE, child(rows(0), 0, R.id.tv_order_state).getVisibility());
        assertEquals("待取货", text(rows(0), 0, R.id.tv_order_state));
        assertEquals(View.GONE, child(rows(4), 0, R.id.ll_operate).getVisibility());
    }

    @Test
    public void emptyPageShowsTheEmptyView() {
        // An empty list still gives the adapter one item, the empty view. That view has no
        // tv_order_no, which tells it apart from an order row.
        backend().answer(LIST + "in_delivery", page(""));
        openErrandTab();
        RecyclerView rv = page(3).getView().findViewById(R.id.rv_orders);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNull(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_no));
    }

    @Test
    public void serverErrorsToastTheMessageAndKeepTheRows() {
        openErrandTab();
        RecyclerView rv = rows(1);
        // A failed take toasts the server message and skips the reload, so will_grab stays
        // unrequested.
        backend().answer(TAKE, failure(500, "订单已被取走"));
        backend().clearRequests();
        click(child(rv, 0, R.id.tv_grab));
        await(() -> "订单已被取走".equals(toastText()));
        drain();
        assertNull(backend().last(LIST + "will_grab"));

        // A failed list load toasts its message, stops the spinner and keeps the rows already
        // shown.
        backend().answer(LIST + "will_grab", failure(500, "服务繁忙"));
        click(shop().getView().findViewById(R.id.ll_today));
        await(() -> "服务繁忙".equals(toastText()));
        drain();
        assertFalse(((SwipeRefreshLayout) page(1).getView().findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals("订单号：E100", text(rv, 0, R.id.tv_order_no));
    }

    @Test
    public void countErrorKeepsTheBadgesAndMissingCountsHideThem() {
        openErrandTab();
        RecyclerView tabs = shop().getView().findViewById(R.id.rv_tabs);
        await(() -> badge(tabs, 1).getVisibility() == View.VISIBLE);
        // A failed count leaves the previous badges visible; an empty count object, which has no
        // fields, hides them.
        backend().answer(COUNT, failure(500, "统计失败"));
        click(shop().getView().findViewById(R.id.ll_yesterday));
        await(() -> "统计失败".equals(toastText()));
        drain();
        assertEquals(View.VISIBLE, badge(tabs, 1).getVisibility());

        backend().answer(COUNT, ok("{}"));
        click(shop().getView().findViewById(R.id.ll_today));
        drain();
        assertEquals(View.GONE, badge(tabs, 1).getVisibility());
    }

    @Test
    public void aNewErrandTabForgetsTheClosedOnesDay() {
        openErrandTab();
        click(shop().getView().findViewById(R.id.ll_yesterday));
        drain();
        // The replacement tab asks for today again, so the previously chosen day does not carry
        // over to a new activity.
        closeLast();
        openErrandTab();
        assertEquals(day(0) + " 00:00:00", backend().last(LIST + "all").queryParams.get("startDate"));
    }

    private void openErrandTab() {
        activity = openTab(2, MainAgencyActivity.class, 1);
        drain();
        // Polls all five pages until none is refreshing, so every first load is done before a test
        // reads rows or clears requests.
        await(() -> {
            for (int i = 0; i < STATES.length; i++) {
                if (((SwipeRefreshLayout) page(i).getView().findViewById(R.id.swipe_refresh)).isRefreshing()) {
                    return false;
                }
            }
            return true;
        });
    }

    private static String page(String rows) {
        // Wraps comma-joined row objects in a list inside ok(); page("") yields an empty list.
        return ok("{\"list\":[" + rows + "]}");
    }

    private static String day(int offset) {
        // LocalDate.toString gives yyyy-MM-dd, so day(-1) is yesterday's date, ready for the time
        // suffix.
        return LocalDate.now().plusDays(offset).toString();
    }

    private String title() {
        return ((TextView) shop().getView().findViewById(R.id.tv_title)).getText().toString();
    }

    private AgencyErrandShopFragment shop() {
        return (AgencyErrandShopFragment) activity.getSupportFragmentManager().findFragmentByTag("跑腿代购");
    }

    private AgencyErrandOrderFragment page(int currentId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the currentId argument rather than fragment position. A missing page
            // fails with its id instead of a NullPointerException.
            if (f instanceof AgencyErrandOrderFragment && f.getArguments().getInt("currentId") == currentId) {
                return (AgencyErrandOrderFragment) f;
            }
        }
        throw new AssertionError("no page " + currentId);
    }

    private RecyclerView rows(int currentId) {
        RecyclerView rv = page(currentId).getView().findViewById(R.id.rv_orders);
        // Waits until row 0 is bound, so callers can read position 0 straight away.
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    private SelectSchoolPopup schoolPopup() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The popup is looked for among the direct children of the activity's content view; null
        // means it is not attached.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SelectSchoolPopup) {
                return (SelectSchoolPopup) content.getChildAt(i);
            }
        }
        return null;
    }

    private RecyclerView awaitSchoolPopup() {
        await(() -> schoolPopup() != null);
        RecyclerView list = schoolPopup().findViewById(R.id.recyclerView);
        // The school rows bind after the fetch, so the popup's presence alone is not enough to
        // start clicking.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private void tapOutside() {
        BasePopupView popup = schoolPopup();
        long now = SystemClock.uptimeMillis();
        // The tap lands at x 1, one pixel above the popup's bottom edge. Idling the looper lets
        // the dismissal run, and the final assertion checks the popup has left the content view.
        float y = popup.getHeight() - 1;
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(schoolPopup());
    }

    private static TextView badge(RecyclerView tabs, int position) {
        // The badge is the tv_count view inside the tab row at that adapter position.
        return (TextView) child(tabs, position, R.id.tv_count);
    }

    private static boolean selected(RecyclerView tabs, int position) {
        return child(tabs, position, R.id.iv_bg).getVisibility() == View.VISIBLE;
    }
}
