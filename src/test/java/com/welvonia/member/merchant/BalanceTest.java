/*
 * Robolectric tests for the merchant balance screens. They cover opening BalanceActivity from the
 * mine tab, its balance and today-list requests, paging on scroll, the empty and error cases, the
 * withdraw hand-off to GetCashActivity2 and the paged history list. Each test sets its backend
 * answers before the screen opens, because the screen sends its first requests as it starts. The
 * `activity` field holds whichever screen is under test, so the `rows` and `text` helpers read
 * views from it.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.ui.balance.BalanceActivity;
import com.welvonia.member.ui.balance.BalanceHistoryActivity;
import com.welvonia.member.ui.balance.GetCashActivity2;
import com.welvonia.member.ui.bottom.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;


public class BalanceTest extends ScreenTest {
    /**
     * Endpoint paths, used both to set answers and to read back the last request sent to each one.
     */
    static final String BALANCE = "member/app/v1/merchant/center/myBalance";
    static final String TODAY = "member/app/v1/merchant/center/todayList";
    static final String HISTORY = "member/app/v1/merchant/center/historyList";

    /**
     * Reassigned when a test moves on to a newly opened screen, such as the history list.
     */
    private Activity activity;

    @Test
    public void mineBalanceEntryOpensBalanceWithMoneyAndTodayList() {
        MainActivity main = openTab(0, MainActivity.class, 2);
        drain();
        // `grid` is assigned inside the loop, so it is not effectively final; it is copied into
        // `mine` so that the await lambda can capture it.
        RecyclerView grid = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) grid = f.getView().findViewById(R.id.rv_mine);
        }
        RecyclerView mine = grid;
        await(() -> mine.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the mine grid is the entry that starts BalanceActivity, as the intent
        // check below shows.
        click(mine.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), next.getComponent().getClassName());

        answer(BALANCE, ok("{\"money\":\"88.50\",\"mobile\":\"13800000000\"}"));
        answer(TODAY, ok("{\"list\":[" + row("订单收入", "+12.00") + "]}"));
        // Opens with the captured intent, so the screen starts exactly as the tap launched it.
        activity = open(BalanceActivity.class, next);
        RecyclerView rv = rows(R.id.rv_list);
        drain();
        assertEquals("¥ 88.50", text(R.id.tv_user_money));
        assertEquals("订单收入", rowText(rv, 0, R.id.tv_name));
        assertEquals("+12.00", rowText(rv, 0, R.id.tv_money_type));
        // The first today-list request asks for page 1 of 10 rows; both values are sent as strings
        // in a JSON body.
        assertEquals("{\"pageSize\":\"10\",\"pageNum\":\"1\"}", backend().last(TODAY).body);
        assertEquals("POST", backend().last(BALANCE).method);
    }

    @Test
    public void fullTodayPageLoadsTheNextAndAppends() {
        // A full page of 10 rows; the answer set after it is what the page-2 request gets.
        answer(TODAY, ok(page(10)));
        openBalance();
        RecyclerView rv = rows(R.id.rv_list);
        answer(TODAY, ok("{\"list\":[" + row("退款", "-3.00") + "]}"));
        // Scrolling to the last of the ten rows starts the next load; the new row must then appear
        // at position 10, after page 1, and not in its place.
        rv.scrollToPosition(9);
        await(() -> backend().last(TODAY).body.contains("\"pageNum\":\"2\""));
        await(() -> "退款".equals(rowText(rv, 10, R.id.tv_name)));
    }

    @Test
    public void emptyTodayListShowsTheEmptyViewAndErrorsKeepTheBalance() {
        answer(BALANCE, ok("{\"money\":\"5.00\",\"mobile\":\"13800000000\"}"));
        answer(TODAY, ok("{\"list\":[]}"));
        openBalance();
        // `rows()` cannot be used here because it waits for a real row with tv_name; an empty list
        // still binds a holder at position 0 that has no tv_name.
        RecyclerView rv = activity.findViewById(R.id.rv_list);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertNull(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name));
        assertEquals("¥ 5.00", text(R.id.tv_user_money));

        // The refresh fails on the balance request; the toast carries the failure message and the
        // amount shown before stays.
        answer(BALANCE, failure(500, "余额失败"));
        pull(activity.findViewById(R.id.swipe_refresh));
        await(() -> "余额失败".equals(toastText()));
        assertEquals("¥ 5.00", text(R.id.tv_user_money));
    }

    @Test
    public void withdrawOpensCashScreenWithBalanceAndMobileAndItsOkReloads() {
        answer(BALANCE, ok("{\"money\":\"88.50\",\"mobile\":\"13800000000\"}"));
        openBalance();
        click(activity.findViewById(R.id.tv_get_money));
        // Withdraw starts for a result; its extras carry the amount without the "¥ " prefix and
        // the mobile from the balance answer.
        ShadowActivity.IntentForResult cash = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GetCashActivity2.class.getName(), cash.intent.getComponent().getClassName());
        assertEquals("Wxpay", cash.intent.getStringExtra("type"));
        assertEquals("88.50", cash.intent.getStringExtra("withdrawMoney"));
        assertEquals("13800000000", cash.intent.getStringExtra("mobile"));

        // Clearing the recorded requests first means `last(BALANCE)` reflects only what the
        // results below trigger: a cancel reloads nothing, while RESULT_OK reloads the balance and
        // restarts the today list at page 1.
        backend().clearRequests();
        shadowOf(activity).receiveResult(cash.intent, Activity.RESULT_CANCELED, null);
        drain();
        assertNull(backend().last(BALANCE));
        shadowOf(activity).receiveResult(cash.intent, Activity.RESULT_OK, null);
        drain();
        assertNotNull(backend().last(BALANCE));
        assertEquals("{\"pageSize\":\"10\",\"pageNum\":\"1\"}", backend().last(TODAY).body);
    }

    @Test
    public void historyEntryOpensHistoryListWhichPages() {
        openBalance();
        click(activity.findViewById(R.id.rel_history_detail));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BalanceHistoryActivity.class.getName(), next.getComponent().getClassName());

        // Set before opening, because the history screen requests page 1 on start.
        answer(HISTORY, ok(page(10)));
        activity = open(BalanceHistoryActivity.class, next);
        RecyclerView rv = rows(R.id.rv);
        // `page(10)` titles its rows with the index appended, so position 0 shows "收入0".
        assertEquals("收入0", rowText(rv, 0, R.id.tv_name));
        answer(HISTORY, ok("{\"list\":[" + row("提现", "-1.00") + "]}"));
        rv.scrollToPosition(9);
        await(() -> "提现".equals(rowText(rv, 10, R.id.tv_name)));
        assertEquals("{\"pageSize\":\"10\",\"pageNum\":\"2\"}", backend().last(HISTORY).body);
    }

    @Test
    public void historyEmptyPageAndFailedNextPage() {
        answer(HISTORY, ok("{\"list\":[]}"));
        activity = open(BalanceHistoryActivity.class, new Intent(context(), BalanceHistoryActivity.class));
        RecyclerView rv = activity.findViewById(R.id.rv);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertNull(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name));
        // The refresh indicator must be off after an empty answer, and again after the failure
        // below.
        assertFalse(swipe.isRefreshing());

        answer(HISTORY, failure(500, "明细加载失败"));
        pull(swipe);
        await(() -> "明细加载失败".equals(toastText()));
        assertFalse(swipe.isRefreshing());

        // A full page answered to a pull; `rows()` then waits until real rows replace the empty
        // view.
        answer(HISTORY, ok(page(10)));
        pull(swipe);
        rows(R.id.rv);
        // Page 2 fails here; the retry below must still ask for page 2, so a failed page does not
        // advance the page number.
        answer(HISTORY, failure(500, "明细失败"));
        rv.scrollToPosition(9);
        await(() -> "明细失败".equals(toastText()));
        answer(HISTORY, ok("{\"list\":[" + row("提现", "-1.00") + "]}"));
        backend().clearRequests();
        // With no view cache, scrolling to the top and back binds the last row again rather than
        // reusing a cached view, which gives the list a new chance to ask for the next page.
        rv.setItemViewCacheSize(0);
        rv.scrollToPosition(0);
        idleFor(0);
        rv.scrollToPosition(9);
        await(() -> backend().last(HISTORY) != null);
        assertEquals("{\"pageSize\":\"10\",\"pageNum\":\"2\"}", backend().last(HISTORY).body);
    }

    /**
     * Logs in before opening, then drains so the first requests and their answers are handled
     * before the test reads the screen.
     */
    private void openBalance() {
        loggedInAs(0);
        activity = open(BalanceActivity.class, new Intent(context(), BalanceActivity.class));
        drain();
    }

    /**
     * Title and money are inserted without escaping, so they must not contain quotes; the other
     * fields are fixed.
     */
    static String row(String title, String money) {
        return "{\"title\":\"" + title + "\",\"createTime\":\"2026-12-16 10:00\",\"moneyDesc\":\"" + money
                + "\",\"arriveStatus\":\"已到账\"}";
    }

    /**
     * Commas go only between items, so `page(0)` gives `{"list":[]}` and `page(2)` gives rows
     * titled "收入0" and "收入1".
     */
    static String page(int n) {
        StringBuilder s = new StringBuilder("{\"list\":[");
        for (int i = 0; i < n; i++) s.append(i == 0 ? "" : ",").append(row("收入" + i, "+1.00"));
        return s.append("]}").toString();
    }

    /**
     * Waits for position 0 to hold a row with tv_name, which tells loaded rows apart from the
     * empty view.
     */
    private RecyclerView rows(int id) {
        RecyclerView rv = activity.findViewById(id);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null
                && rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name) != null);
        return rv;
    }

    /**
     * Returns null rather than failing when the position is past the item count or is not bound,
     * so await lambdas can poll it until appended rows arrive.
     */
    static String rowText(RecyclerView rv, int position, int id) {
        if (position >= rv.getAdapter().getItemCount()) return null;
        rv.scrollToPosition(position);
        // Lets the scroll take effect so the target row is laid out and bound before it is looked
        // up.
        idleFor(0);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        TextView t = h == null ? null : h.itemView.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Assumes the view is a TextView; any other view type throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
