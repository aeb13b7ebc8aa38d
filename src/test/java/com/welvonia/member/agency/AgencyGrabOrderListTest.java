/*
 * Covers the hall lists of MainAgencyActivity through the AgencyTest helpers. Each test may answer
 * an endpoint first, then calls openMain and works with page(a, i) views, rows and radios.
 * Requests are checked with awaitRequest, which waits for a request to a path carrying the given
 * query name and value pairs. Started screens are checked with started, and dial intents with
 * dialed. day(offset, false) and day(offset, true) supply the expected start and end strings of a
 * day's range. Page 1 is read as the will_grab list and page 0 as the Reserve list; the rider
 * grouping exists only on page 0.
 */
package com.welvonia.member.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.R;
import com.welvonia.member.stub.BackendStub;
import com.welvonia.member.ui.agency.MainAgencyActivity;
import com.welvonia.member.ui.agency.WebActivity;
import com.welvonia.member.ui.agency.activity.AgencyRidersActivity;
import com.welvonia.member.ui.agency.activity.PartMerchantOrderActivity;
import com.welvonia.member.ui.director.activity.PartRiderDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The hall's six list pages (AgencyGrabOrderListFragment): orders, grouped views, time range and row buttons. */
public class AgencyGrabOrderListTest extends AgencyTest {
    /**
     * Page 1 loads this path, so most tests answer it before openMain.
     */
    private static final String WILL_GRAB = ORDERS + "will_grab";
    /**
     * Prefix of the four grouped-list endpoints that the radios switch to.
     */
    private static final String CENTER = "member/app/v1/manageAgency/center/";
    private static final String TAKE = "member/app/v1/orderTake";
    /**
     * Carries both button flags set to Y and two phone numbers; openWithOrder loads it as the
     * single will_grab row.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"orderNo\":\"N1\",\"merchantName\":\"老王面馆\","
            + "\"assignButton\":\"Y\",\"takeMealButton\":\"Y\",\"memberPhone\":\"13800138001\",\"receiverUserPhone\":\"13800138002\"}";

    @Test
    public void eachPageAsksItsStateListForTodayPageByPage() {
        openMain();
        String[] states = {"Reserve", "will_grab", "will_pick_up", "in_delivery", "delivered", "all"};
        for (String state : states) {
            // Each state page must ask for page 1 of 10 with empty merchantName and schoolIds
            // filters and today's range, and must not send upFloorFlag at all.
            BackendStub.Request r = awaitRequest(ORDERS + state, "pageNum", "1", "pageSize", "10", "merchantName", "", "schoolIds", "");
            assertEquals("GET", r.method);
            assertEquals(day(0, false), r.queryParams.get("startDate"));
            assertEquals(day(0, true), r.queryParams.get("endDate"));
            assertFalse(r.queryParams.containsKey("upFloorFlag"));
        }
    }

    @Test
    public void listShowsTheOrdersAndTheGroupCounts() {
        // The four group counts feed the radio labels as name(count), for example merchantCount 2
        // gives 分商家(2).
        answer(WILL_GRAB, ok("{\"list\":[" + ORDER + "]}"));
        answer(PART_COUNT, ok("{\"merchantCount\":2,\"riderCount\":3,\"houseCount\":4,\"deliverMealCount\":5}"));
        MainAgencyActivity a = openMain();
        await(() -> "送餐员(5)".equals(text(page(a, 1), R.id.rb_delivery)) && findText(page(a, 1), "老王面馆") != null);

        assertEquals("分商家(2)", text(page(a, 1), R.id.rb_merchant));
        assertEquals("分楼栋(4)", text(page(a, 1), R.id.rb_house));
        // The rider radio is hidden on page 1 and shown on page 0, which still gets its count
        // label of 3.
        assertEquals(View.GONE, page(a, 1).findViewById(R.id.rb_rider).getVisibility());
        assertEquals(View.VISIBLE, page(a, 0).findViewById(R.id.rb_rider).getVisibility());
        await(() -> "分骑手(3)".equals(text(page(a, 0), R.id.rb_rider)));
        // Page 1's count request carries orderHeaderState MerchantGet.
        awaitRequest(PART_COUNT, "orderHeaderState", "MerchantGet", "schoolId", "", "startDate", day(0, false));
    }

    @Test
    public void emptyPageShowsTheEmptyView() {
        MainAgencyActivity a = openMain();
        // With no list answered in this test, page 1 ends up showing the empty-data text.
        await(() -> findText(page(a, 1), "暂无数据") != null);
    }

    @Test
    public void serverErrorToastsItsMessageAndStopsTheSpinner() {
        answer(WILL_GRAB, failure(500, "服务繁忙"));
        MainAgencyActivity a = openMain();
        await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        drain();
        // The spinner must stop even though the load failed.
        assertFalse(((SwipeRefreshLayout) page(a, 1).findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void scrollingToTheEndOfAFullPageLoadsPageTwo() {
        // Ten orders make a full page. Because every request gets the same answer, page 2 adds ten
        // more and the count reaches 20.
        answer(WILL_GRAB, ok("{\"list\":[" + String.join(",", Collections.nCopies(10, ORDER)) + "]}"));
        MainAgencyActivity a = openMain();
        RecyclerView rv = page(a, 1).findViewById(R.id.rv_orders);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10);
        rv.scrollToPosition(9);
        awaitRequest(WILL_GRAB, "pageNum", "2", "pageSize", "10");
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 20);
    }

    @Test
    public void aFullDeliveryPageLoadsPageTwo() {
        // The delivery grouping pages the same way: a full first page of ten is followed by a
        // pageNum 2 request.
        answer(CENTER + "deliverRiderOrderList", ok("{\"list\":[" + String.join(",", Collections.nCopies(10,
                "{\"deliverRiderId\":\"d1\",\"deliverRiderName\":\"小周\"}")) + "]}"));
        MainAgencyActivity a = openMain();
        group(page(a, 1).findViewById(R.id.rb_delivery));
        RecyclerView rv = page(a, 1).findViewById(R.id.rv_orders);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10);
        rv.scrollToPosition(9);
        awaitRequest(CENTER + "deliverRiderOrderList", "pageNum", "2");
    }

    @Test
    public void aShortPageAsksForNoMore() {
        answer(WILL_GRAB, ok("{\"list\":[" + ORDER + "]}"));
        MainAgencyActivity a = openMain();
        await(() -> findText(page(a, 1), "老王面馆") != null);
        drain();
        // A one-order page is shorter than 10, so no request anywhere may carry pageNum 2.
        assertTrue(backend().requests().stream().noneMatch(r -> "2".equals(r.queryParams.get("pageNum"))));
    }

    @Test
    public void deliveryRadioListsDeliveryRidersAndARowOpensTheirOrders() {
        answer(CENTER + "deliverRiderOrderList", ok("{\"list\":[{\"collegeId\":\"s1\",\"deliverRiderId\":\"d1\","
                + "\"deliverRiderName\":\"小周\",\"deliverRiderMobile\":\"13700000009\",\"shippingCount\":\"6\"}]}"));
        MainAgencyActivity a = openMain();
        group(page(a, 1).findViewById(R.id.rb_delivery));
        await(() -> findText(page(a, 1), "小周") != null);
        awaitRequest(CENTER + "deliverRiderOrderList", "orderHeaderState", "MerchantGet", "pageNum", "1", "pageSize", "10", "schoolId", "");

        // The tel view dials deliverRiderMobile.
        click(row(page(a, 1), 0).findViewById(R.id.item_order_delivery_tv_tel));
        assertEquals("tel:13700000009", dialed().getDataString());
        click(row(page(a, 1), 0));
        // The title is built as deliverRiderName followed by shippingCount in parentheses. The
        // date range and MerchantGet state pass through unchanged.
        Intent next = started(a, PartMerchantOrderActivity.class);
        assertEquals("s1", next.getStringExtra("collegeId"));
        assertEquals("d1", next.getStringExtra("deliverRiderId"));
        assertEquals("小周(6)", next.getStringExtra("title"));
        assertEquals("MerchantGet", next.getStringExtra("orderHeaderState"));
        assertEquals(day(0, false), next.getStringExtra("startDate"));
        assertEquals(day(0, true), next.getStringExtra("endDate"));
    }

    @Test
    public void merchantRadioListsMerchantsAndARowOpensItsOrders() {
        // mobile is an empty string, so tapping the merchant's phone must start no dial intent.
        answer(CENTER + "merchantOrderList", ok("{\"list\":[{\"merchantId\":\"mc1\",\"schoolId\":\"s1\",\"name\":\"老王面馆\","
                + "\"orderNum\":\"3\",\"mobile\":\"\"}]}"));
        MainAgencyActivity a = openMain();
        group(page(a, 1).findViewById(R.id.rb_merchant));
        await(() -> findText(page(a, 1), "老王面馆") != null);
        awaitRequest(CENTER + "merchantOrderList", "orderHeaderState", "MerchantGet", "pageNum", "1", "endDate", day(0, true));

        click(row(page(a, 1), 0).findViewById(R.id.item_order_merchant_tv_tel));
        assertNull(dialed());
        click(row(page(a, 1), 0));
        Intent next = started(a, PartMerchantOrderActivity.class);
        assertEquals("mc1", next.getStringExtra("merchantId"));
        assertEquals("s1", next.getStringExtra("schoolId"));
        assertEquals("老王面馆(3)", next.getStringExtra("title"));
        assertEquals("MerchantGet", next.getStringExtra("orderHeaderState"));
        assertEquals(day(0, false), next.getStringExtra("startDate"));
    }

    @Test
    public void riderRadioListsRidersAndARowOpensTheRider() {
        answer(CENTER + "riderOrderList", ok("{\"list\":[{\"riderId\":\"r1\",\"memberId\":\"mr1\",\"name\":\"小李\","
                + "\"takeMealsWaitCount\":\"2\",\"shippingCount\":\"1\"}]}"));
        MainAgencyActivity a = openMain();
        // The rider radio exists only on page 0, so the test switches to tab 0 before picking it;
        // requests then carry orderHeaderState Reserve.
        click(tabRow(a, 0));
        drain();
        group(page(a, 0).findViewById(R.id.rb_rider));
        await(() -> findText(page(a, 0), "小李") != null);
        // takeMealsWaitCount 2 is shown with a suffix, giving 2个.
        assertEquals("2个", text(row(page(a, 0), 0), R.id.item_order_rider_tv_wait_pick_count));
        awaitRequest(CENTER + "riderOrderList", "orderHeaderState", "Reserve", "pageNum", "1");

        click(row(page(a, 0), 0));
        Intent next = started(a, PartRiderDetailActivity.class);
        assertEquals("r1", next.getStringExtra("riderId"));
        assertEquals("mr1", next.getStringExtra("riderMemberId"));
        assertEquals("Reserve", next.getStringExtra("orderState"));
    }

    @Test
    public void houseRadioListsHousesAndARowOpensItsOrders() {
        // The title joins schoolName and houseName, then adds orderNum in parentheses.
        answer(CENTER + "houseOrderList", ok("{\"list\":[{\"schoolId\":\"s1\",\"houseId\":\"h1\","
                + "\"schoolName\":\"一校\",\"houseName\":\"三号楼\",\"orderNum\":\"4\"}]}"));
        MainAgencyActivity a = openMain();
        group(page(a, 1).findViewById(R.id.rb_house));
        await(() -> findText(page(a, 1), "三号楼") != null);
        awaitRequest(CENTER + "houseOrderList", "orderHeaderState", "MerchantGet", "pageNum", "1");

        click(row(page(a, 1), 0));
        Intent next = started(a, PartMerchantOrderActivity.class);
        assertEquals("s1", next.getStringExtra("schoolId"));
        assertEquals("h1", next.getStringExtra("houseId"));
        assertEquals("一校三号楼(4)", next.getStringExtra("title"));
        assertEquals("MerchantGet", next.getStringExtra("orderHeaderState"));
    }

    @Test
    public void timeSearchNeedsBothTimesAndSendsTheRangeOfTheDay() {
        MainAgencyActivity a = openMain();
        View list = page(a, 1);
        // Searching with no start time only toasts a prompt; after a start is set, a missing end
        // gives a second prompt.
        click(list.findViewById(R.id.tv_search_date));
        assertEquals("请选择开始时间", toastText());

        pickTime(a, list.findViewById(R.id.tv_sel_start_time), 8, 30);
        assertEquals("08:30", text(list, R.id.tv_sel_start_time));
        click(list.findViewById(R.id.tv_search_date));
        assertEquals("请选择结束时间", toastText());

        pickTime(a, list.findViewById(R.id.tv_sel_end_time), 10, 15);
        click(list.findViewById(R.id.tv_search_date));
        // Takes the yyyy-MM-dd part of today's start string, so picking 8:30 and 10:15 yields
        // 08:30:00 and 10:15:00 on the same date. The count request gets the same start.
        String today = day(0, false).substring(0, 10);
        awaitRequest(WILL_GRAB, "startDate", today + " 08:30:00", "endDate", today + " 10:15:00");
        awaitRequest(PART_COUNT, "orderHeaderState", "MerchantGet", "startDate", today + " 08:30:00");
    }

    @Test
    public void clearRestoresTheWholeFilteredDay() {
        MainAgencyActivity a = openMain();
        click(a.findViewById(R.id.ll_yesterday));
        View list = page(a, 1);
        pickTime(a, list.findViewById(R.id.tv_sel_start_time), 8, 30);
        drain();
        backend().clearRequests();

        // Clearing empties the start field and reloads the whole day that was chosen (yesterday
        // here), not today.
        click(list.findViewById(R.id.tv_clean_date));
        assertEquals("", text(list, R.id.tv_sel_start_time));
        awaitRequest(WILL_GRAB, "startDate", day(-1, false), "endDate", day(-1, true));
        // The toast is reset so the null below shows that a search with both fields empty sends no
        // prompt.
        ShadowToast.reset();
        click(list.findViewById(R.id.tv_search_date));
        assertNull(toastText());
    }

    @Test
    public void rowDetailOpensTheAgencyOrderPage() {
        MainAgencyActivity a = openWithOrder();
        click(row(page(a, 1), 0).findViewById(R.id.tv_detail));
        Intent next = started(a, WebActivity.class);
        assertEquals("订单详情", next.getStringExtra("title"));
        // The detail page gets a relative URL carrying the row's orderId and a memberId.
        assertEquals("h5/order-detail/index.html?orderId=o1&memberId=m-1", next.getStringExtra("url"));
    }

    @Test
    public void rowDispatchOpensTheAgencyRiders() {
        MainAgencyActivity a = openWithOrder();
        click(row(page(a, 1), 0).findViewById(R.id.tv_dispatch));
        Intent next = started(a, AgencyRidersActivity.class);
        // Hall orders go to the riders screen as merchant_order, keyed by orderId.
        assertEquals("merchant_order", next.getStringExtra("orderType"));
        assertEquals("o1", next.getStringExtra("orderId"));
    }

    @Test
    public void rowTakeMealPostsTheOrderNoToastsAndReloadsTheLists() throws Exception {
        answer(TAKE, ok("null"));
        MainAgencyActivity a = openWithOrder();
        backend().clearRequests();
        click(row(page(a, 1), 0).findViewById(R.id.tv_take_meals));

        await(() -> "取餐成功".equals(toastText()));
        BackendStub.Request r = backend().last(TAKE);
        assertEquals("POST", r.method);
        assertEquals("N1", new JSONObject(r.body).getString("orderNo"));
        // A successful take reloads more than the clicked page; the Reserve list is asked for page
        // 1 again.
        awaitRequest(ORDERS + "Reserve", "pageNum", "1");
    }

    @Test
    public void takeMealErrorToastsAndReloadsNothing() {
        answer(TAKE, failure(500, "订单已被取走"));
        MainAgencyActivity a = openWithOrder();
        // The button is captured and the initial loads are drained before clearing, so only
        // requests that follow the click are counted.
        View take = row(page(a, 1), 0).findViewById(R.id.tv_take_meals);
        drain();
        backend().clearRequests();
        click(take);

        await(() -> "订单已被取走".equals(ShadowToast.getTextOfLatestToast()));
        drain();
        assertNull(backend().last(WILL_GRAB));
    }

    @Test
    public void rowButtonsAndStateLabelFollowTheOrder() {
        // takeMealButton N with no assignButton hides both buttons and shows the taken label. The
        // state label appears on page 0 but not on page 1.
        String order = "{\"orderId\":\"o2\",\"merchantName\":\"老王面馆\",\"takeMealButton\":\"N\",\"orderStateName\":\"已接单\"}";
        answer(WILL_GRAB, ok("{\"list\":[" + order + "]}"));
        answer(ORDERS + "Reserve", ok("{\"list\":[" + order + "]}"));
        MainAgencyActivity a = openMain();
        await(() -> findText(page(a, 1), "老王面馆") != null && findText(page(a, 0), "老王面馆") != null);
        View row = row(page(a, 1), 0);
        assertEquals(View.GONE, row.findViewById(R.id.tv_dispatch).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_take_meals).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_taked_meals).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_state).getVisibility());
        assertEquals(View.VISIBLE, row(page(a, 0), 0).findViewById(R.id.tv_order_state).getVisibility());
    }

    @Test
    public void countdownShowsTheTimeLeftOrNotYet() {
        // 90 seconds left shows as a countdown starting 01: (one minute, thirty seconds); a
        // negative value shows the not-yet label instead.
        answer(WILL_GRAB, ok("{\"list\":[{\"orderId\":\"o1\",\"estimatedTimeSecond\":90},{\"orderId\":\"o2\",\"estimatedTimeSecond\":-5}]}"));
        MainAgencyActivity a = openMain();
        RecyclerView rv = page(a, 1).findViewById(R.id.rv_orders);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2);
        assertTrue(text(row(rv, 0), R.id.tv_count_down).startsWith("01:"));
        assertEquals("未到时间", text(row(rv, 1), R.id.tv_count_down));
    }

    @Test
    public void rowPhonesDialAndEmptyOnesDoNothing() {
        // The first row maps the receipt phone to memberPhone, the rider phone to shippingMobile,
        // the taker phone to pickerPhone and the delivery phone to deliverRiderMobile.
        answer(WILL_GRAB, ok("{\"list\":[{\"orderId\":\"o1\",\"memberPhone\":\"13800138001\",\"receiverUserPhone\":\"13800138002\","
                + "\"shippingName\":\"小李\",\"shippingMobile\":\"13800138003\",\"picker\":\"小赵\",\"pickerPhone\":\"13800138004\","
                + "\"deliverRiderMobile\":\"13800138005\"},{\"orderId\":\"o2\",\"receiverUserPhone\":\"13800138002\"}]}"));
        MainAgencyActivity a = openMain();
        RecyclerView rv = page(a, 1).findViewById(R.id.rv_orders);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2);

        int[] phones = {R.id.tv_receipt_phone, R.id.tv_rider_phone, R.id.tv_taker_phone, R.id.tv_delivery_phone};
        String[] dialedNumbers = {"13800138001", "13800138003", "13800138004", "13800138005"};
        for (int i = 0; i < phones.length; i++) {
            click(row(rv, 0).findViewById(phones[i]));
            assertEquals("tel:" + dialedNumbers[i], dialed().getDataString());
        }
        // The second row has no memberPhone, so the receipt phone dials receiverUserPhone. It has
        // no merchant phone, so tapping that dials nothing, and with no shipping fields the rider
        // block is hidden.
        click(row(rv, 1).findViewById(R.id.tv_receipt_phone));
        assertEquals("tel:13800138002", dialed().getDataString());
        click(row(rv, 1).findViewById(R.id.tv_merchant_phone));
        assertNull(dialed());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.ll_rider_info).getVisibility());
    }

    @Test
    public void longRemarkIsCutAndItsArrowExpandsAndFoldsIt() {
        // The remark is 24 characters; the folded view keeps the first 22 and adds "...".
        String remark = "不要辣，多放香菜，放在门口的鞋柜上面就可以了谢谢";
        answer(WILL_GRAB, ok("{\"list\":[{\"orderId\":\"o1\",\"postRemark\":\"" + remark + "\"}]}"));
        MainAgencyActivity a = openMain();
        RecyclerView rv = page(a, 1).findViewById(R.id.rv_orders);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 1 && findText(rv, remark.substring(0, 22) + "...") != null);

        View arrow = row(rv, 0).findViewById(R.id.iv_remark_expand);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // Each arrow tap toggles between the full remark and the cut one.
        click(arrow);
        assertEquals(remark, text(row(rv, 0), R.id.tv_remark_content));
        click(arrow);
        assertEquals(remark.substring(0, 22) + "...", text(row(rv, 0), R.id.tv_remark_content));
    }

    // --- helpers ---

    private MainAgencyActivity openWithOrder() {
        // Loads ORDER as the single will_grab row and waits until it is drawn.
        answer(WILL_GRAB, ok("{\"list\":[" + ORDER + "]}"));
        MainAgencyActivity a = openMain();
        await(() -> findText(page(a, 1), "老王面馆") != null);
        return a;
    }

    /** Picks a grouping; the page reloads 50 ms later. */
    private static void group(View radio) {
        click(radio);
        // Sixty milliseconds covers the reload delay with 10 ms to spare.
        idleFor(60);
    }

    private static void pickTime(MainAgencyActivity a, View field, int hour, int minute) {
        click(field);
        // Clicking the field opens a dialog whose TimePicker is set directly and then confirmed.
        // The field then shows zero-padded HH:mm, for example 8 and 30 become 08:30.
        TimePicker picker = findView(content(a), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        click(findText(content(a), "确定"));
    }
}
