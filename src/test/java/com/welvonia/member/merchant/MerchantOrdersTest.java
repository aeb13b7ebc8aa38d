/*
 * Tests the merchant order pages inside MainActivity. There are four state tabs, each a
 * BaseOrderFragment in a ViewPager, and each loads its own list in pages of 10, with merchant mc1
 * on the first three. Order JSON is built by order() and list() and answered before the main
 * screen opens. Rows are then checked for the texts and buttons each state and shipping type
 * shows. Row actions are traced through confirm dialogs to the POST they send and the list change
 * that follows, phone buttons to the dial intent they start, and scrolling to the page 2 request.
 * The helpers find a page by its currentId argument and bring a row into view before reading it.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.stub.BackendStub;
import com.welvonia.member.ui.bottom.OrderListFragment;
import com.welvonia.member.ui.order.BaseOrderFragment;
import com.welvonia.member.ui.order.OrderDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MerchantOrdersTest extends MerchantTest {

    private static String order(String id, String state, String shipping, String more) {
        // Each order gets orderNo N plus its id, refundId r plus its id, amount 12.5 and one goods
        // line of 2. more is pasted raw before the closing brace, so it must be empty or start
        // with a comma.
        return "{\"orderId\":\"" + id + "\",\"orderNo\":\"N" + id + "\",\"refundId\":\"r" + id + "\",\"orderState\":\"" + state
                + "\",\"shippingType\":\"" + shipping + "\",\"actualAmount\":\"12.5\",\"goodsList\":[{\"goodsNumber\":2}]" + more + "}";
    }

    private static String list(String... orders) {
        // Wraps the orders in a list object with no count or paging fields.
        return ok("{\"list\":[" + String.join(",", orders) + "]}");
    }

    @Test
    public void eachStateTabRequestsItsList() {
        MainActivity a = openMain();
        TabLayout tabs = a.findViewById(R.id.tl_order);
        assertEquals(4, tabs.getTabCount());
        assertEquals("待接单", tabs.getTabAt(0).getText().toString());
        assertEquals("申请退款", tabs.getTabAt(3).getText().toString());
        for (int i = 0; i < 3; i++) {
            // The first three tabs send merchantId mc1. The refund tab at index 3 sends only
            // paging and must leave merchantId out.
            awaitRequest(ORDERS + LISTS[i], "merchantId", "mc1", "pageNum", "1", "pageSize", "10");
        }
        BackendStub.Request refund = awaitRequest(ORDERS + LISTS[3], "pageNum", "1", "pageSize", "10");
        assertFalse(refund.queryParams.containsKey("merchantId"));
        assertEquals("GET", refund.method);
    }

    @Test
    public void tabTapShowsAndReloadsThatList() {
        MainActivity a = openMain();
        drain();
        backend().clearRequests();
        // Tapping tab 2 moves the pager there and reloads its list from page 1.
        click(((TabLayout) a.findViewById(R.id.tl_order)).getTabAt(2).view);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_order)).getCurrentItem());
        awaitRequest(ORDERS + "merchantFinishedOrders", "pageNum", "1");
    }

    @Test
    public void reloadBroadcastSwitchesToTheGivenTab() {
        MainActivity a = openMain();
        drain();
        backend().clearRequests();
        // The broadcast's currentId picks the tab: 3 selects the refund tab and reloads it.
        a.sendBroadcast(new Intent(OrderListFragment.orderAction).putExtra("currentId", 3));
        idleFor(0);
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_order)).getCurrentItem());
        awaitRequest(ORDERS + "refundOrders/merchant", "pageNum", "1");
    }

    @Test
    public void paidOrderRowShowsItsCard() {
        answer(ORDERS + "willGetOrders", list(order("1", "Payed", "DELIVERY", ",\"todayNum\":\"7\",\"receiverUserName\":\"小李\","
                + "\"receiverUserPhone\":\"13800000001\",\"receiverAddress\":\"3号楼\",\"estimatedTime\":\"12:30\"")));
        View row = row(openMain(), 0, 0);
        assertEquals("待接单", text(row, R.id.tv_order_status));
        assertEquals("7", text(row, R.id.tv_today_num));
        assertEquals("小李  13800000001", text(row, R.id.tv_name));
        assertEquals("3号楼", text(row, R.id.tv_address));
        assertEquals("12:30送达", text(row, R.id.tv_time));
        // actualAmount 12.5 is shown with two decimals as ￥12.50, and goodsNumber 2 gives 共2件.
        assertEquals("￥12.50", text(row, R.id.tv_good_price));
        assertEquals("共2件", text(row, R.id.tv_good_count));
        // A Payed order shows the accept and reject actions, but no refund actions and no rider
        // info.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_merchant_action).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_merchant_refund).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rel_rider_info).getVisibility());
    }

    @Test
    public void selfPickupRowShowsTakerAndTable() {
        answer(ORDERS + "willFinishOrders", list(order("1", "MerchantGet", "SELF_GET",
                ",\"takerName\":\"小张\",\"takerPhone\":\"13800000002\",\"tableNumber\":\"5\",\"selfTakeTime\":\"11:00\"")));
        // Self pickup shows the taker instead of the receiver, the table number in place of an
        // address, and the pickup time.
        View row = row(openMain(), 1, 0);
        assertEquals("已接单", text(row, R.id.tv_order_status));
        assertEquals("小张  13800000002", text(row, R.id.tv_name));
        assertEquals("餐桌号: 5", text(row, R.id.tv_address));
        assertEquals("11:00自提", text(row, R.id.tv_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_sure_get_good).getVisibility());
    }

    @Test
    public void acceptPostsMerchantGetAndDropsTheRow() {
        answer(ORDERS + "willGetOrders", list(order("1", "Payed", "DELIVERY", "")));
        answer(ORDERS + "1/merchantGet", ok("\"ok\""));
        MainActivity a = openMain();
        // Accepting posts to the order's merchantGet path. The only row then leaves the list, and
        // the empty view appears.
        click(row(a, 0, 0).findViewById(R.id.tv_status_2));
        assertEquals("POST", awaitRequest(ORDERS + "1/merchantGet").method);
        await(() -> findText(page(a, 0), "暂无数据") != null);
    }

    @Test
    public void rejectAsksFirstThenPostsMerchantReject() {
        answer(ORDERS + "willGetOrders", list(order("1", "Payed", "DELIVERY", ""), order("2", "Payed", "DELIVERY", "")));
        answer(ORDERS + "2/merchantReject", ok("\"ok\""));
        MainActivity a = openMain();
        click(row(a, 0, 1).findViewById(R.id.tv_status_1));
        assertNotNull(findText(dialog(), "确定拒单吗？"));
        // Cancelling the confirm dialog must send no reject request.
        click(findText(dialog(), "取消"));
        drain();
        assertTrue(backend().requests().stream().noneMatch(r -> r.path.endsWith("merchantReject")));

        click(row(a, 0, 1).findViewById(R.id.tv_status_1));
        click(findText(dialog(), "确定"));
        // The confirmed reject posts for order 2, and only order N1 remains.
        assertEquals("POST", awaitRequest(ORDERS + "2/merchantReject").method);
        await(() -> rv(a, 0).getAdapter().getItemCount() == 1);
        assertEquals("订单编号: N1", text(row(a, 0, 0), R.id.tv_order_number));
    }

    @Test
    public void deliverAsksThenPostsDeliveryAndToastsTheAnswer() {
        answer(ORDERS + "willFinishOrders", list(order("1", "MerchantGet", "SELF_GET", "")));
        answer(ORDERS + "1/delivery", ok("\"已送达\""));
        MainActivity a = openMain();
        click(row(a, 1, 0).findViewById(R.id.tv_sure_get_good));
        assertNotNull(findText(dialog(), "确认送达吗?"));
        click(findText(dialog(), "确定"));
        assertEquals("POST", awaitRequest(ORDERS + "1/delivery").method);
        // The string in the delivery answer is shown as the toast.
        await(() -> "已送达".equals(toastText()));
        await(() -> findText(page(a, 1), "暂无数据") != null);
    }

    @Test
    public void refundAgreeAndRefusePostTheAuditAndReload() throws Exception {
        answer(ORDERS + "refundOrders/merchant", list(order("1", "Refunding", "DELIVERY", "")));
        answer(ORDERS + "merchantAuit", ok("\"ok\""));
        MainActivity a = openMain();
        View row = row(a, 3, 0);
        assertEquals("退款中", text(row, R.id.tv_order_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_merchant_refund).getVisibility());
        drain();
        backend().clearRequests();

        click(row.findViewById(R.id.tv_agree_refund));
        // Agreeing posts a JSON audit with the row's refundId r1, MerchantApproved and an empty
        // remark, then reloads the refund list from page 1.
        JSONObject body = new JSONObject(awaitRequest(ORDERS + "merchantAuit").body);
        assertEquals("r1", body.getString("refundId"));
        assertEquals("MerchantApproved", body.getString("approveStatus"));
        assertEquals("", body.getString("remark"));
        awaitRequest(ORDERS + "refundOrders/merchant", "pageNum", "1");

        // The row is fetched again because the list was reloaded. Refusing sends a second audit,
        // this one with MerchantNotApproved.
        click(row(a, 3, 0).findViewById(R.id.tv_refuse_refund));
        await(() -> backend().requests().stream().filter(r -> r.path.endsWith("merchantAuit")).count() == 2);
        assertEquals("MerchantNotApproved", new JSONObject(awaitRequest(ORDERS + "merchantAuit").body).getString("approveStatus"));
    }

    @Test
    public void customerPhoneConfirmsThenDialsTheReceiverOrTaker() {
        answer(ORDERS + "willGetOrders", list(order("1", "Payed", "DELIVERY", ",\"receiverUserPhone\":\"13800000001\""),
                order("2", "Payed", "SELF_GET", ",\"takerPhone\":\"13800000002\",\"receiverUserPhone\":\"13800000009\"")));
        MainActivity a = openMain();
        click(row(a, 0, 0).findViewById(R.id.img_phone));
        assertNotNull(findText(dialog(), "确定拨打客户电话吗?"));
        click(findText(dialog(), "确定"));
        // A delivery order dials the receiver's phone after the confirm dialog.
        assertEquals("tel:13800000001", dialed().getDataString());

        click(row(a, 0, 1).findViewById(R.id.img_phone));
        click(findText(dialog(), "确定"));
        // A self-pickup order dials takerPhone, not the receiverUserPhone it also carries.
        assertEquals("tel:13800000002", dialed().getDataString());
    }

    @Test
    public void riderPhoneConfirmsThenDials() {
        answer(ORDERS + "merchantFinishedOrders", list(order("1", "Grab", "DELIVERY", ",\"riderName\":\"老周\",\"riderPhone\":\"13700000001\"")));
        MainActivity a = openMain();
        View row = row(a, 2, 0);
        assertEquals("老周  13700000001", text(row, R.id.tv_rider_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rel_rider_info).getVisibility());
        click(row.findViewById(R.id.img_rider_phone));
        assertNotNull(findText(dialog(), "确定拨打配送员电话吗?"));
        click(findText(dialog(), "确定"));
        assertEquals("tel:13700000001", dialed().getDataString());
    }

    @Test
    public void missingPhonesOnlyToast() {
        answer(ORDERS + "merchantFinishedOrders", list(order("1", "Delivery", "DELIVERY", "")));
        MainActivity a = openMain();
        click(row(a, 2, 0).findViewById(R.id.img_phone));
        assertEquals("未获取到客户电话", toastText());
        click(row(a, 2, 0).findViewById(R.id.img_rider_phone));
        assertEquals("未获取到配送员电话", toastText());
        Dialog last = ShadowDialog.getLatestDialog();
        // With no number there is no confirm dialog: either none was shown, or the latest one is
        // not the 温馨提示 prompt.
        assertTrue(last == null || findText(last.getWindow().getDecorView(), "温馨提示") == null);
        assertNull(dialed());
    }

    @Test
    public void rowAndDetailTapOpenOrderDetailWithTheOrderId() {
        answer(ORDERS + "willGetOrders", list(order("1", "Payed", "DELIVERY", "")));
        MainActivity a = openMain();
        click(row(a, 0, 0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("orderId"));

        click(row(a, 0, 0).findViewById(R.id.tv_detail));
        // The detail button starts the screen through the application, so its intent is read from
        // the application shadow rather than from the activity.
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("orderId"));
    }

    @Test
    public void emptyListShowsTheEmptyView() {
        MainActivity a = openMain();
        await(() -> findText(page(a, 0), "暂无数据") != null);
    }

    @Test
    public void serverErrorToastsItsMessage() {
        answer(ORDERS + "willGetOrders", failure(500, "服务繁忙"));
        openMain();
        await(() -> "服务繁忙".equals(toastText()));
    }

    @Test
    public void fullPageAsksForTheNextOnScrollAndAppendsIt() {
        // Ten orders fill a page of size 10, so scrolling to position 9 asks for page 2, whose one
        // order lands at position 10.
        String[] ten = new String[10];
        for (int i = 0; i < 10; i++) ten[i] = order("" + i, "Payed", "DELIVERY", "");
        answer(ORDERS + "willGetOrders", list(ten));
        MainActivity a = openMain();
        row(a, 0, 0);
        answer(ORDERS + "willGetOrders", list(order("10", "Payed", "DELIVERY", "")));
        rv(a, 0).scrollToPosition(9);
        awaitRequest(ORDERS + "willGetOrders", "pageNum", "2");
        assertEquals("订单编号: N10", text(row(a, 0, 10), R.id.tv_order_number));
    }

    @Test
    public void pullReloadsTheFirstPage() {
        MainActivity a = openMain();
        drain();
        backend().clearRequests();
        pull(page(a, 1).findViewById(R.id.swipe_refresh));
        awaitRequest(ORDERS + "willFinishOrders", "pageNum", "1", "merchantId", "mc1");
    }

    @Test
    public void shortPageAsksForNoMore() {
        answer(ORDERS + "willGetOrders", list(order("1", "Payed", "DELIVERY", "")));
        MainActivity a = openMain();
        row(a, 0, 0);
        // One order falls short of 10, so scrolling must never ask for page 2.
        rv(a, 0).scrollToPosition(0);
        drain();
        assertTrue(backend().requests().stream().noneMatch(r -> "2".equals(r.queryParams.get("pageNum"))));
    }

    private static View page(MainActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their currentId argument, not by their position in the fragment
            // list.
            if (f instanceof BaseOrderFragment && f.getArguments().getInt("currentId") == index) return f.getView();
        }
        throw new AssertionError("no order page " + index);
    }

    private static RecyclerView rv(MainActivity a, int index) {
        return page(a, index).findViewById(R.id.rv);
    }

    private static View row(MainActivity a, int index, int position) {
        drain();
        RecyclerView rv = rv(a, index);
        // A row off screen has no holder, so the list scrolls there and layout is given time to
        // run before the row is read.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            idleFor(50);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    private static Intent dialed() {
        // Consumes the next started activity and returns it only when it is a dial intent, so a
        // test can also check that no dial was started.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return dial != null && Intent.ACTION_DIAL.equals(dial.getAction()) ? dial : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
