/*
 * Drives the goods tab of MainActivity under Robolectric against canned backend replies: the list
 * call returns two categories, the first with two goods and the second with none. Each test opens
 * the tab through openGoods, acts on rows found by adapter position, drains pending work and then
 * checks what the backend recorded, the toast, the latest dialog or the started intent. Rows are
 * bound only after a reply arrives, so row waits for the view holder before returning it. The
 * login entity stored by openGoods is cleared after every test, so the next test starts without a
 * merchant.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvonia.member.ImagePagerUtilActivity;
import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.eventbus.ProductEvent;
import com.welvonia.member.ui.productmanager.NewAddEditProductActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The very tall screen keeps every row of both lists laid out, because
 * findViewHolderForAdapterPosition returns null for rows that are off screen.
 */
@Config(qualifiers = "h2000dp")
public class ProductManagerTest extends ScreenTest {
    private static final String LIST = "member/app/v1/merchantGoodsList";
    private static final String SORT = "member/app/v2/goods/sort";
    private static final String IMAGE = "https://oss.shop.example/images/goods/rice.png";
    /**
     * The first category holds g1, which has a picture, price 12.5, recommend N and state
     * PUT_AWAY, and g2, which has no picture, recommend Y and state SOLD_OUT. The second category
     * has no goodsList key at all, and the empty-category test relies on that.
     */
    private static final String GOODS = "[{\"goodsTypeId\":\"t1\",\"sort\":\"1\",\"title\":\"主食\",\"goodsList\":["
            + "{\"goodsId\":\"g1\",\"image\":\"" + IMAGE + "\",\"name\":\"米饭\",\"nowPrice\":\"12.5\",\"recommend\":\"N\",\"state\":\"PUT_AWAY\",\"typeId\":\"t1\"},"
            + "{\"goodsId\":\"g2\",\"name\":\"面条\",\"nowPrice\":\"8\",\"recommend\":\"Y\",\"state\":\"SOLD_OUT\",\"typeId\":\"t1\"}]},"
            + "{\"goodsTypeId\":\"t2\",\"sort\":\"2\",\"title\":\"饮品\"}]";

    private MainActivity activity;
    /**
     * Root view of the goods fragment, set by openGoods and searched for every list and control.
     */
    private View tab;

    /**
     * These replies are shared by all tests. A test may answer a path again to change the reply
     * for its later requests, as the reload and error tests do.
     */
    @Before
    public void answers() {
        answer(LIST, ok(GOODS));
        answer(SORT, ok("null"));
        // The recommend path ends with the flag to set: Y for g1, whose current flag is N.
        answer("member/app/v1/goods/g1/Y", ok("\"已推荐\""));
        // The shelf path ends with the target state: SOLD_OUT for g1, which is PUT_AWAY.
        answer("member/app/v1/goods/updateState/g1/SOLD_OUT", ok("\"已下架\""));
    }

    @After
    public void forgetMerchant() {
        UserHelper.getInstance().saveLoginEntity(context(), null);
    }

    @Test
    public void listsCategoriesAndTheFirstCategorysGoods() {
        openGoods();
        assertEquals("GET", backend().last(LIST).method);
        assertEquals("主食", text(row(R.id.rv_category_list, 0), R.id.tv_school_name));
        assertEquals("饮品", text(row(R.id.rv_category_list, 1), R.id.tv_school_name));
        View rice = row(R.id.rv_goods_list, 0);
        assertEquals("米饭", text(rice, R.id.tv_good_name));
        // The price 12.5 is shown as ￥12.50, with the currency sign and two decimals.
        assertEquals("￥12.50", text(rice, R.id.tv_good_price));
        // The left button reflects the recommend flag, so N on row 0 and Y on row 1 give different
        // labels. The right button offers the action opposite to the row's current state.
        assertEquals("待推荐", text(rice, R.id.tv_left));
        assertEquals("下架", text(rice, R.id.tv_right));
        assertEquals("已推荐", text(row(R.id.rv_goods_list, 1), R.id.tv_left));
        assertEquals("上架", text(row(R.id.rv_goods_list, 1), R.id.tv_right));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_no_data).getVisibility());
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void anEmptyCategoryShowsItsTextAndTheOtherItsGoods() {
        openGoods();
        // Row 1 is the second category, whose goods list is absent. Selecting it empties the goods
        // adapter and shows the no-data text, and going back to row 0 restores both goods.
        click(row(R.id.rv_category_list, 1));
        assertEquals(0, goods().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_no_data).getVisibility());
        click(row(R.id.rv_category_list, 0));
        assertEquals(2, goods().getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void recommendPutsTheOppositeFlagAndMarksTheRow() {
        openGoods();
        click(row(R.id.rv_goods_list, 0).findViewById(R.id.tv_left));
        // Draining lets the PUT reply arrive before the toast and the relabelled row are checked.
        drain();
        assertEquals("PUT", backend().last("member/app/v1/goods/g1/Y").method);
        assertEquals("已推荐", toastText());
        assertEquals("已推荐", text(row(R.id.rv_goods_list, 0), R.id.tv_left));
    }

    @Test
    public void shelfAsksFirstThenPutsTheOtherState() {
        openGoods();
        click(row(R.id.rv_goods_list, 0).findViewById(R.id.tv_right));
        // The shelf action first shows a confirmation dialog whose text depends on the row's
        // current state.
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定下架该商品吗?") != null);
        clickDialog("确定");
        drain();
        assertEquals("PUT", backend().last("member/app/v1/goods/updateState/g1/SOLD_OUT").method);
        assertEquals("已下架", toastText());
        // After the reply g1 counts as SOLD_OUT, so its right button shows the same label that row
        // 1 showed for SOLD_OUT.
        assertEquals("上架", text(row(R.id.rv_goods_list, 0), R.id.tv_right));

        click(row(R.id.rv_goods_list, 1).findViewById(R.id.tv_right));
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定上架该商品吗?") != null);
        // Pressing the cancel button must send no request for g2.
        clickDialog("取消");
        drain();
        assertNull(backend().last("member/app/v1/goods/updateState/g2/PUT_AWAY"));
    }

    @Test
    public void editOpensTheEditorWithTheGoodsAndItsResultReloads() {
        openGoods();
        click(row(R.id.rv_goods_list, 1).findViewById(R.id.tv_center));
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewAddEditProductActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("g2", edit.getStringExtra("goodsId"));
        // Requests are cleared so the assert below can only see a list request made after the
        // editor's result.
        backend().clearRequests();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent());
        drain();
        assertEquals("GET", backend().last(LIST).method);
    }

    @Test
    public void addOpensTheEditorWithTheChosenCategory() {
        openGoods();
        click(row(R.id.rv_category_list, 1));
        // Category row 1 is t2, so the add intent carries t2's id, title and sort from the list
        // reply. It carries no goodsId, which is what tells an add apart from an edit.
        click(tab.findViewById(R.id.img_add));
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewAddEditProductActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getStringExtra("goodsId"));
        assertEquals("t2", add.getStringExtra("typeId"));
        assertEquals("饮品", add.getStringExtra("typeTitle"));
        assertEquals("2", add.getStringExtra("sort"));
    }

    @Test
    public void addAfterAReloadKeepsTheChosenCategory() {
        openGoods();
        click(row(R.id.rv_category_list, 1));
        // A pull reload rebuilds the categories, and the selection of t2 must survive it.
        pull(tab.findViewById(R.id.swipe_refresh));
        drain();
        click(tab.findViewById(R.id.img_add));
        assertEquals("t2", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("typeId"));
    }

    @Test
    public void aGoodsRowOpensItsPictureInTheViewer() {
        openGoods();
        click(row(R.id.rv_goods_list, 0));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerUtilActivity.class.getName(), viewer.getComponent().getClassName());
        // g1 is the row with a picture, and its URL is passed as the first entry of the viewer's
        // list.
        assertEquals(IMAGE, viewer.getStringArrayListExtra("image_urls").get(0));
    }

    @Test
    public void aDraggedRowSendsItsNewPlace() throws Exception {
        openGoods();
        RecyclerView rv = goods();
        // The touch lands five pixels below the first row's top edge.
        float y = row(R.id.rv_goods_list, 0).getTop() + 5;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Holding the touch for a second lets the long-press timeout pass, so a drag starts.
        // Releasing at the same spot drops the row where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        drain();
        JSONObject body = new JSONObject(backend().last(SORT).body);
        assertEquals("g1", body.getString("goodsId"));
        // The position is the zero-based adapter index sent as a string, 0 for an unmoved first
        // row, and the row's typeId is sent with it.
        assertEquals("0", body.getString("position"));
        assertEquals("t1", body.getString("typeId"));
        // The pull-to-refresh control must be enabled after the drop.
        assertTrue(((SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh)).isEnabled());
    }

    @Test
    public void aGoodsChangeElsewhereAndAPullReload() {
        openGoods();
        backend().clearRequests();
        // A ProductEvent posted on the default bus must trigger a new list GET.
        EventBus.getDefault().post(new ProductEvent("更新商品列表"));
        drain();
        assertEquals("GET", backend().last(LIST).method);
        backend().clearRequests();
        pull(tab.findViewById(R.id.swipe_refresh));
        drain();
        assertEquals("GET", backend().last(LIST).method);
    }

    @Test
    public void aRemovedSelectedCategoryLeavesAWorkingList() {
        openGoods();
        click(row(R.id.rv_category_list, 1));
        // The new reply keeps only t1, so the selected t2 disappears on the next load. One
        // category must remain, and the goods list must show t1's single item.
        answer(LIST, ok("[{\"goodsTypeId\":\"t1\",\"sort\":\"1\",\"title\":\"主食\",\"goodsList\":[{\"goodsId\":\"g1\",\"name\":\"米饭\","
                + "\"nowPrice\":\"1\",\"recommend\":\"N\",\"state\":\"PUT_AWAY\",\"typeId\":\"t1\"}]}]"));
        EventBus.getDefault().post(new ProductEvent("更新商品列表"));
        drain();
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.rv_category_list)).getAdapter().getItemCount());
        assertEquals("米饭", text(row(R.id.rv_goods_list, 0), R.id.tv_good_name));
    }

    @Test
    public void switchingTabsKeepsTheListAndReloadsIt() {
        openGoods();
        TabHost host = activity.findViewById(android.R.id.tabhost);
        // Switching to tab 2 and back to tab 1 must keep the rows and fetch the list again.
        click(host.getTabWidget().getChildTabViewAt(2));
        drain();
        backend().clearRequests();
        click(host.getTabWidget().getChildTabViewAt(1));
        drain();
        assertEquals("GET", backend().last(LIST).method);
        assertEquals("米饭", text(row(R.id.rv_goods_list, 0), R.id.tv_good_name));
    }

    @Test
    public void aServerErrorIsToldAndTheListStays() {
        openGoods();
        // The message from the 500 reply is toasted, while the two goods already shown stay in the
        // list.
        answer(LIST, failure(500, "商品加载失败"));
        pull(tab.findViewById(R.id.swipe_refresh));
        await(() -> "商品加载失败".equals(toastText()));
        assertEquals(2, goods().getAdapter().getItemCount());
    }

    /**
     * Stores a login entity with a token and a merchant id, opens MainActivity, and then finds the
     * goods fragment by its tag. It drains first so the fragment and its first list load have
     * settled before the view is read.
     */
    private void openGoods() {
        loggedInAs(0);
        UserHelper.getInstance().saveLoginEntity(context(), "{\"access_token\":\"tok-1\",\"merchantId\":\"mer-1\"}");
        activity = openTab(0, MainActivity.class, 1);
        drain();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("商品");
        tab = f.getView();
    }

    private RecyclerView goods() {
        return tab.findViewById(R.id.rv_goods_list);
    }

    /**
     * Waits until the list has bound a holder at the position, because binding follows the
     * asynchronous reply.
     */
    private View row(int list, int position) {
        RecyclerView rv = tab.findViewById(list);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the button with the given label in the newest dialog.
     */
    private static void clickDialog(String label) {
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
