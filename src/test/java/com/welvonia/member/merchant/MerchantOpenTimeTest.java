/*
 * Tests the merchant open-time list and the add-time form against the stubbed backend. Before each
 * test a merchant logs in, and the list path for school c1 and merchant s-1 answers two time
 * slots. The list screen is opened with schoolId c1, and its controller is kept so the add test
 * can pause and resume it to check the reload on return. Deletes go through a confirm dialog. A
 * failed delete or save is reported by toast and leaves the screen as it was; a failed list load
 * also toasts and leaves the spinner running.
 */
package com.welvonia.member.merchant;

import static com.welvonia.member.merchant.MineFragmentTest.CENTER;
import static com.welvonia.member.merchant.MineFragmentTest.MERCHANT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.merchant.AddOpenTimeActivity;
import com.welvonia.member.ui.merchant.MerchantActivity;
import com.welvonia.member.ui.merchant.MerchantOpenTimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MerchantOpenTimeTest extends ScreenTest {
    /**
     * The path segments match the school c1 passed in the intent and the merchantId s-1 seen in
     * the save form.
     */
    private static final String LIST = "member/app/v2/merchantTime/c1/s-1";
    private static final String SAVE = "member/app/v2/merchantTime/save";

    private MerchantOpenTimeActivity times;
    /**
     * Controller of the list screen, kept because it is still needed after another screen has been
     * opened.
     */
    private ActivityController<? extends Activity> timesController;

    @Before
    public void merchant() {
        MineFragmentTest.loginMerchant();
        answer(LIST, ok("[{\"timeId\":\"ot1\",\"startTime\":\"08:00\",\"endTime\":\"11:00\"},"
                + "{\"timeId\":\"ot2\",\"startTime\":\"17:00\",\"endTime\":\"21:00\"}]"));
    }

    @Test
    public void listShowsTheTimesOfTheSchool() {
        openTimes();
        assertEquals("GET", backend().last(LIST).method);
        assertEquals("08:00-11:00", time(0));
        assertEquals("17:00-21:00", time(1));
    }

    @Test
    public void deleteAfterConfirmingRemovesTheRowAndReloadsTheStore() {
        answer("member/app/v2/merchantTime/ot1/delete", ok("null"));
        answer(CENTER, ok(MERCHANT));
        // MerchantActivity is opened first so that, after a delete, a fresh request to CENTER
        // shows the store being reloaded.
        open(MerchantActivity.class, new Intent(context(), MerchantActivity.class));
        drain();
        openTimes();
        // Cleared after the first loads, so the later asserts see only requests made by the
        // delete.
        backend().clearRequests();
        click(row(0).findViewById(R.id.img_delete));
        clickDialog("确定");
        drain();
        assertEquals("DELETE", backend().last("member/app/v2/merchantTime/ot1/delete").method);
        // The row for ot1 is gone, and ot2 has moved to position 0.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("17:00-21:00", time(0));
        assertNotNull(backend().last(CENTER));
    }

    @Test
    public void aCancelledOrRefusedDeleteKeepsTheRow() {
        answer("member/app/v2/merchantTime/ot1/delete", failure(500, "删除失败"));
        openTimes();
        click(row(0).findViewById(R.id.img_delete));
        // Cancel must send no DELETE at all. Only the second, confirmed tap reaches the backend,
        // which refuses it.
        clickDialog("取消");
        drain();
        assertTrue(backend().requests().stream().noneMatch(r -> "DELETE".equals(r.method)));
        click(row(0).findViewById(R.id.img_delete));
        clickDialog("确定");
        await(() -> "删除失败".equals(toastText()));
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        answer(LIST, ok("[]"));
        openTimes();
        // An empty array makes the empty-view row appear in the list.
        await(() -> list().findViewById(R.id.tv_no_data) != null);
    }

    @Test
    public void addedTimeIsSavedForTheSchoolAndTheListReloads() {
        answer(SAVE, ok("null"));
        openTimes();
        // The add action sits in the options menu and starts AddOpenTimeActivity.
        shadowOf(times).clickMenuItem(R.id.img_add);
        Intent next = shadowOf(times).getNextStartedActivity();
        assertEquals(AddOpenTimeActivity.class.getName(), next.getComponent().getClassName());
        AddOpenTimeActivity add = open(AddOpenTimeActivity.class, next);
        // Hours are 24-hour and single digits are padded: 9, 30 shows as 09:30, and 13, 0 is sent
        // as 13:00.
        pick(add, R.id.tv_start_time, 9, 30);
        pick(add, R.id.tv_end_time, 13, 0);
        assertEquals("09:30", ((TextView) add.findViewById(R.id.tv_start_time)).getText().toString());
        click(add.findViewById(R.id.tv_confirm));
        await(() -> "添加成功".equals(toastText()));
        Request save = backend().last(SAVE);
        assertEquals("POST", save.method);
        // The form posts merchantId and schoolId along with the times. The schoolId c1 came from
        // the list screen's intent extra.
        assertEquals("s-1", save.formParams.get("merchantId"));
        assertEquals("c1", save.formParams.get("schoolId"));
        assertEquals("09:30", save.formParams.get("startTime"));
        assertEquals("13:00", save.formParams.get("endTime"));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        backend().clearRequests();
        // Pausing and resuming the list screen is what makes it fetch the list again after the
        // form returns.
        timesController.pause().resume();
        drain();
        assertNotNull(backend().last(LIST));
    }

    @Test
    public void addNeedsBothTimesAndAServerErrorKeepsTheScreen() {
        AddOpenTimeActivity add = open(AddOpenTimeActivity.class,
                new Intent(context(), AddOpenTimeActivity.class).putExtra("schoolId", "c1"));
        // Each missing time blocks the post with its own toast, start first, then end.
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择开始时间", toastText());
        pick(add, R.id.tv_start_time, 9, 0);
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择结束时间", toastText());
        drain();
        assertNull(backend().last(SAVE));

        answer(SAVE, failure(500, "时间段重叠"));
        // An end of 08:00 before a start of 09:00 is still posted. Here the server refuses it, and
        // the form stays open.
        pick(add, R.id.tv_end_time, 8, 0);
        click(add.findViewById(R.id.tv_confirm));
        await(() -> "时间段重叠".equals(toastText()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void listServerErrorToastsAndKeepsTheSpinner() {
        answer(LIST, failure(500, "查询失败"));
        openTimes();
        await(() -> "查询失败".equals(toastText()));
        // Unlike the coupon list, a failed load leaves the spinner running and adds no empty-view
        // row.
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) times.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    private void openTimes() {
        times = open(MerchantOpenTimeActivity.class,
                new Intent(context(), MerchantOpenTimeActivity.class).putExtra("schoolId", "c1"));
        // The controller is captured right after this open, before a later open can replace it.
        timesController = controller;
        drain();
    }

    private RecyclerView list() {
        return times.findViewById(R.id.rv);
    }

    private View row(int position) {
        // Waits for the holder to be bound before reading it.
        await(() -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String time(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_time)).getText().toString();
    }

    private static void pick(Activity a, int field, int hour, int minute) {
        click(a.findViewById(field));
        // The TimePicker is found inside the timepicker container that the tap shows, and
        // btnSubmit confirms it.
        TimePicker picker = findView(a.findViewById(R.id.timepicker), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        click(a.findViewById(R.id.btnSubmit));
    }

    private static void clickDialog(String label) {
        // Looks up the button by its label in the newest dialog's decor view.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }
}
