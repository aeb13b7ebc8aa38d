/*
 * Robolectric screen tests for the merchant coupon list and the coupon release form, run against a
 * stubbed backend whose answers are set per path before a screen sends its request. The @Before
 * method logs in and gives the list and save paths default answers. Single tests replace an answer
 * either before opening a screen or just before the request it should affect. The activity field
 * holds whichever screen is under test, and fill, pickDate, rows and assertToast all read views
 * from it, so openList, openRelease or an explicit open must set it first. Each test checks the
 * requests the stub recorded together with the views and toasts shown.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.coupons.CouponsActivity;
import com.welvonia.member.ui.coupons.ReleaseCouponsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class MerchantCouponsTest extends ScreenTest {
    private static final String LIST = "member/app/v1/merchant/coupon/getMerchantList";
    private static final String SAVE = "member/app/v1/merchant/coupon/save";
    /**
     * One coupon row reused by every list answer. totalCount 4 and canUseCount 1 match the
     * expected 75.0% used, since (4 - 1) / 4 = 0.75.
     */
    private static final String ROW = "{\"id\":\"c1\",\"name\":\"满减券\",\"faceValue\":\"5\",\"minUseMoney\":\"20\","
            + "\"validateStartDate\":\"2026-01-01\",\"validateEndDate\":\"2026-01-31\",\"remark\":\"堂食可用\",\"totalCount\":4,\"canUseCount\":1}";

    /**
     * Screen currently under test. The release test points it at the release form while keeping
     * the list screen in a local variable.
     */
    private Activity activity;

    @Before
    public void answers() {
        loggedInAs(0);
        // Defaults are a one-row list page and a successful save; tests that need other answers
        // override them before opening the screen.
        answer(LIST, page(ROW));
        answer(SAVE, ok("\"ok\""));
    }

    @Test
    public void mineEntryOpensTheCouponList() {
        Activity main = openTab(0, MainActivity.class, 2);
        // Row 2 of the mine list on tab 0 should start CouponsActivity, and the started intent is
        // then opened as a real screen.
        click(row(main.findViewById(R.id.rv_mine), 2));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), started.getComponent().getClassName());

        openList(started);
        Request r = backend().last(LIST);
        // The first request asks for page 1 with page size 15, the size that decides whether a
        // further page is requested.
        assertEquals("1", r.queryParams.get("pageNum"));
        assertEquals("15", r.queryParams.get("pageSize"));
        View row = row(rows(), 0);
        assertEquals("满减券", text(row, R.id.tv_name));
        assertEquals("5", text(row, R.id.tv_coupons_amount));
        // minUseMoney 20 fills the threshold text, and the start and end dates are joined with a
        // dash.
        assertEquals("满20元可用", text(row, R.id.tv_man_jian));
        assertEquals("2026-01-01-2026-01-31", text(row, R.id.tv_time));
        assertEquals("75.0%已使用", text(row, R.id.tv_used_progress));
        // The spinner must be off once the first page has loaded.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void aFullPageAsksForTheNextAndAShortOneEndsPaging() throws Exception {
        // Fifteen copies of ROW fill exactly one page of size 15, which makes the list ask for
        // page 2.
        StringBuilder full = new StringBuilder(ROW);
        for (int i = 1; i < 15; i++) full.append(',').append(ROW);
        answer(LIST, page(full.toString()));
        openList(new Intent(context(), CouponsActivity.class));
        RecyclerView rv = rows();
        await(() -> rv.getAdapter().getItemCount() == 15);
        // Requests are cleared and the answer swapped to a single row, so the next request seen is
        // page 2 and its short answer ends paging.
        backend().clearRequests();
        answer(LIST, page(ROW));

        // Scrolling to the last row triggers the next page, giving 15 + 1 = 16 rows.
        rv.scrollToPosition(14);
        assertEquals("15", awaitRequest(LIST, "pageNum", "2").queryParams.get("pageSize"));
        await(() -> rv.getAdapter().getItemCount() == 16);

        backend().clearRequests();
        // Page 2 held 1 row, fewer than 15, so scrolling to its end must send no request. The idle
        // and the short sleep give any stray request time to show up before the null check.
        rv.scrollToPosition(15);
        idleFor(10);
        Thread.sleep(300);
        assertNull(backend().last(LIST));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        // An empty list array makes the adapter show a single empty-view row at position 0.
        answer(LIST, page(""));
        openList(new Intent(context(), CouponsActivity.class));
        assertEquals("暂无数据", text(row(rows(), 0), R.id.tv_no_data));
    }

    @Test
    public void aFailedLoadToastsStopsTheSpinnerAndShowsTheEmptyView() {
        // A 500 answer must put its message in a toast, stop the spinner and leave the empty-view
        // row.
        answer(LIST, failure(500, "优惠券加载失败"));
        openList(new Intent(context(), CouponsActivity.class));
        assertEquals("优惠券加载失败", toastText());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals("暂无数据", text(row(rows(), 0), R.id.tv_no_data));
    }

    @Test
    public void aFailedNextPageKeepsTheRowsShown() {
        StringBuilder full = new StringBuilder(ROW);
        for (int i = 1; i < 15; i++) full.append(',').append(ROW);
        answer(LIST, page(full.toString()));
        openList(new Intent(context(), CouponsActivity.class));
        RecyclerView rv = rows();
        await(() -> rv.getAdapter().getItemCount() == 15);
        // The failure is swapped in only after page 1 is shown, so only the page 2 request fails
        // and the 15 loaded rows must stay.
        answer(LIST, failure(500, "第二页失败"));
        rv.scrollToPosition(14);
        awaitRequest(LIST, "pageNum", "2");
        drain();
        assertEquals("第二页失败", toastText());
        assertEquals(15, rv.getAdapter().getItemCount());
    }

    @Test
    public void releaseFromTheListSendsTheCouponAndReloadsTheList() throws Exception {
        openList(new Intent(context(), CouponsActivity.class));
        Activity list = activity;
        // The toolbar subtitle acts as the release button and starts the form for a result.
        TextView subtitle = list.findViewById(R.id.toolbar_subtitle);
        assertEquals("发布", subtitle.getText().toString());
        click(subtitle);
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        activity = open(ReleaseCouponsActivity.class, started);
        fill(R.id.et_coupons_title, "新客券");
        // DatePicker months count from zero, so month 1 is February: 2026, 1, 5 becomes 2026-02-05
        // and 2026, 1, 20 becomes 2026-02-20.
        pickDate(R.id.rel_select_start_time, 2026, 1, 5);
        pickDate(R.id.rel_select_end_time, 2026, 1, 20);
        assertEquals("2026-02-05", text(activity.findViewById(android.R.id.content), R.id.tv_select_start_time));
        fill(R.id.et_face_money, "5");
        fill(R.id.et_total_number, "100");
        fill(R.id.et_min_user_money, "30");
        fill(R.id.et_only_zhang, "1");
        fill(R.id.et_remark, "仅外卖");
        click(activity.findViewById(R.id.tv_release));
        drain();
        Request r = backend().last(SAVE);
        assertEquals("POST", r.method);
        // The save body is JSON with every value as a string. openMinUseMoney is Y because the
        // threshold option was left on.
        JSONObject body = new JSONObject(r.body);
        assertEquals("新客券", body.getString("name"));
        assertEquals("2026-02-05", body.getString("validateStartDate"));
        assertEquals("2026-02-20", body.getString("validateEndDate"));
        assertEquals("5", body.getString("faceValue"));
        assertEquals("100", body.getString("totalCount"));
        assertEquals("Y", body.getString("openMinUseMoney"));
        assertEquals("30", body.getString("minUseMoney"));
        assertEquals("1", body.getString("countPerPerson"));
        assertEquals("仅外卖", body.getString("remark"));
        assertEquals("发布成功", toastText());
        // A successful save shows a toast, finishes the form and returns RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        backend().clearRequests();
        // Delivering that result to the list must reload it from page 1. Requests are cleared
        // first so that only the reload can match.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        awaitRequest(LIST, "pageNum", "1");
    }

    @Test
    public void releaseChecksEachFieldInTurn() {
        // Each assertToast taps release once. Every step fills one more field and expects the
        // message for the next missing one, so the order of the checks is fixed.
        openRelease();
        assertToast("请输入优惠券名称");
        fill(R.id.et_coupons_title, "新客券");
        assertToast("请选择开始时间");
        pickDate(R.id.rel_select_start_time, 2026, 1, 5);
        assertToast("请选择结束时间");
        // An end date before the start date is refused, while the same day, 2026-02-05 to
        // 2026-02-05, passes.
        pickDate(R.id.rel_select_end_time, 2026, 1, 4);
        assertToast("结束时间不能早于开始时间");
        pickDate(R.id.rel_select_end_time, 2026, 1, 5);
        // A face value of 0 gets the same message as an empty one.
        fill(R.id.et_face_money, "0");
        assertToast("请输入优惠券面值");
        fill(R.id.et_face_money, "5");
        assertToast("请输入发放总量");
        fill(R.id.et_total_number, "10");
        assertToast("请输入使用门槛金额");
        fill(R.id.et_min_user_money, "20");
        assertToast("请输入每人限领张数");
        // No tap got past validation, so nothing must have been saved.
        drain();
        assertNull(backend().last(SAVE));
    }

    @Test
    public void noThresholdHidesTheMinimumAndSendsNone() throws Exception {
        openRelease();
        fill(R.id.et_coupons_title, "无门槛券");
        pickDate(R.id.rel_select_start_time, 2026, 1, 5);
        pickDate(R.id.rel_select_end_time, 2026, 1, 5);
        fill(R.id.et_face_money, "3");
        fill(R.id.et_total_number, "10");
        fill(R.id.et_min_user_money, "20");
        // The minimum was filled with 20 first; choosing no threshold hides its row, and the body
        // must then send N with an empty minUseMoney.
        click(activity.findViewById(R.id.rb_no_money));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_min_user_money).getVisibility());
        fill(R.id.et_only_zhang, "2");
        click(activity.findViewById(R.id.tv_release));
        drain();
        JSONObject body = new JSONObject(backend().last(SAVE).body);
        assertEquals("N", body.getString("openMinUseMoney"));
        assertEquals("", body.getString("minUseMoney"));
    }

    @Test
    public void aRefusedReleaseKeepsTheForm() {
        // The save answers 500, so the form must show the message and stay open.
        answer(SAVE, failure(500, "发布失败"));
        openRelease();
        fill(R.id.et_coupons_title, "新客券");
        pickDate(R.id.rel_select_start_time, 2026, 1, 5);
        pickDate(R.id.rel_select_end_time, 2026, 1, 5);
        fill(R.id.et_face_money, "5");
        fill(R.id.et_total_number, "10");
        fill(R.id.et_min_user_money, "20");
        fill(R.id.et_only_zhang, "1");
        click(activity.findViewById(R.id.tv_release));
        drain();
        assertEquals("发布失败", toastText());
        assertFalse(activity.isFinishing());
    }

    private static String page(String rows) {
        // count is always 1 whatever rows are passed, so the paging tests depend on the row count
        // compared with pageSize 15, not on count.
        return ok("{\"count\":1,\"pageNum\":1,\"pageSize\":15,\"list\":[" + rows + "]}");
    }

    private void openList(Intent intent) {
        activity = open(CouponsActivity.class, intent);
        // Draining after open lets the first page load before a test reads rows or the spinner.
        drain();
    }

    private void openRelease() {
        activity = open(ReleaseCouponsActivity.class, new Intent(context(), ReleaseCouponsActivity.class));
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.rv);
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void assertToast(String expected) {
        // Taps release and checks the toast it raised, so each call is one validation attempt.
        click(activity.findViewById(R.id.tv_release));
        assertEquals(expected, toastText());
    }

    /**
     * Taps the date row, sets the picker found in the content view and confirms with the 确定
     * button. month is zero-based, as in DatePicker.
     */
    private void pickDate(int row, int year, int month, int day) {
        click(activity.findViewById(row));
        View content = activity.findViewById(android.R.id.content);
        findView(content, DatePicker.class).updateDate(year, month, day);
        click(findText(content, "确定"));
    }

    private static View row(RecyclerView rv, int position) {
        // Waits until the holder is bound, since rows may not be laid out yet when the page
        // arrives.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
