/*
 * Tests the merchant's "我的" tab in MainActivity: the store header from the merchant-centre reply,
 * the income and order counts, the open-state picker, the entry grid and the customer-service
 * call. merchant() logs in as a merchant and stubs the centre, count and service-phone replies.
 * The constants CENTER and MERCHANT and the method loginMerchant are package-visible so that
 * MerchantProfileTest can set up the same merchant. Tests open the tab with openMine and then find
 * views inside the fragment tagged "我的", so view and text only work after openMine.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.print.SearchBluetoothActivity;
import com.welvonia.member.ui.balance.BalanceActivity;
import com.welvonia.member.ui.coupons.CouponsActivity;
import com.welvonia.member.ui.merchant.MerchantActivity;
import com.welvonia.member.ui.merchant.MerchantSchoolActivity;
import com.welvonia.member.ui.productmanager.SortManagerActivity;
import com.welvonia.member.ui.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MineFragmentTest extends ScreenTest {
    static final String CENTER = "member/app/v1/merchant/center";
    private static final String COUNT = "member/app/v1/merchant/center/orderCount";
    private static final String PHONE = "member/app/v1/common/commonInfo";
    static final String MERCHANT = "{\"name\":\"阿香米线\",\"mobile\":\"13900000001\",\"schoolId\":\"c1\",\"schoolName\":\"一中\","
            + "\"openState\":\"Y\",\"typeId\":\"t1\",\"typeTitle\":\"快餐\",\"lunchBoxAmount\":1.5,\"shippingFee\":2,\"startPrice\":15,"
            + "\"isAutoOrder\":\"Y\",\"sendToTime\":\"30\",\"description\":\"好吃\",\"announcement\":\"照常营业\","
            + "\"logo\":\"https://img.example/images/merchants/2024/logo.jpg\",\"businessLicenses\":[\"https://img.example/images/merchants/2024/lic.jpg\"],"
            + "\"merchantOpenTimeList\":[{\"startTime\":\"08:00\",\"endTime\":\"11:00\"},{\"startTime\":\"17:00\",\"endTime\":\"21:00\"}],"
            + "\"merchantsPhotoList\":[{\"photo\":\"https://img.example/images/merchants/2024/p1.jpg\"}]}";

    private MainActivity activity;

    @Before
    public void merchant() {
        loginMerchant();
        answer(CENTER, ok(MERCHANT));
        // The money figures come back as strings and are shown with two decimals: "12.5" becomes
        // "12.50" and "1000.456" is rounded to "1000.46".
        answer(COUNT, ok("{\"todayMoney\":\"12.5\",\"todayOrderCount\":\"5\",\"lastMonthMoney\":\"300\",\"lastMonthOrderCount\":\"120\","
                + "\"totalMoney\":\"1000.456\",\"totalOrderCount\":\"800\"}"));
        answer(PHONE, ok("[{\"value\":\"4000000001\"}]"));
    }

    /** A merchant login: the role and the login entity that holds the merchant id. */
    static void loginMerchant() {
        // Role 0 plus a stored login entity with merchantId "s-1"; that id is what the open-state
        // path "member/app/v1/merchant/s-1/N" and the school list query are built from.
        loggedInAs(0);
        UserHelper.getInstance().saveLoginEntity(context(), "{\"access_token\":\"tok-1\",\"merchantId\":\"s-1\"}");
    }

    @Test
    public void mineTabShowsTheMerchantCentreAndOrderCounts() {
        openMine();
        assertEquals("一中", text(R.id.tv_school_name));
        assertEquals("营业时间:08:00-11:00  17:00-21:00  ", text(R.id.tv_open_time));
        assertEquals("营业中", text(R.id.tv_merchant_status));
        assertEquals("12.50", text(R.id.tv_today_income));
        assertEquals("5", text(R.id.tv_today_order));
        assertEquals("300.00", text(R.id.tv_mouth_income));
        assertEquals("120", text(R.id.tv_mouth_orders));
        assertEquals("1000.46", text(R.id.tv_total_income));
        assertEquals("800", text(R.id.tv_total_orders));
        // The service phone is fetched from commonInfo with type "kfPhone".
        assertEquals("kfPhone", backend().last(PHONE).queryParams.get("type"));
    }

    @Test
    public void returningToTheTabReloadsAll() {
        openMine();
        backend().clearRequests();
        // Pausing and resuming the activity makes the tab request the centre, counts and phone
        // again; clearing first shows these are new requests.
        controller.pause().resume();
        drain();
        assertNotNull(backend().last(CENTER));
        assertNotNull(backend().last(COUNT));
        assertNotNull(backend().last(PHONE));
    }

    @Test
    public void openStatePickerClosesTheShop() {
        answer("member/app/v1/merchant/s-1/N", ok("\"已打烊\""));
        openMine();
        click(view(R.id.ll_merchant_status));
        // The status arrow is disabled while the picker is open and enabled again once a choice or
        // a cancel closes it.
        assertFalse(view(R.id.img_merchant_status).isEnabled());
        NumberPicker wheel = findView(content(activity), NumberPicker.class);
        assertEquals(0, wheel.getValue());
        wheel.setValue(1);
        click(findText(content(activity), "完成"));
        // The label changes as soon as "完成" is pressed, before the PUT reply arrives.
        assertEquals("休息中", text(R.id.tv_merchant_status));
        assertTrue(view(R.id.img_merchant_status).isEnabled());
        await(() -> "已打烊".equals(toastText()));
        assertEquals("PUT", backend().last("member/app/v1/merchant/s-1/N").method);
        click(view(R.id.ll_merchant_status));
        // Reopening the picker starts at index 1, so the chosen state was kept.
        assertEquals(1, findView(content(activity), NumberPicker.class).getValue());
        click(findText(content(activity), "取消"));
    }

    @Test
    public void cancellingThePickerSendsNothing() {
        openMine();
        click(view(R.id.ll_merchant_status));
        findView(content(activity), NumberPicker.class).setValue(1);
        click(findText(content(activity), "取消"));
        assertEquals("营业中", text(R.id.tv_merchant_status));
        assertTrue(view(R.id.img_merchant_status).isEnabled());
        assertNull(findView(content(activity), NumberPicker.class));
        drain();
        // Cancelling sends no PUT, even though the wheel was moved to index 1.
        assertTrue(backend().requests().stream().noneMatch(r -> "PUT".equals(r.method)));
    }

    @Test
    public void gridEntriesOpenTheirScreens() {
        openMine();
        // Grid positions line up with this array. Position 6 is the customer-service entry, which
        // opens a dialog instead of a screen, so it is skipped.
        Class<?>[] screens = {BalanceActivity.class, MerchantActivity.class, CouponsActivity.class, SearchBluetoothActivity.class,
                SettingActivity.class, SortManagerActivity.class, null, MerchantSchoolActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            click(entry(i));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the category entry (index 5, SortManagerActivity) passes isMine as true.
            assertEquals(i == 5, next.getBooleanExtra("isMine", false));
        }
    }

    @Test
    public void everyGridScreenOpensFromItsIntent() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(BalanceActivity.class, MerchantActivity.class,
                CouponsActivity.class, SearchBluetoothActivity.class, SettingActivity.class, SortManagerActivity.class,
                MerchantSchoolActivity.class)) {
            // Each screen is started directly with the same extras the grid would give it, to
            // check that none of them closes itself at once.
            Activity opened = open(screen, new Intent(context(), screen).putExtra("isMine", screen == SortManagerActivity.class));
            drain();
            assertFalse(screen.getSimpleName(), opened.isFinishing());
        }
    }

    @Test
    public void customerServiceDialsTheCommonInfoPhoneAfterConfirming() {
        openMine();
        click(entry(6));
        clickDialog("确定");
        assertEquals("tel:4000000001", dialed().getDataString());
    }

    @Test
    public void withoutACommonInfoPhoneTheFallbackNumberIsDialed() {
        answer(PHONE, ok("[]"));
        openMine();
        click(entry(6));
        clickDialog("确定");
        // When commonInfo returns an empty list, the dial falls back to 13800000000.
        assertEquals("tel:13800000000", dialed().getDataString());
    }

    @Test
    public void serverErrorsToastAndKeepWhatIsShown() {
        openMine();
        answer(CENTER, failure(500, "商家信息失败"));
        answer(COUNT, failure(500, "统计失败"));
        SwipeRefreshLayout swipe = view(R.id.swipe_refresh);
        pull(swipe);
        drain();
        // After the failed refresh the header and counts keep their earlier values.
        assertEquals("阿香米线", text(R.id.tv_nick_name));
        assertEquals("12.50", text(R.id.tv_today_income));
        // The swipe indicator is still spinning after the failed refresh.
        assertTrue(swipe.isRefreshing());

        answer("member/app/v1/merchant/s-1/N", failure(500, "操作失败"));
        click(view(R.id.ll_merchant_status));
        findView(content(activity), NumberPicker.class).setValue(1);
        click(findText(content(activity), "完成"));
        await(() -> "操作失败".equals(toastText()));
    }

    private void openMine() {
        // Opens MainActivity on the tab at index 2.
        activity = openTab(0, MainActivity.class, 2);
        drain();
        // The view can still be null before the fragment is created, so that is checked before its
        // text is read.
        await(() -> view(R.id.tv_nick_name) != null && "阿香米线".equals(text(R.id.tv_nick_name)));
        // The centre and count replies arrive separately, so the test also waits for the last
        // count field.
        await(() -> "800".equals(text(R.id.tv_total_orders)));
    }

    private View entry(int position) {
        RecyclerView rv = view(R.id.rv_mine);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickDialog(String label) {
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    private static Intent dialed() {
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null unless the next activity started by the application is a dial intent.
        return dial != null && Intent.ACTION_DIAL.equals(dial.getAction()) ? dial : null;
    }

    private <V extends View> V view(int id) {
        // The tab is found by its fragment tag, so views outside the "我的" fragment cannot be
        // reached through this.
        return activity.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
