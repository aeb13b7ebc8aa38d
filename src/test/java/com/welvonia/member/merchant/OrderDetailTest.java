/*
 * Drives the order detail screen against canned replies for order o1 and checks what it shows for
 * each order state and shipping type. Each test registers a reply built by detail and opens the
 * screen through openDetail, which waits for the pull-to-refresh spinner to stop. It then reads
 * views by id through text. The phone tests go on to press the dial icons, confirm the dialog and
 * read the dial intent back through dialed. A second reply registered after opening is what a pull
 * on the refresh layout loads.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.R;
import com.welvonia.member.ui.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OrderDetailTest extends MerchantTest {
    /**
     * The last segment matches the orderId extra "o1" that openDetail puts on the intent, which is
     * what ties the screen's request to this path.
     */
    private static final String DETAIL = ORDERS + "o1";

    /**
     * Builds a reply body with fixed amounts 20, 1.5, 2 and 23.5 and one goods row of two at 10.
     * The more text is pasted in just before the closing brace, so it must be empty or start with
     * a comma, as every caller's does.
     */
    private static String detail(String state, String shipping, String more) {
        return ok("{\"orderNo\":\"N1\",\"orderState\":\"" + state + "\",\"shippingType\":\"" + shipping + "\",\"orderAmount\":\"20\","
                + "\"lunchBoxAmount\":\"1.5\",\"deliveryFee\":\"2\",\"actualAmount\":\"23.5\",\"goodsList\":[{\"goodsName\":\"牛肉面\","
                + "\"goodsNumber\":\"2\",\"nowPrice\":\"10\"}]" + more + "}");
    }

    private OrderDetailActivity openDetail() {
        OrderDetailActivity a = open(OrderDetailActivity.class, new Intent(context(), OrderDetailActivity.class).putExtra("orderId", "o1"));
        // The spinner stopping marks the end of the load; asserting earlier would read views that
        // are still empty.
        await(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh)).isRefreshing());
        return a;
    }

    @Test
    public void loadsTheOrderAndShowsItsAmountsAndGoods() {
        answer(DETAIL, detail("Payed", "DELIVERY", ",\"todayNum\":\"12\",\"payType\":\"AliPay\",\"receiverUserName\":\"小李\","
                + "\"receiverUserPhone\":\"13800000001\",\"receiverAddress\":\"3号楼\",\"estimatedTime\":\"12:30\",\"tablewareCount\":\"2\""));
        OrderDetailActivity a = openDetail();
        assertEquals("GET", awaitRequest(DETAIL).method);
        assertEquals("订单详情", text(a, R.id.toolbar_title));
        assertEquals("待接单", text(a, R.id.tv_order_state));
        assertEquals("#12", text(a, R.id.tv_get_number));
        // The reply sends amounts as plain strings, and the screen is expected to show two
        // decimals: "20" becomes ￥20.00 and "1.5" becomes ￥1.50.
        assertEquals("￥20.00", text(a, R.id.tv_goods_amount));
        assertEquals("￥1.50", text(a, R.id.tv_packing_fee));
        assertEquals("￥2.00", text(a, R.id.tv_distribution_fee));
        assertEquals("￥23.50", text(a, R.id.tv_actual_amount));
        assertEquals("支付宝", text(a, R.id.tv_paid_style));
        assertEquals("小李   13800000001", text(a, R.id.tv_name_phone));
        assertEquals("预计送到时间12:30", text(a, R.id.tv_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_send_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_taker_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_rider_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_appointment_time).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_goods_total).getVisibility());
        // The goods rows are searched only after a short idle, which gives the list time to bind
        // its items.
        idleFor(50);
        assertNotNull(findText(a.findViewById(R.id.rv_goods), "牛肉面"));
        assertNotNull(findText(a.findViewById(R.id.rv_goods), "x2"));
    }

    @Test
    public void selfPickupShowsTheTakerAndHidesDelivery() {
        answer(DETAIL, detail("MerchantGet", "SELF_GET", ",\"takerName\":\"小张\",\"takerPhone\":\"13800000002\","
                + "\"tableNumber\":\"5\",\"selfTakeTime\":\"11:00\",\"payType\":\"WxPay\""));
        OrderDetailActivity a = openDetail();
        assertEquals("已接单", text(a, R.id.tv_order_state));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_taker_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_send_info).getVisibility());
        assertEquals("小张 13800000002", text(a, R.id.tv_taker_name));
        assertEquals("餐桌号: 5", text(a, R.id.tv_table_number));
        assertEquals("自提时间: 11:00", text(a, R.id.tv_taker_time));
        assertEquals("微信", text(a, R.id.tv_paid_style));
        // This reply has no todayNum, and the pickup number then reads as a placeholder instead of
        // staying blank.
        assertEquals("暂无", text(a, R.id.tv_get_number));
    }

    @Test
    public void deliveringOrderShowsTheRiderAndReserveTime() {
        answer(DETAIL, detail("Grab", "DELIVERY", ",\"riderName\":\"老周\",\"riderPhone\":\"13700000001\",\"reserveFlag\":\"Y\","
                + "\"estimatedTime\":\"18:00\",\"promotionOrder\":\"1\""));
        OrderDetailActivity a = openDetail();
        assertEquals("待完成", text(a, R.id.tv_order_state));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_rider_info).getVisibility());
        assertEquals("老周  13700000001", text(a, R.id.tv_rider_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_appointment_time).getVisibility());
        assertEquals("18:00送达", text(a, R.id.tv_appointment_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_bargain).getVisibility());
    }

    @Test
    public void refundStatesHideRiderAndTaker() {
        // A rider phone and a self-pickup type are both present, yet a refunding order is expected
        // to show neither panel.
        answer(DETAIL, detail("Refunding", "SELF_GET", ",\"riderPhone\":\"13700000001\""));
        OrderDetailActivity a = openDetail();
        assertEquals("退款中", text(a, R.id.tv_order_state));
        assertEquals(View.GONE, a.findViewById(R.id.ll_taker_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_rider_info).getVisibility());
    }

    @Test
    public void riderAndTakerPhonesConfirmThenDial() {
        answer(DETAIL, detail("Delivery", "DELIVERY", ",\"riderPhone\":\"13700000001\",\"takerPhone\":\"13800000002\""));
        OrderDetailActivity a = openDetail();
        assertEquals("已完成", text(a, R.id.tv_order_state));
        // Each dial goes through a confirmation dialog: the latest dialog is searched first for
        // its prompt and then for its confirm button.
        click(a.findViewById(R.id.img_rider_phone));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定拨打配送员电话吗?"));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // dialed pops the started intent, so the check after the taker tap below sees only the
        // taker's dial.
        assertEquals("tel:13700000001", dialed().getDataString());

        click(a.findViewById(R.id.img_taker_phone));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定拨打客户电话吗?"));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("tel:13800000002", dialed().getDataString());
    }

    @Test
    public void missingPhonesOnlyToast() {
        answer(DETAIL, detail("Payed", "DELIVERY", ""));
        OrderDetailActivity a = openDetail();
        click(a.findViewById(R.id.img_rider_phone));
        assertEquals("未获取到配送员电话", toastText());
        click(a.findViewById(R.id.img_taker_phone));
        assertEquals("未获取到客户电话", toastText());
        // Both taps only toast, so nothing was started and dialed finds no dial intent.
        assertNull(dialed());
    }

    @Test
    public void pullReloadsTheOrder() {
        answer(DETAIL, detail("Payed", "DELIVERY", ""));
        OrderDetailActivity a = openDetail();
        // The new reply replaces the first one, so the state read after the pull proves that a
        // second request went out.
        answer(DETAIL, detail("Cancel", "DELIVERY", ""));
        pull(a.findViewById(R.id.swipe_refresh));
        await(() -> "已取消".equals(text(a, R.id.tv_order_state)));
        // Unlike the refund case, a cancelled delivery order keeps the rider panel visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_rider_info).getVisibility());
    }

    @Test
    public void serverErrorToastsAndLeavesTheScreenEmpty() {
        answer(DETAIL, failure(500, "订单不存在"));
        // openDetail is not used here, because no order arrives; the test waits on the toast
        // instead of on the spinner.
        OrderDetailActivity a = open(OrderDetailActivity.class, new Intent(context(), OrderDetailActivity.class).putExtra("orderId", "o1"));
        await(() -> "订单不存在".equals(toastText()));
        // No order was bound, so the order number field keeps its empty text.
        assertEquals("", text(a, R.id.tv_order_number));
    }

    private static Intent dialed() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null both when nothing was started and when the started intent was not a dial.
        return dial != null && Intent.ACTION_DIAL.equals(dial.getAction()) ? dial : null;
    }

    private static String text(OrderDetailActivity a, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
