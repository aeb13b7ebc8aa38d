/*
 * Robolectric tests for the agency rider picker, AgencyRidersActivity, and the rider detail it
 * opens, AgencyRiderDetailActivity. answerRidersAndOrders sets the default answers, and tests
 * overwrite them before opening a screen. riders opens the picker with orderType and orderId
 * extras. riderDetail reaches the detail the way a user does, by tapping the detail button on the
 * first receiving rider. The helpers find the tab strip, the ViewPager pages through the
 * FragmentStatePagerAdapter, and each page's list. The asserted requests show merchant_order sent
 * as orderType Takeaway and run_buy as Errands.
 */
package com.welvonia.member.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welvonia.member.R;
import com.welvonia.member.eventbus.RefreshErrandOrderEvent;
import com.welvonia.member.eventbus.RefreshGrabOrderEvent;
import com.welvonia.member.stub.BackendStub;
import com.welvonia.member.ui.agency.activity.AgencyRiderDetailActivity;
import com.welvonia.member.ui.agency.activity.AgencyRidersActivity;
import com.welvonia.member.ui.director.dialog.CenterDispatchPopup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The agency rider picker (AgencyRidersActivity and its three lists) and the rider detail behind it with its two order lists. */
public class AgencyRidersTest extends AgencyTest {
    private static final String COUNT = "member/app/v1/manageAgency/rider/riderStateCount";
    private static final String LIST = "member/app/v1/manageAgency/rider/riderList";
    private static final String DETAIL_COUNT = "member/app/v1/manageAgency/rider/riderReceiveOrderStateCount";
    private static final String ORDER_LIST = "member/app/v1/manageAgency/center/orderList";
    /**
     * The rider carries both riderId r1 and memberId mr1. Dispatch and the detail's order lists
     * use mr1, while the detail count uses r1.
     */
    private static final String RIDER = "{\"riderId\":\"r1\",\"memberId\":\"mr1\",\"name\":\"张三\",\"mobile\":\"13700000001\","
            + "\"takeMealsWaitCount\":\"2\",\"shippingCount\":\"1\"}";
    /**
     * receiverUserPhone is empty so that a tap on the receipt phone can be shown to dial nothing.
     */
    private static final String ORDER = "{\"orderId\":\"o5\",\"orderNo\":\"N5\",\"merchantName\":\"老王面馆\","
            + "\"merchantMobile\":\"13600000001\",\"receiverUserPhone\":\"\"}";

    @Before
    public void answerRidersAndOrders() {
        answer(LIST, ok("{\"list\":[" + RIDER + "]}"));
        // freeCount is "0", which lets the tests check that a zero count is hidden.
        answer(COUNT, ok("{\"receiveCount\":\"3\",\"freeCount\":\"0\",\"offCount\":\"5\"}"));
        answer(DETAIL_COUNT, ok("{\"list\":[{\"takeMealsWaitCount\":\"4\",\"shippingCount\":\"0\"}]}"));
        answer(ORDER_LIST, ok("{\"list\":[" + ORDER + "]}"));
    }

    // --- AgencyRidersActivity ---

    @Test
    public void openShowsTheOrdersRiderCountsOnTheTabs() {
        AgencyRidersActivity a = riders("merchant_order", "o1");
        // Tab 0 shows receiveCount 3 once the count request returns. The free tab hides its 0, and
        // the off tab shows 5.
        await(() -> "3".equals(tabCount(a, 0).getText().toString()));

        assertEquals("选择派单人员", text(a.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(View.GONE, tabCount(a, 1).getVisibility());
        assertEquals("5", tabCount(a, 2).getText().toString());
        // The count request names the order and its mapped type.
        awaitRequest(COUNT, "orderId", "o1", "orderType", "Takeaway");
    }

    @Test
    public void openListsReceivingFreeAndOffRidersForTheOrder() {
        AgencyRidersActivity a = riders("merchant_order", "o1");
        for (int i = 0; i < 3; i++) {
            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            int page = i;
            await(() -> "张三".equals(riderName(a, page)));
        }
        List<BackendStub.Request> sent = requests(LIST);
        // Compared as a set, so only the three types matter, not the order the pages ask in.
        assertEquals(Set.of("receive", "free", "off"), sent.stream().map(r -> r.queryParams.get("riderReceiveOrderType")).collect(Collectors.toSet()));
        for (BackendStub.Request r : sent) {
            assertEquals("o1", r.queryParams.get("orderId"));
            assertEquals("Takeaway", r.queryParams.get("orderType"));
            assertEquals("15", r.queryParams.get("pageSize"));
            assertEquals("1", r.queryParams.get("pageNum"));
            // Without a search, the riderName key is left out entirely rather than sent empty.
            assertFalse(r.queryParams.containsKey("riderName"));
        }
    }

    @Test
    public void errandOrdersAskAsErrands() {
        riders("run_buy", "run1");
        awaitRequest(COUNT, "orderId", "run1", "orderType", "Errands");
        // The free-riders list for an errand also asks with orderType Errands.
        awaitRequest(LIST, "riderReceiveOrderType", "free", "orderId", "run1", "orderType", "Errands");
    }

    @Test
    public void tabTapShowsItsPage() {
        AgencyRidersActivity a = riders("merchant_order", "o1");
        click(row(tabs(a), 2));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_order)).getCurrentItem());
        // Only the selected tab shows its indicator. The others are INVISIBLE, so they keep their
        // space.
        assertEquals(View.VISIBLE, row(tabs(a), 2).findViewById(R.id.view_indicator).getVisibility());
        assertEquals(View.INVISIBLE, row(tabs(a), 0).findViewById(R.id.view_indicator).getVisibility());
    }

    @Test
    public void searchReloadsEveryListWithTheRiderName() {
        AgencyRidersActivity a = riders("merchant_order", "o1");
        // The opening loads are drained before the answer is changed, so the name 张飞 can only come
        // from the search reload.
        drain();
        answer(LIST, ok("{\"list\":[" + RIDER.replace("张三", "张飞") + "]}"));
        EditText search = a.findViewById(R.id.et_search);
        // The search text is trimmed: " 张 " is sent as riderName 张, and every page restarts at
        // page 1.
        search.setText(" 张 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 3; i++) {
            int page = i;
            await(() -> "张飞".equals(riderName(a, page)));
            awaitRequest(LIST, "riderReceiveOrderType", new String[]{"receive", "free", "off"}[i], "riderName", "张", "pageNum", "1");
        }
    }

    @Test
    public void riderDetailOpensTheAgencyRiderDetail() {
        AgencyRidersActivity a = riders("merchant_order", "o1");
        click(row(list(a, 0), 0).findViewById(R.id.tv_rider_detail));
        Intent next = started(a, AgencyRiderDetailActivity.class);
        assertEquals("r1", next.getStringExtra("riderId"));
        assertEquals("mr1", next.getStringExtra("riderMemberId"));
    }

    @Test
    public void dispatchAssignsTheMerchantOrderToTheRiderMember() {
        // The merchant assign path embeds the order id o1.
        String assign = "member/app/v1/orders/o1/assign";
        answer(assign, ok("null"));
        AgencyRidersActivity a = riders("merchant_order", "o1");
        CenterDispatchPopup popup = dispatch(a, 0);
        assertNotNull(findText(popup, "确定把单派给张三？"));
        click(popup.findViewById(R.id.tv_confirm));
        await(() -> "派单成功".equals(toastText()));

        // A merchant order is assigned by the rider's memberId, sent as riderMemberId, and a
        // sticky grab-order refresh event is posted.
        assertEquals("mr1", backend().last(assign).formParams.get("riderMemberId"));
        assertNotNull(EventBus.getDefault().getStickyEvent(RefreshGrabOrderEvent.class));
    }

    @Test
    public void dispatchFromTheFreeRidersAssignsTheErrandToTheRiderUser() {
        String assign = "member/app/v1/manageAgency/errand/run1/assignOrder";
        answer(assign, ok("null"));
        AgencyRidersActivity a = riders("run_buy", "run1");
        click(dispatch(a, 1).findViewById(R.id.tv_confirm));
        await(() -> "派单成功".equals(toastText()));

        // From the free page, an errand is assigned with the same memberId sent as riderUserId,
        // and a sticky errand refresh event is posted.
        assertEquals("mr1", backend().last(assign).formParams.get("riderUserId"));
        assertNotNull(EventBus.getDefault().getStickyEvent(RefreshErrandOrderEvent.class));
    }

    @Test
    public void callDialsTheRiderOnEveryTab() {
        AgencyRidersActivity a = riders("merchant_order", "o1");
        for (int i = 0; i < 3; i++) {
            click(row(list(a, i), 0).findViewById(R.id.tv_call));
            // The call button on each of the three pages dials the rider's mobile.
            assertEquals("tel:13700000001", dialed().getDataString());
        }
    }

    @Test
    public void withoutAnOrderIdNoRiderListIsAsked() throws Exception {
        // With a null orderId, the counts are still asked for but no rider list is.
        riders("merchant_order", null);
        awaitRequest(COUNT);
        // The pause gives any background list request time to appear before the test asserts none
        // was sent.
        Thread.sleep(300);
        drain();
        assertTrue(requests(LIST).isEmpty());
    }

    @Test
    public void emptyRiderPageShowsTheEmptyView() {
        answer(LIST, ok("{\"list\":[]}"));
        AgencyRidersActivity a = riders("merchant_order", "o1");
        await(() -> findText(list(a, 0), "暂无数据") != null);
    }

    @Test
    public void fullRiderPageLoadsTheNextPageAtTheEnd() {
        // Fifteen rows fill a whole page of size 15, so binding the last row, position 14, asks
        // for page 2.
        answer(LIST, ok("{\"list\":[" + String.join(",", Collections.nCopies(15, RIDER)) + "]}"));
        AgencyRidersActivity a = riders("merchant_order", "o1");
        row(list(a, 0), 14);
        awaitRequest(LIST, "riderReceiveOrderType", "receive", "pageNum", "2");
    }

    @Test
    public void countErrorToastsAndKeepsTheTabsWithoutCounts() {
        answer(COUNT, failure(500, "统计失败"));
        AgencyRidersActivity a = riders("merchant_order", "o1");
        await(() -> "统计失败".equals(toastText()));
        // After a failed count, the tabs keep their names and hide their counts.
        assertEquals("接单骑手", text(row(tabs(a), 0), R.id.tv_tab_name));
        assertEquals(View.GONE, tabCount(a, 0).getVisibility());
    }

    // --- AgencyRiderDetailActivity and its order lists ---

    @Test
    public void riderDetailShowsTheRidersCountsAndBothOrderLists() {
        AgencyRiderDetailActivity d = riderDetail();
        // takeMealsWaitCount 4 shows on tab 0. shippingCount 0 is hidden on tab 1.
        await(() -> "4".equals(text(row(tabs(d), 0), R.id.tv_count)));
        assertEquals(View.GONE, row(tabs(d), 1).findViewById(R.id.tv_count).getVisibility());
        awaitRequest(DETAIL_COUNT, "riderId", "r1");

        await(() -> findText(list(d, 0), "老王面馆") != null && findText(list(d, 1), "老王面馆") != null);
        assertEquals("待取餐", text(row(list(d, 0), 0), R.id.tv_tag));
        assertEquals("配送中", text(row(list(d, 1), 0), R.id.tv_tag));
        // Page 0 lists TakeMealsWait orders and page 1 lists Shipping ones. Both are filtered by
        // the rider's memberId mr1 as shippingUserId.
        awaitRequest(ORDER_LIST, "orderHeaderState", "TakeMealsWait", "shippingUserId", "mr1", "pageNum", "1", "pageSize", "15");
        awaitRequest(ORDER_LIST, "orderHeaderState", "Shipping", "shippingUserId", "mr1", "pageNum", "1", "pageSize", "15");
    }

    @Test
    public void riderDetailTabTapShowsItsPageAndBackCloses() {
        AgencyRiderDetailActivity d = riderDetail();
        click(row(tabs(d), 1));
        assertEquals(1, ((ViewPager) d.findViewById(R.id.vp_order)).getCurrentItem());
        click(d.findViewById(R.id.iv_back));
        assertTrue(d.isFinishing());
    }

    @Test
    public void riderDetailCountWithoutRowsKeepsThePlainTabs() {
        // A count answer with an empty list leaves both tabs without counts.
        answer(DETAIL_COUNT, ok("{\"list\":[]}"));
        AgencyRiderDetailActivity d = riderDetail();
        awaitRequest(DETAIL_COUNT, "riderId", "r1");
        drain();
        assertEquals("待取餐", text(row(tabs(d), 0), R.id.tv_tab_name));
        assertEquals(View.GONE, row(tabs(d), 0).findViewById(R.id.tv_count).getVisibility());
    }

    @Test
    public void orderPhonesDialAndAnEmptyOneDoesNothing() {
        AgencyRiderDetailActivity d = riderDetail();
        View order = row(list(d, 0), 0);
        click(order.findViewById(R.id.tv_merchant_phone));
        assertEquals("tel:13600000001", dialed().getDataString());
        click(order.findViewById(R.id.tv_receipt_phone));
        // The receipt phone is empty, so the tap starts no activity.
        assertNull(dialed());
    }

    @Test
    public void fullOrderPageLoadsTheNextPageAndAnEmptyListShowsTheEmptyView() {
        answer(ORDER_LIST, ok("{\"list\":[" + String.join(",", Collections.nCopies(15, ORDER)) + "]}"));
        AgencyRiderDetailActivity d = riderDetail();
        row(list(d, 0), 14);
        awaitRequest(ORDER_LIST, "orderHeaderState", "TakeMealsWait", "pageNum", "2");

        answer(ORDER_LIST, ok("{\"list\":[]}"));
        // A second detail is opened after the answer is swapped, so its pages load empty and show
        // the empty view.
        AgencyRiderDetailActivity empty = riderDetail();
        await(() -> findText(list(empty, 1), "暂无数据") != null);
    }

    @Test
    public void orderListErrorToastsAndStopsTheSpinner() {
        answer(ORDER_LIST, failure(500, "服务繁忙"));
        AgencyRiderDetailActivity d = riderDetail();
        await(() -> "服务繁忙".equals(toastText()));
        drain();
        // After a list error, the page's refresh spinner must be stopped.
        assertFalse(((SwipeRefreshLayout) pageView(d, 0).findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    // --- helpers ---

    /** The rider picker as a list's 派单 opens it. */
    private AgencyRidersActivity riders(String orderType, String orderId) {
        return open(AgencyRidersActivity.class, new Intent(context(), AgencyRidersActivity.class)
                .putExtra("orderType", orderType).putExtra("orderId", orderId));
    }

    /** The rider detail as the receiving riders' 骑手详情 opens it. */
    private AgencyRiderDetailActivity riderDetail() {
        AgencyRidersActivity a = riders("merchant_order", "o1");
        click(row(list(a, 0), 0).findViewById(R.id.tv_rider_detail));
        return openNext(a, AgencyRiderDetailActivity.class);
    }

    private static CenterDispatchPopup dispatch(Activity a, int page) {
        click(row(list(a, page), 0).findViewById(R.id.tv_dispatch));
        // The dispatch confirm popup is looked up in the activity's content view after the tap.
        return findView(content(a), CenterDispatchPopup.class);
    }

    private static List<BackendStub.Request> requests(String path) {
        return backend().requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    private static RecyclerView tabs(Activity a) {
        return a.findViewById(R.id.rv_tabs);
    }

    private static TextView tabCount(Activity a, int tab) {
        return row(tabs(a), tab).findViewById(R.id.tv_count);
    }

    private static View pageView(Activity a, int page) {
        ViewPager pager = a.findViewById(R.id.vp_order);
        // This expects getItem to return the page's attached fragment, since only that fragment
        // has a view to search.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static RecyclerView list(Activity a, int page) {
        return pageView(a, page).findViewById(R.id.rv_orders);
    }

    private static String riderName(Activity a, int page) {
        TextView name = list(a, page).findViewById(R.id.tv_rider_name);
        // Returns null until a rider row is bound, so the awaits keep polling instead of failing.
        return name == null ? null : name.getText().toString();
    }
}
