/*
 * Robolectric tests for the errand tab of MainDirectorActivity, run against a stubbed backend that
 * answers the list, count and take endpoints before each test. Each test opens the tab through
 * openErrandTab. That helper waits until all five state pages have sent their first list request
 * and stopped refreshing. The tests then check outgoing query parameters, rows of the per-state
 * RecyclerViews, tab badges, toasts and started intents. A page is found by the "currentId"
 * argument of its ErrandOrderFragment, which is also the index into STATES, and the shop fragment
 * is found by its tag.
 */
package com.welvonia.member.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.director.MainDirectorActivity;
import com.welvonia.member.ui.director.activity.RidersActivity;
import com.welvonia.member.ui.director.fragment.ErrandOrderFragment;
import com.welvonia.member.ui.director.tab.ErrandShopFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

/**
 * Reuses the screen helpers inherited from ScreenTest (backend, awaitRequest, await, click, drain,
 * child, text); the activity field is replaced on every openErrandTab call.
 */
public class ErrandTest extends ScreenTest {
    private static final String LIST = "member/app/v1/manageAgency/errand/getList";
    private static final String COUNT = "member/app/v1/manageAgency/errand/orderStateCount";
    private static final String TAKE = "member/app/v1/manageAgency/errand/take";
    /**
     * Order-state filter of each pager page, indexed by currentId; the null entry is the page that
     * sends no orderHeaderState parameter at all, as the first test checks.
     */
    private static final String[] STATES = {null, "Payed", "TakeMealsWait", "Shipping", "Delivery"};
    /**
     * One order row with assignButton and takeGoodsButton set to "Y" and takeGoodsText set to "N";
     * tests build longer pages by joining copies, and replacing every "Y" with "N" gives a row
     * with no allowed action.
     */
    private static final String ROW = "{\"runId\":\"run-7\",\"orderNo\":\"E100\",\"content\":\"买奶茶\",\"orderStateName\":\"待抢单\","
            + "\"assignButton\":\"Y\",\"takeGoodsButton\":\"Y\",\"takeGoodsText\":\"N\","
            + "\"receiverAddress\":{\"fullName\":\"李四\",\"phone\":\"13900000000\",\"address\":\"3号楼\"}}";

    private MainDirectorActivity activity;

    @Before
    public void answers() {
        backend().answer(LIST, page(ROW));
        // Counts are strings; shippingCount "0" is there so the badge test can check that a zero
        // count is hidden rather than shown as 0.
        backend().answer(COUNT, ok("{\"payed\":\"3\",\"takeMealsWaitCount\":\"2\",\"shippingCount\":\"0\"}"));
        // The take endpoint succeeds with a null payload, so only the toast and the reload can
        // show that it ran.
        backend().answer(TAKE, ok("null"));
    }

    @Test
    public void errandTabLoadsEveryStateListForToday() {
        openErrandTab();
        for (String state : STATES) {
            // Passing the state picks the request for that page; each page must ask for page 1 of
            // size 10 over today's full range, from 00:00:00 to 23:59:59.
            Request r = awaitRequest(LIST, "orderHeaderState", state);
            assertEquals("1", r.queryParams.get("pageNum"));
            assertEquals("10", r.queryParams.get("pageSize"));
            assertEquals(day(0) + " 00:00:00", r.queryParams.get("startDate"));
            assertEquals(day(0) + " 23:59:59", r.queryParams.get("endDate"));
        }
        // The all page leaves the filter out entirely instead of sending an empty value.
        assertFalse(awaitRequest(LIST, "orderHeaderState", null).queryParams.containsKey("orderHeaderState"));
        // Page 1 is the "Payed" page; the order number is shown with a fixed label prefix.
        RecyclerView rv = rows(1);
        assertEquals("订单号：E100", text(rv, 0, R.id.tv_order_no));
        assertEquals("李四", text(rv, 0, R.id.tv_receiver_name));
    }

    @Test
    public void countEventFillsBadgesOneToThree() {
        openErrandTab();
        RecyclerView tabs = shop().getView().findViewById(R.id.rv_tabs);
        // The count answer arrives asynchronously, so the test waits for the first badge to appear
        // before reading any of them.
        await(() -> badge(tabs, 1).getVisibility() == View.VISIBLE);
        assertEquals("3", badge(tabs, 1).getText().toString());
        assertEquals("2", badge(tabs, 2).getText().toString());
        // Badge positions 1 to 3 map to payed, takeMealsWaitCount and shippingCount; a zero count
        // and the positions with no count field (0 and 4) stay GONE.
        assertEquals(View.GONE, badge(tabs, 3).getVisibility());
        assertEquals(View.GONE, badge(tabs, 0).getVisibility());
        assertEquals(View.GONE, badge(tabs, 4).getVisibility());
    }

    @Test
    public void yesterdayAndTodayReloadListsAndCountsWithTheirRange() {
        openErrandTab();
        // Draining, then clearing the recorded requests, leaves only the requests caused by the
        // day button to be checked.
        drain();
        backend().clearRequests();
        click(shop().getView().findViewById(R.id.ll_yesterday));
        for (String state : STATES) {
            assertEquals(day(-1) + " 00:00:00", awaitRequest(LIST, "orderHeaderState", state).queryParams.get("startDate"));
        }
        // The count request is checked apart from the lists, because it is sent separately and may
        // come later.
        await(() -> backend().last(COUNT) != null);
        assertEquals(day(-1) + " 23:59:59", backend().last(COUNT).queryParams.get("endDate"));

        drain();
        backend().clearRequests();
        click(shop().getView().findViewById(R.id.ll_today));
        assertEquals(day(0) + " 00:00:00", awaitRequest(LIST, "orderHeaderState", "Shipping").queryParams.get("startDate"));
        await(() -> backend().last(COUNT) != null);
        assertEquals(day(0) + " 00:00:00", backend().last(COUNT).queryParams.get("startDate"));
    }

    @Test
    public void tabTapAndSwipeMovePagerAndHighlight() {
        openErrandTab();
        ViewPager pager = shop().getView().findViewById(R.id.vp_order);
        RecyclerView tabs = shop().getView().findViewById(R.id.rv_tabs);
        // The pager opens on page 1, not on the all page at index 0.
        assertEquals(1, pager.getCurrentItem());

        // Tapping a tab row moves the pager, and the highlight (iv_bg visibility, see selected)
        // moves from the old tab to the new one.
        click(tabs.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(selected(tabs, 3));
        assertFalse(selected(tabs, 1));

        pager.setCurrentItem(4);
        // Idling the main looper lets the page-change callback run before the highlight is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selected(tabs, 4));
        assertFalse(selected(tabs, 3));
    }

    @Test
    public void dispatchOpensRidersForTheRunId() {
        openErrandTab();
        click(child(rows(1), 0, R.id.tv_dispatch));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RidersActivity.class.getName(), next.getComponent().getClassName());
        // Dispatch passes the row's runId as orderId, not its orderNo, together with the fixed
        // order type "run_buy".
        assertEquals("run_buy", next.getStringExtra("orderType"));
        assertEquals("run-7", next.getStringExtra("orderId"));
    }

    @Test
    public void takeGoodsPostsOrderNoToastsAndReloadsLists() throws Exception {
        openErrandTab();
        // Clearing first means the list requests awaited below must be reloads caused by the take.
        backend().clearRequests();
        click(child(rows(1), 0, R.id.tv_grab));
        await(() -> "取货成功".equals(toastText()));

        Request take = backend().last(TAKE);
        assertEquals("POST", take.method);
        assertTrue(take.header("content-type").startsWith("application/json"));
        assertEquals("E100", new JSONObject(take.body).getString("orderNo"));
        // After a successful take, every state page reloads from page 1.
        for (String state : STATES) {
            assertEquals("1", awaitRequest(LIST, "orderHeaderState", state).queryParams.get("pageNum"));
        }
    }

    @Test
    public void fullPageLoadsTheNextPageAndAShortOneEndsPaging() throws Exception {
        // Ten rows equal the page size of 10, which marks the page as full and allows a next page.
        StringBuilder ten = new StringBuilder(ROW);
        for (int i = 1; i < 10; i++) {
            ten.append(',').append(ROW);
        }
        backend().answer(LIST, page(ten.toString()));
        openErrandTab();
        RecyclerView rv = rows(2);
        await(() -> rv.getAdapter().getItemCount() == 10);
        backend().clearRequests();
        // From here on the backend answers with a single row, so page 2 holds one item and ends
        // paging.
        backend().answer(LIST, page(ROW));

        rv.scrollToPosition(9);
        Request more = awaitRequest(LIST, "orderHeaderState", "TakeMealsWait");
        assertEquals("2", more.queryParams.get("pageNum"));
        // The second page is appended to the first, 10 + 1 = 11 items.
        await(() -> rv.getAdapter().getItemCount() == 11);

        backend().clearRequests();
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the end of a short page must send nothing; the sleep gives any late request
        // time to be recorded before the null check.
        Thread.sleep(300);
        assertNull(backend().last(LIST));
    }

    @Test
    public void rowShowsOnlyTheActionsItsFlagsAllowAndTheStateOnlyOnTheAllTab() {
        // The second row is ROW with both flags set to "N".
        backend().answer(LIST, page(ROW + "," + ROW.replace("\"Y\"", "\"N\"")));
        openErrandTab();
        RecyclerView payed = rows(1);
        await(() -> payed.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, child(payed, 0, R.id.tv_grab).getVisibility());
        assertEquals(View.VISIBLE, child(payed, 0, R.id.tv_dispatch).getVisibility());
        assertEquals(View.GONE, child(payed, 0, R.id.tv_grabbed).getVisibility());
        // The order state label is hidden on a filtered page such as Payed.
        assertEquals(View.GONE, child(payed, 0, R.id.tv_order_state).getVisibility());
        // Scrolling makes sure the second row is laid out before its view is read.
        payed.scrollToPosition(1);
        // A row with no allowed action hides its whole operation bar.
        assertEquals(View.GONE, child(payed, 1, R.id.ll_operate).getVisibility());

        // Only the all page (index 0) shows the order state.
        assertEquals(View.VISIBLE, child(rows(0), 0, R.id.tv_order_state).getVisibility());
    }

    @Test
    public void emptyPageShowsTheEmptyView() {
        // An empty list array makes every page receive zero orders.
        backend().answer(LIST, page(""));
        openErrandTab();
        RecyclerView rv = rows(3);
        // The single adapter item is the empty view, which has no order-number view.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNull(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_no));
    }

    @Test
    public void serverErrorsToastTheMessageAndKeepTheRows() {
        openErrandTab();
        // The RecyclerView is captured while it still shows the good row, so the last assertion
        // can prove the row survived the failures.
        RecyclerView rv = rows(1);
        backend().answer(TAKE, failure(500, "订单已被取走"));
        backend().clearRequests();
        click(child(rv, 0, R.id.tv_grab));
        await(() -> "订单已被取走".equals(toastText()));
        // A failed take shows the server message and triggers no list reload.
        assertNull(backend().last(LIST));

        backend().answer(LIST, failure(500, "服务繁忙"));
        click(shop().getView().findViewById(R.id.ll_today));
        await(() -> "服务繁忙".equals(toastText()));
        SwipeRefreshLayout swipe = page(1).getView().findViewById(R.id.swipe_refresh);
        // A failed list load still ends the refresh spinner, and the rows already shown are kept.
        await(() -> !swipe.isRefreshing());
        assertEquals("订单号：E100", text(rv, 0, R.id.tv_order_no));
    }

    @Test
    public void aNewErrandTabForgetsTheClosedOnesDay() {
        openErrandTab();
        click(shop().getView().findViewById(R.id.ll_yesterday));
        drain();
        closeLast();
        openErrandTab();
        drain();
        assertEquals(day(0) + " 00:00:00", backend().last(LIST).queryParams.get("startDate"));
    }

    private void openErrandTab() {
        // Opens the activity through the inherited openTab, then blocks until every state page has
        // sent its first list request and none of them is still refreshing.
        activity = openTab(1, MainDirectorActivity.class, 1);
        for (String state : STATES) {
            awaitRequest(LIST, "orderHeaderState", state);
        }
        await(() -> pagesShowing());
    }

    /**
     * True only when no state page is refreshing; page throws if any page fragment is missing.
     */
    private boolean pagesShowing() {
        for (int i = 0; i < STATES.length; i++) {
            SwipeRefreshLayout swipe = page(i).getView().findViewById(R.id.swipe_refresh);
            if (swipe.isRefreshing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps comma-joined row objects in a "list" array and passes it to ok; an empty argument
     * gives an empty list.
     */
    private static String page(String rows) {
        return ok("{\"list\":[" + rows + "]}");
    }

    /**
     * ISO date (yyyy-MM-dd) for today plus offset days; offset -1 gives yesterday, and callers
     * append the time of day.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /** Waits for the last list request of a state tab (null: the 全部 tab, which sends none). */

    private ErrandShopFragment shop() {
        // The errand shop fragment is registered under the tab tag "跑腿代购".
        return (ErrandShopFragment) activity.getSupportFragmentManager().findFragmentByTag("跑腿代购");
    }

    /**
     * Scans the attached fragments for the ErrandOrderFragment whose currentId matches, and fails
     * the test if there is none.
     */
    private ErrandOrderFragment page(int currentId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrandOrderFragment && f.getArguments().getInt("currentId") == currentId) {
                return (ErrandOrderFragment) f;
            }
        }
        throw new AssertionError("no page " + currentId);
    }

    private RecyclerView rows(int currentId) {
        // Waits until position 0 is laid out, so this only returns once the page shows a row or
        // its empty view.
        RecyclerView rv = page(currentId).getView().findViewById(R.id.rv_orders);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    private static TextView badge(RecyclerView tabs, int position) {
        return (TextView) child(tabs, position, R.id.tv_count);
    }

    private static boolean selected(RecyclerView tabs, int position) {
        // A tab counts as selected when its background image is visible.
        return child(tabs, position, R.id.iv_bg).getVisibility() == View.VISIBLE;
    }
}
