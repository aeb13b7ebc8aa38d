/*
 * Exercises SortManagerActivity, the goods category list, together with AddEditSortActivity for
 * adding and editing, and with the product editor as a caller that picks a category. Every test
 * gets canned replies for list, save, update and delete. The test registers itself on the default
 * EventBus, so each ProductEvent posted during a test lands in events. Opened with isMine, a row
 * tap picks nothing; opened from the product editor without it, a tap returns the chosen
 * SortListEntity with RESULT_OK. Successful writes toast and post one ProductEvent; failed or
 * cancelled ones leave the rows and events unchanged.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.entity.SortListEntity;
import com.welvonia.member.eventbus.ProductEvent;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.productmanager.AddEditSortActivity;
import com.welvonia.member.ui.productmanager.NewAddEditProductActivity;
import com.welvonia.member.ui.productmanager.SortManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

public class SortManagerTest extends ScreenTest {
    private static final String LIST = "member/app/v1/goodsType/getList";
    private static final String SAVE = "member/app/v1/goodsType/save";
    private static final String UPDATE = "member/app/v1/goodsType/update";
    /**
     * The delete path carries the category id, so only deletes of t1 are answered.
     */
    private static final String DELETE = "member/app/v1/goodsType/t1/delete";
    private static final String TWO = "[{\"goodsTypeId\":\"t1\",\"title\":\"主食\",\"sort\":\"1\"},"
            + "{\"goodsTypeId\":\"t2\",\"title\":\"饮品\",\"sort\":\"2\"}]";

    /**
     * Fresh for each test and filled by onProduct.
     */
    private final List<ProductEvent> events = new ArrayList<>();

    @Before
    public void answers() {
        loggedInAs(0);
        answer(LIST, ok(TWO));
        answer(SAVE, ok("\"ok\""));
        answer(UPDATE, ok("\"ok\""));
        answer(DELETE, ok("\"删除成功\""));
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // The default bus outlives the test, so without unregistering it would keep delivering
        // events to this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method through the annotation and calls it for each posted ProductEvent.
     * With no thread mode given, it runs on the posting thread.
     */
    @Subscribe
    public void onProduct(ProductEvent event) {
        events.add(event);
    }

    @Test
    public void mineEntryOpensTheListWhereARowTapPicksNothing() {
        Activity main = openTab(0, MainActivity.class, 2);
        RecyclerView grid = main.findViewById(R.id.rv_mine);
        // Item 5 of the Mine grid must open the category list.
        click(row(grid, 5));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SortManagerActivity.class.getName(), started.getComponent().getClassName());

        Activity sorts = openSorts(started);
        assertEquals("GET", backend().last(LIST).method);
        RecyclerView rv = sorts.findViewById(R.id.rv);
        assertEquals("主食", text(row(rv, 0), R.id.tv_sort_name));
        assertEquals("2", text(row(rv, 1), R.id.tv_sort_number));
        // In this mode, tapping a row must not finish the screen.
        click(row(rv, 1));
        assertFalse(sorts.isFinishing());
    }

    @Test
    public void productScreenPicksACategoryFromTheList() {
        // The product editor is opened with t1 selected, and its category button opens the list
        // for a result.
        NewAddEditProductActivity product = open(NewAddEditProductActivity.class,
                new Intent(context(), NewAddEditProductActivity.class).putExtra("typeId", "t1").putExtra("typeTitle", "主食"));
        click(product.findViewById(R.id.tv_select_category));
        IntentForResult pick = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(SortManagerActivity.class.getName(), pick.intent.getComponent().getClassName());

        Activity sorts = openSorts(pick.intent);
        click(row(sorts.findViewById(R.id.rv), 1));
        assertTrue(sorts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sorts).getResultCode());
        Intent result = shadowOf(sorts).getResultIntent();
        // Row 1 is t2, which comes back as a serializable SortListEntity.
        assertEquals("t2", ((SortListEntity) result.getSerializableExtra("sortListEntity")).getGoodsTypeId());

        // Feeding the result back relabels the product editor's category with t2's title.
        shadowOf(product).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("饮品", text(product.findViewById(android.R.id.content), R.id.tv_select_category));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        answer(LIST, ok("[]"));
        Activity sorts = openSorts(mine());
        RecyclerView rv = sorts.findViewById(R.id.rv);
        // An empty reply shows a single row holding the no-data text.
        assertEquals("暂无数据", text(row(rv, 0), R.id.tv_no_data));
    }

    @Test
    public void deleteAfterConfirmRemovesTheRowAndTellsTheProductScreens() {
        // Only t1 is listed, so deleting it leaves the list showing the empty row.
        answer(LIST, ok("[{\"goodsTypeId\":\"t1\",\"title\":\"主食\",\"sort\":\"1\"}]"));
        Activity sorts = openSorts(mine());
        RecyclerView rv = sorts.findViewById(R.id.rv);
        click(row(rv, 0).findViewById(R.id.img_delete));
        clickText("确定");
        drain();
        assertEquals("DELETE", backend().last(DELETE).method);
        assertEquals("删除成功", toastText());
        // Exactly one ProductEvent is posted, the event the goods tab reloads on.
        assertEquals(1, events.size());
        assertEquals("暂无数据", text(row(rv, 0), R.id.tv_no_data));
    }

    @Test
    public void deleteCancelledSendsNothing() {
        Activity sorts = openSorts(mine());
        RecyclerView rv = sorts.findViewById(R.id.rv);
        click(row(rv, 0).findViewById(R.id.img_delete));
        clickText("取消");
        drain();
        assertNull(backend().last(DELETE));
        // Both rows stay after cancelling.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void addSavesANewCategoryAndTheListReloads() throws Exception {
        Activity sorts = openSorts(mine());
        click(sorts.findViewById(R.id.toolbar_subtitle));
        IntentForResult add = shadowOf(sorts).getNextStartedActivityForResult();
        Activity editor = open(AddEditSortActivity.class, add.intent);
        assertEquals("添加分类", text(editor.findViewById(android.R.id.content), R.id.toolbar_title));
        ((EditText) editor.findViewById(R.id.et_sort_name)).setText("小吃");
        ((EditText) editor.findViewById(R.id.et_sort_number)).setText("3");
        click(editor.findViewById(R.id.tv_confirm));
        drain();
        Request r = backend().last(SAVE);
        assertEquals("POST", r.method);
        JSONObject body = new JSONObject(r.body);
        assertEquals("小吃", body.getString("title"));
        assertEquals("3", body.getString("sort"));
        // An add sends no goodsTypeId, while the update below sends the tapped category's id.
        assertFalse(body.has("goodsTypeId"));
        assertEquals("添加分类成功", toastText());
        assertEquals(1, events.size());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        backend().clearRequests();
        // A RESULT_OK from the editor makes the list reload.
        shadowOf(sorts).receiveResult(add.intent, Activity.RESULT_OK, null);
        drain();
        assertEquals("GET", backend().last(LIST).method);
    }

    @Test
    public void editUpdatesTheTappedCategory() throws Exception {
        Activity sorts = openSorts(mine());
        click(row(sorts.findViewById(R.id.rv), 1).findViewById(R.id.img_edit));
        IntentForResult edit = shadowOf(sorts).getNextStartedActivityForResult();
        Activity editor = open(AddEditSortActivity.class, edit.intent);
        EditText name = editor.findViewById(R.id.et_sort_name);
        assertEquals("饮品", name.getText().toString());
        assertEquals("2", ((EditText) editor.findViewById(R.id.et_sort_number)).getText().toString());
        name.setText("饮料");
        click(editor.findViewById(R.id.tv_confirm));
        drain();
        Request r = backend().last(UPDATE);
        assertEquals("PUT", r.method);
        JSONObject body = new JSONObject(r.body);
        // The update names the tapped category, t2, together with the new title.
        assertEquals("t2", body.getString("goodsTypeId"));
        assertEquals("饮料", body.getString("title"));
        assertEquals("修改分类成功", toastText());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorAsksForNameThenSortAndACancelledEditorCausesNoReload() {
        Activity sorts = openSorts(mine());
        click(sorts.findViewById(R.id.toolbar_subtitle));
        IntentForResult add = shadowOf(sorts).getNextStartedActivityForResult();
        Activity editor = open(AddEditSortActivity.class, add.intent);
        // The name is checked first, then the sort; each gap only toasts its prompt and sends
        // nothing.
        click(editor.findViewById(R.id.tv_confirm));
        assertEquals("请输入分类名称", toastText());
        ((EditText) editor.findViewById(R.id.et_sort_name)).setText("小吃");
        click(editor.findViewById(R.id.tv_confirm));
        assertEquals("请输入分类排序", toastText());
        drain();
        assertNull(backend().last(SAVE));

        backend().clearRequests();
        // A cancelled editor must not trigger a reload.
        shadowOf(sorts).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        drain();
        assertNull(backend().last(LIST));
    }

    @Test
    public void aFailedDeleteKeepsTheRow() {
        answer(DELETE, failure(500, "分类下有商品"));
        Activity sorts = openSorts(mine());
        RecyclerView rv = sorts.findViewById(R.id.rv);
        click(row(rv, 0).findViewById(R.id.img_delete));
        clickText("确定");
        drain();
        assertEquals("分类下有商品", toastText());
        // The message from the 500 reply is toasted, both rows stay and no event is posted.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(events.isEmpty());
    }

    private static Intent mine() {
        // Intent for the list in mine mode, where a row tap picks nothing.
        return new Intent(context(), SortManagerActivity.class).putExtra("isMine", true);
    }

    private Activity openSorts(Intent intent) {
        Activity a = open(SortManagerActivity.class, intent);
        // Drains so the first list load has been answered before the caller checks rows.
        drain();
        return a;
    }

    private static void clickText(String label) {
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    private static View row(RecyclerView rv, int position) {
        // Waits for the holder, because rows bind only after the asynchronous reply.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
