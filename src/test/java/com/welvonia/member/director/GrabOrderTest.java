/*
 * Robolectric tests for the order hall: the tab bar, search box, day buttons and floor popup of
 * the hall screen, and the list pages of GrabOrderListFragment with their group radio buttons,
 * time range and row actions. Each test stubs endpoints through the inherited answer, opens the
 * activity with openMain and waits for the views or requests it needs. Tab positions run from 0 to
 * 5, and a list page is found by the "currentId" argument that matches its pager index. Unlike the
 * errand tab, the hall's all page sends an empty orderHeaderState, so it is matched with "".
 */
package com.welvonia.member.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welvonia.member.R;
import com.welvonia.member.stub.BackendStub;
import com.welvonia.member.ui.agency.activity.PartMerchantOrderActivity;
import com.welvonia.member.ui.director.MainDirectorActivity;
import com.welvonia.member.ui.director.WebActivity;
import com.welvonia.member.ui.director.activity.PartRiderDetailActivity;
import com.welvonia.member.ui.director.activity.RidersActivity;
import com.welvonia.member.ui.director.fragment.GrabOrderListFragment;
import com.welvonia.member.view.SelUpstairsPopupView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Builds on DirectorTest, which supplies openMain, answer, ORDER_LIST, day(offset, end) and the
 * other helpers used here.
 */
public class GrabOrderTest extends DirectorTest {
    private static final String COUNT = "member/app/v1/manageAgency/center/orderCount";
    private static final String PART_COUNT = "member/app/v1/manageAgency/center/orderMerchantAndRiderCount";
    /**
     * One order whose assign and take-goods flags are both "Y", so its dispatch and take-meal
     * buttons are shown.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"orderNo\":\"N1\",\"merchantName\":\"老王面馆\","
            + "\"assignButton\":\"Y\",\"takeGoodsButton\":\"Y\"}";

    // --- GrabOrderFragment ---

    @Test
    public void countBadgesFollowOrderCount() {
        // Maps badge positions 0 to 3 to reserveCount, merchantGetCount, takeMealsWaitCount and
        // shippingCount.
        answer(COUNT, ok("{\"reserveCount\":\"3\",\"merchantGetCount\":\"5\",\"takeMealsWaitCount\":\"0\",\"shippingCount\":\"2\"}"));
        MainDirectorActivity a = openMain();
        // Waits for the count answer before any badge is read.
        await(() -> badge(a, 0).getVisibility() == View.VISIBLE);

        assertEquals("3", badge(a, 0).getText().toString());
        assertEquals("5", badge(a, 1).getText().toString());
        // The zero count and positions 4 and 5, which have no field, stay GONE.
        assertEquals(View.GONE, badge(a, 2).getVisibility());
        assertEquals("2", badge(a, 3).getText().toString());
        assertEquals(View.GONE, badge(a, 4).getVisibility());
        assertEquals(View.GONE, badge(a, 5).getVisibility());
        // With no search text or floor choice, the count request still carries merchantName and
        // upFloorFlag as empty strings.
        BackendStub.Request r = awaitRequest(COUNT, "merchantName", "", "upFloorFlag", "");
        assertEquals(day(0, false), r.queryParams.get("startDate"));
        assertEquals(day(0, true), r.queryParams.get("endDate"));
    }

    @Test
    public void tabTapAndSwipeMoveThePagerAndTheHighlight() {
        MainDirectorActivity a = openMain();
        // The pager opens on tab 1.
        assertEquals(1, pager(a).getCurrentItem());

        click(tabRow(a, 3));
        assertEquals(3, pager(a).getCurrentItem());
        assertHighlighted(a, 3);

        pager(a).setCurrentItem(4);
        // Gives the page-change callback time to move the highlight.
        idleFor(100);
        assertHighlighted(a, 4);
    }

    @Test
    public void searchFiltersTheListsByMerchantName() {
        MainDirectorActivity a = openMain();
        EditText search = a.findViewById(R.id.et_search);
        // The surrounding spaces check that the search text is trimmed before it is sent.
        search.setText(" 面馆 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Both a state page and the all page must refetch page 1 with the trimmed merchant name.
        awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet", "merchantName", "面馆", "pageNum", "1");
        awaitRequest(ORDER_LIST, "orderHeaderState", "", "merchantName", "面馆");
    }

    @Test
    public void dayButtonsSetTheDateRangeOfTheRequests() {
        MainDirectorActivity a = openMain();
        click(a.findViewById(R.id.ll_yesterday));
        // Yesterday's range must reach the list request and the part-count request of the pages.
        awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet", "startDate", day(-1, false), "endDate", day(-1, true));
        awaitRequest(PART_COUNT, "orderHeaderState", "Reserve", "startDate", day(-1, false), "endDate", day(-1, true));

        click(a.findViewById(R.id.ll_tomorrow));
        awaitRequest(ORDER_LIST, "orderHeaderState", "Shipping", "startDate", day(1, false), "endDate", day(1, true));
        // The tomorrow range also reaches the hall count request.
        awaitRequest(COUNT, "startDate", day(1, false), "endDate", day(1, true));

        // Drain and clear so the today request below cannot be a leftover from the earlier clicks.
        drain();
        backend().clearRequests();
        click(a.findViewById(R.id.ll_today));
        awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet", "startDate", day(0, false), "endDate", day(0, true));
    }

    @Test
    public void floorPopupSendsUpFloorFlag() {
        MainDirectorActivity a = openMain();
        pickFloor(a, "送上楼");
        // The "送上楼" choice is sent as upFloorFlag "U" by the list, part-count and count requests.
        awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet", "upFloorFlag", "U");
        awaitRequest(PART_COUNT, "orderHeaderState", "Delivery", "upFloorFlag", "U");
        awaitRequest(COUNT, "upFloorFlag", "U");
        // Picking a choice closes the popup.
        assertNull(findView(content(a), SelUpstairsPopupView.class));

        click(a.findViewById(R.id.iv_sel_upstairs));
        // Reopening the popup marks the current choice as selected; "不上楼" is sent as "D".
        assertTrue(findText(content(a), "送上楼").isSelected());
        click(findText(content(a), "不上楼"));
        awaitRequest(ORDER_LIST, "orderHeaderState", "", "upFloorFlag", "D");

        drain();
        backend().clearRequests();
        pickFloor(a, "全部");
        BackendStub.Request r = awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet");
        // The "全部" choice drops upFloorFlag from list requests, while the count request below
        // still sends it as an empty string.
        assertFalse(r.queryParams.containsKey("upFloorFlag"));
        awaitRequest(COUNT, "upFloorFlag", "");
    }

    // --- GrabOrderListFragment ---

    @Test
    public void listShowsTheOrdersAndTheGroupCounts() {
        answer(ORDER_LIST, ok("{\"list\":[" + ORDER + "]}"));
        // The merchant, rider and house counts feed the labels of the group radio buttons.
        answer(PART_COUNT, ok("{\"merchantCount\":2,\"riderCount\":3,\"houseCount\":4}"));
        MainDirectorActivity a = openMain();
        // The house label shows that the part counts arrived, so the other labels can be read
        // without waiting.
        await(() -> "分楼栋(4)".equals(text(page(a, 1), R.id.rb_house)));

        assertNotNull(findText(page(a, 1), "老王面馆"));
        assertEquals("分商家(2)", text(page(a, 1), R.id.rb_merchant));
        // The rider grouping is hidden on the MerchantGet page (1) and shown on the Reserve page
        // (0).
        assertEquals(View.GONE, page(a, 1).findViewById(R.id.rb_rider).getVisibility());
        assertEquals(View.VISIBLE, page(a, 0).findViewById(R.id.rb_rider).getVisibility());
        assertEquals("分骑手(3)", text(page(a, 0), R.id.rb_rider));
        // Page 0 is the Reserve page and asks for page 1 of size 10.
        BackendStub.Request r = awaitRequest(ORDER_LIST, "orderHeaderState", "Reserve", "pageNum", "1", "pageSize", "10");
        assertEquals(day(0, false), r.queryParams.get("startDate"));
    }

    @Test
    public void emptyPageShowsTheEmptyView() {
        MainDirectorActivity a = openMain();
        // Without a list answer of its own, page 1 shows the empty-view text.
        await(() -> findText(page(a, 1), "暂无数据") != null);
    }

    @Test
    public void serverErrorToastsItsMessageAndStopsTheSpinner() {
        answer(ORDER_LIST, failure(500, "服务繁忙"));
        MainDirectorActivity a = openMain();
        await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Draining lets the failure callback run before the spinner state is read.
        drain();
        assertFalse(((SwipeRefreshLayout) page(a, 1).findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void scrollingToTheEndOfAFullPageLoadsPageTwo() {
        // Ten copies of ORDER fill a page of size 10, so paging continues.
        answer(ORDER_LIST, ok("{\"list\":[" + String.join(",", java.util.Collections.nCopies(10, ORDER)) + "]}"));
        MainDirectorActivity a = openMain();
        RecyclerView rv = page(a, 1).findViewById(R.id.rv_orders);
        await(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollToPosition(9);
        awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet", "pageNum", "2");
        // Page 2 gets the same ten-row answer and is appended, 10 + 10 = 20 items.
        await(() -> rv.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aShortPageAsksForNoMore() {
        answer(ORDER_LIST, ok("{\"list\":[" + ORDER + "]}"));
        MainDirectorActivity a = openMain();
        assertNotNull(findText(page(a, 1), "老王面馆"));
        // A single row is shorter than the page size, so no request anywhere may ask for page 2.
        assertTrue(backend().requests().stream().noneMatch(r -> "2".equals(r.queryParams.get("pageNum"))));
    }

    @Test
    public void merchantRadioListsMerchantsAndARowOpensItsOrders() {
        answer("member/app/v1/manageAgency/center/merchantOrderList",
                ok("{\"list\":[{\"merchantId\":\"mc1\",\"schoolId\":\"s1\",\"name\":\"老王面馆\",\"orderNum\":\"3\"}]}"));
        MainDirectorActivity a = openMain();
        // The merchant radio switches the page to the merchant-grouped endpoint, keeping its state
        // filter, paging and date range.
        click(page(a, 1).findViewById(R.id.rb_merchant));
        drain();
        await(() -> findText(page(a, 1), "老王面馆") != null);
        BackendStub.Request r = awaitRequest("member/app/v1/manageAgency/center/merchantOrderList",
                "orderHeaderState", "MerchantGet", "pageNum", "1", "pageSize", "10");
        assertEquals(day(0, true), r.queryParams.get("endDate"));

        click(row(page(a, 1), 0));
        Intent next = assertStarted(a, PartMerchantOrderActivity.class);
        assertEquals("mc1", next.getStringExtra("merchantId"));
        assertEquals("s1", next.getStringExtra("schoolId"));
        // The title joins the merchant name with its order count, "老王面馆" and "3" giving "老王面馆(3)".
        assertEquals("老王面馆(3)", next.getStringExtra("title"));
        // The page's state filter and day range are passed on to the merchant order screen.
        assertEquals("MerchantGet", next.getStringExtra("orderHeaderState"));
        assertEquals(day(0, false), next.getStringExtra("startDate"));
        assertEquals(day(0, true), next.getStringExtra("endDate"));
    }

    @Test
    public void riderRadioListsRidersAndARowOpensTheRider() {
        answer("member/app/v1/manageAgency/center/riderOrderList",
                ok("{\"list\":[{\"riderId\":\"r1\",\"memberId\":\"mr1\",\"name\":\"小李\"}]}"));
        MainDirectorActivity a = openMain();
        // Switches to tab 0 first, because the rider radio is only visible on the Reserve page.
        click(tabRow(a, 0));
        drain();
        click(page(a, 0).findViewById(R.id.rb_rider));
        drain();
        await(() -> findText(page(a, 0), "小李") != null);
        awaitRequest("member/app/v1/manageAgency/center/riderOrderList", "orderHeaderState", "Reserve", "pageNum", "1");

        click(row(page(a, 0), 0));
        Intent next = assertStarted(a, PartRiderDetailActivity.class);
        assertEquals("r1", next.getStringExtra("riderId"));
        // The row's memberId is passed on under the key riderMemberId.
        assertEquals("mr1", next.getStringExtra("riderMemberId"));
    }

    @Test
    public void houseRadioListsHousesAndARowOpensItsOrders() {
        answer("member/app/v1/manageAgency/center/houseOrderList", ok("{\"list\":[{\"schoolId\":\"s1\",\"houseId\":\"h1\","
                + "\"schoolName\":\"一校\",\"houseName\":\"三号楼\",\"orderNum\":\"4\"}]}"));
        MainDirectorActivity a = openMain();
        click(page(a, 1).findViewById(R.id.rb_house));
        drain();
        await(() -> findText(page(a, 1), "三号楼") != null);
        awaitRequest("member/app/v1/manageAgency/center/houseOrderList", "orderHeaderState", "MerchantGet", "pageNum", "1");

        click(row(page(a, 1), 0));
        Intent next = assertStarted(a, PartMerchantOrderActivity.class);
        assertEquals("s1", next.getStringExtra("schoolId"));
        assertEquals("h1", next.getStringExtra("houseId"));
        // A house row opens the same merchant order screen but leaves merchantId unset.
        assertNull(next.getStringExtra("merchantId"));
        // The house title joins schoolName, houseName and the order count: "一校" + "三号楼" + "(4)".
        assertEquals("一校三号楼(4)", next.getStringExtra("title"));
        assertEquals("MerchantGet", next.getStringExtra("orderHeaderState"));
        assertEquals(day(0, false), next.getStringExtra("startDate"));
    }

    @Test
    public void timeSearchNeedsBothTimesAndSendsTheRangeOfTheDay() {
        MainDirectorActivity a = openMain();
        View list = page(a, 1);
        click(list.findViewById(R.id.tv_search_date));
        // The search button refuses to run without a start time, and then without an end time.
        assertEquals("请选择开始时间", toastText());

        pickTime(a, list.findViewById(R.id.tv_sel_start_time), 8, 30);
        // Picked times are shown zero-padded, 8:30 becoming "08:30".
        assertEquals("08:30", text(list, R.id.tv_sel_start_time));
        click(list.findViewById(R.id.tv_search_date));
        assertEquals("请选择结束时间", toastText());

        pickTime(a, list.findViewById(R.id.tv_sel_end_time), 10, 15);
        click(list.findViewById(R.id.tv_search_date));
        // Keeps only the date part of the day's start string, so the picked times replace the time
        // of day with seconds set to 00.
        String today = day(0, false).substring(0, 10);
        awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet", "startDate", today + " 08:30:00", "endDate", today + " 10:15:00");
        awaitRequest(PART_COUNT, "orderHeaderState", "MerchantGet", "startDate", today + " 08:30:00");
    }

    @Test
    public void clearRestoresTheWholeBaseDay() {
        MainDirectorActivity a = openMain();
        click(a.findViewById(R.id.ll_yesterday));
        View list = page(a, 1);
        pickTime(a, list.findViewById(R.id.tv_sel_start_time), 8, 30);
        drain();
        backend().clearRequests();

        // Clearing empties the start time and reloads over the whole day chosen before (yesterday
        // here), not today.
        click(list.findViewById(R.id.tv_clean_date));
        assertEquals("", text(list, R.id.tv_sel_start_time));
        awaitRequest(ORDER_LIST, "orderHeaderState", "MerchantGet", "startDate", day(-1, false), "endDate", day(-1, true));

        // After the toast reset, null proves the search click raised no toast at all.
        ShadowToast.reset();
        click(list.findViewById(R.id.tv_search_date));
        assertNull(toastText());
    }

    @Test
    public void rowDetailOpensTheOrderPage() {
        MainDirectorActivity a = openWithOrder();
        click(row(page(a, 1), 0).findViewById(R.id.tv_detail));
        Intent next = assertStarted(a, WebActivity.class);
        assertEquals("订单详情", next.getStringExtra("title"));
        // The detail URL carries the row's orderId and the memberId m-1.
        assertEquals("h5/order-detail/index.html?orderId=o1&memberId=m-1", next.getStringExtra("url"));
    }

    @Test
    public void rowDispatchOpensTheRiders() {
        MainDirectorActivity a = openWithOrder();
        click(row(page(a, 1), 0).findViewById(R.id.tv_dispatch));
        Intent next = assertStarted(a, RidersActivity.class);
        // The hall sends order type "merchant_order", while the errand tab sends "run_buy".
        assertEquals("merchant_order", next.getStringExtra("orderType"));
        assertEquals("o1", next.getStringExtra("orderId"));
    }

    @Test
    public void rowTakeMealPostsTheOrderNoToastsAndReloadsTheLists() throws Exception {
        answer("member/app/v1/orderTake", ok("null"));
        MainDirectorActivity a = openWithOrder();
        backend().clearRequests();
        click(row(page(a, 1), 0).findViewById(R.id.tv_take_meals));

        await(() -> "取餐成功".equals(toastText()));
        BackendStub.Request r = backend().last("member/app/v1/orderTake");
        assertEquals("POST", r.method);
        assertEquals("N1", new JSONObject(r.body).getString("orderNo"));
        // A successful take reloads the lists from page 1, the Reserve page included.
        awaitRequest(ORDER_LIST, "orderHeaderState", "Reserve", "pageNum", "1");
    }

    @Test
    public void takeMealErrorToastsAndReloadsNothing() {
        answer("member/app/v1/orderTake", failure(500, "订单已被取走"));
        MainDirectorActivity a = openWithOrder();
        backend().clearRequests();
        click(row(page(a, 1), 0).findViewById(R.id.tv_take_meals));

        await(() -> "订单已被取走".equals(ShadowToast.getTextOfLatestToast()));
        drain();
        // A failed take shows the server message and sends no list request.
        assertNull(backend().last(ORDER_LIST));
    }

    @Test
    public void rowButtonsFollowTheOrderFlags() {
        // The row has neither button flag but has takeGoodsText "Y".
        answer(ORDER_LIST, ok("{\"list\":[{\"orderId\":\"o2\",\"merchantName\":\"老王面馆\",\"takeGoodsText\":\"Y\"}]}"));
        MainDirectorActivity a = openMain();
        await(() -> findText(page(a, 1), "老王面馆") != null);
        View row = row(page(a, 1), 0);
        // Missing flags hide dispatch and take-meal, and the taken label appears instead.
        assertEquals(View.GONE, row.findViewById(R.id.tv_dispatch).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_take_meals).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_taked_meals).getVisibility());
    }

    @Test
    public void rowPhoneDialsAndAnEmptyOneDoesNothing() {
        answer(ORDER_LIST, ok("{\"list\":[{\"orderId\":\"o1\",\"merchantName\":\"老王面馆\",\"receiverUserPhone\":\"13800138000\"}]}"));
        MainDirectorActivity a = openMain();
        await(() -> findText(page(a, 1), "老王面馆") != null);
        View row = row(page(a, 1), 0);

        // The merchant phone is empty in this row, so tapping it starts nothing.
        click(row.findViewById(R.id.tv_merchant_phone));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(row.findViewById(R.id.tv_receipt_phone));
        // Dialing is started from the application context, so the application shadow is checked,
        // not the activity's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing uses ACTION_DIAL with a tel: URI built from receiverUserPhone.
        assertEquals("tel:13800138000", dial.getDataString());
    }

    @Test
    public void aNewHallForgetsTheClosedHallsDay() {
        click(openMain().findViewById(R.id.ll_yesterday));
        drain();
        closeLast();
        openMain();
        // A newly opened hall asks for today even though the closed one had moved to yesterday.
        assertEquals(day(0, false), backend().last(ORDER_LIST).queryParams.get("startDate"));
    }

    // --- helpers ---

    private MainDirectorActivity openWithOrder() {
        // Stubs a one-order list, opens the hall and waits until page 1 shows that order.
        answer(ORDER_LIST, ok("{\"list\":[" + ORDER + "]}"));
        MainDirectorActivity a = openMain();
        await(() -> findText(page(a, 1), "老王面馆") != null);
        return a;
    }

    private static ViewPager pager(MainDirectorActivity a) {
        return a.findViewById(R.id.vp_order);
    }

    private static View tabRow(MainDirectorActivity a, int position) {
        // Reuses row, which accepts the tab RecyclerView itself.
        return row(a.findViewById(R.id.rv_tabs), position);
    }

    private static TextView badge(MainDirectorActivity a, int position) {
        return tabRow(a, position).findViewById(R.id.tv_count);
    }

    private static void assertHighlighted(MainDirectorActivity a, int position) {
        // Checks all six tabs, so exactly the given position is highlighted and every other one is
        // not.
        for (int i = 0; i < 6; i++) {
            assertEquals(i == position, tabRow(a, i).findViewById(R.id.iv_bg).getVisibility() == View.VISIBLE);
        }
    }

    /** The list page of the pager's tab index (currentId). */
    private static View page(MainDirectorActivity a, int index) {
        // Returns the root view of the matching list fragment and fails the test if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GrabOrderListFragment && f.getArguments().getInt("currentId") == index) {
                return f.getView();
            }
        }
        throw new AssertionError("no list page " + index);
    }

    /** The laid-out row at position of the RecyclerView under root (or root itself). */
    private static View row(View root, int position) {
        RecyclerView rv = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.rv_orders);
        // Idling first lets the RecyclerView lay out; a position that is not laid out makes
        // findViewHolderForAdapterPosition return null.
        idleFor(50);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pickFloor(MainDirectorActivity a, String choice) {
        click(a.findViewById(R.id.iv_sel_upstairs));
        // Opens the floor popup and taps the option with the given text inside it.
        click(findText(findView(content(a), SelUpstairsPopupView.class), choice));
    }

    private static void pickTime(MainDirectorActivity a, View field, int hour, int minute) {
        click(field);
        // Tapping the field shows a TimePicker; the hour and minute are set directly, then the
        // "确定" button confirms them.
        TimePicker picker = findView(content(a), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        click(findText(content(a), "确定"));
    }

    private static Intent assertStarted(MainDirectorActivity a, Class<?> screen) {
        // Takes the next started activity, checks its target class and returns the intent so
        // extras can be checked.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
