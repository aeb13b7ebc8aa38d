/*
 * Tests for NewAddEditProductActivity in both modes. In edit mode (a goodsId extra) they cover
 * loading the goods into the form, the save body, delete with confirmation and server errors. In
 * add mode they cover field-by-field validation, the promote switch, picture picking and upload,
 * and the four editor sub-screens. The @Before method logs in, stores a login entity whose
 * merchantId the save body must echo, and answers the info, save and delete endpoints; @After
 * clears that entity again. The SPEC, DISH, ATTRS and DESC strings feed both the goods answer and
 * the editor results, so `assertTags` checks the same values on either path.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.entity.DescValueListEntity;
import com.welvonia.member.entity.EditAttrsEntity;
import com.welvonia.member.entity.EditSideDishEntity;
import com.welvonia.member.entity.EditStandardEntity;
import com.welvonia.member.entity.SortListEntity;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.productmanager.AttrsManagerActivity;
import com.welvonia.member.ui.productmanager.DescManagerActivity;
import com.welvonia.member.ui.productmanager.NewAddEditProductActivity;
import com.welvonia.member.ui.productmanager.SideDishManagerActivity;
import com.welvonia.member.ui.productmanager.SortManagerActivity;
import com.welvonia.member.ui.productmanager.StandardsManagerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Every test runs on a screen 2000dp tall.
 */
@Config(qualifiers = "h2000dp")
public class EditProductTest extends ScreenTest {
    private static final String INFO = "member/app/v2/goods/info";
    private static final String SAVE = "member/app/v2/goods/save";
    private static final String DELETE = "member/app/v2/goods/delete";
    /**
     * Each part is also embedded in GOODS below, so a loaded goods and an editor result produce
     * the same tags.
     */
    private static final String SPEC = "{\"name\":\"份量\",\"list\":[{\"id\":\"s1\",\"name\":\"大份\",\"price\":\"15\"}]}";
    private static final String DISH = "{\"name\":\"加料\",\"list\":[{\"id\":\"d1\",\"name\":\"加蛋\",\"price\":\"2\"}]}";
    private static final String ATTRS = "[{\"id\":\"a1\",\"name\":\"辣度\",\"labels\":[\"微辣\",\"特辣\"]}]";
    private static final String DESC = "[{\"id\":\"e1\",\"code\":\"taste\",\"name\":\"口味\",\"labels\":[\"香\"],\"displayFlag\":\"Y\",\"merchantFlag\":1,\"sort\":1}]";
    private static final String GOODS = "{\"goodsId\":\"g1\",\"typeId\":\"t1\",\"typeName\":\"主食\",\"name\":\"米饭\",\"isPromote\":\"Y\","
            + "\"originalPrice\":\"15\",\"nowPrice\":\"12.5\",\"perDiscountNum\":\"2\",\"discountNum\":\"8\",\"images\":[\"a.png\"],"
            + "\"imageUrls\":[\"https://oss.shop.example/images/goods/a.png\"],\"sort\":\"3\",\"remarks\":\"热\",\"packedPrice\":\"1\","
            + "\"spec\":" + SPEC + ",\"sideDish\":" + DISH + ",\"attributes\":" + ATTRS + ",\"descList\":" + DESC + "}";

    private NewAddEditProductActivity activity;

    @Before
    public void answers() {
        loggedInAs(0);
        // "mer-1" is the merchantId that the save body must carry.
        UserHelper.getInstance().saveLoginEntity(context(), "{\"access_token\":\"tok-1\",\"merchantId\":\"mer-1\"}");
        answer(INFO, ok(GOODS));
        // A save or delete answered with a null payload still counts as success, as the toasts
        // asserted below show.
        answer(SAVE, ok("null"));
        answer(DELETE, ok("null"));
    }

    @After
    public void forgetMerchant() {
        // Clears the stored login entity so that the next test does not inherit this merchant.
        UserHelper.getInstance().saveLoginEntity(context(), null);
    }

    @Test
    public void editLoadsTheGoodsIntoTheForm() {
        openEdit();
        // The goodsId from the intent goes out as a query parameter of the info request.
        assertEquals("g1", backend().last(INFO).queryParams.get("goodsId"));
        assertEquals("编辑商品", text(R.id.toolbar_title));
        assertEquals("保存", text(R.id.toolbar_subtitle));
        // Edit mode shows delete and saves from the toolbar subtitle; tv_confirm, the save button
        // in add mode, is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_confirm).getVisibility());
        assertEquals("主食", text(R.id.tv_select_category));
        assertEquals("米饭", text(R.id.et_goods_name));
        assertTrue(((SwitchView) activity.findViewById(R.id.switch_view_promote)).isOpened());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_discount_price).getVisibility());
        assertEquals("15", text(R.id.et_goods_price));
        assertEquals("12.5", text(R.id.et_goods_now_price));
        assertEquals("2", text(R.id.et_per_discount_number));
        assertEquals("8", text(R.id.et_discount_number));
        assertEquals("3", text(R.id.et_sort));
        assertEquals("热", text(R.id.et_remarks));
        assertEquals("1", text(R.id.et_packedPrice));
        // Two items for one loaded picture: the picture plus the tile that the pick tests tap to
        // add another.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        assertTags();
    }

    @Test
    public void editSaveSendsTheForm() throws Exception {
        openEdit();
        ((EditText) activity.findViewById(R.id.et_goods_name)).setText("炒饭");
        // In edit mode the toolbar subtitle is the save button.
        click(activity.findViewById(R.id.toolbar_subtitle));
        drain();
        Request r = backend().last(SAVE);
        assertEquals("POST", r.method);
        JSONObject body = new JSONObject(r.body);
        assertEquals("mer-1", body.getString("merchantId"));
        assertEquals("g1", body.getString("goodsId"));
        assertEquals("t1", body.getString("typeId"));
        assertEquals("炒饭", body.getString("name"));
        assertEquals("Y", body.getString("isPromote"));
        assertEquals("15", body.getString("originalPrice"));
        assertEquals("12.5", body.getString("nowPrice"));
        assertEquals("2", body.getString("perDiscountNum"));
        assertEquals("8", body.getString("discountNum"));
        // Only the picture keys from `images` are sent, not the full URLs from `imageUrls`.
        assertEquals("[\"a.png\"]", body.getJSONArray("images").toString());
        assertEquals("3", body.getString("sort"));
        assertEquals("1", body.getString("packedPrice"));
        assertEquals("热", body.getString("remarks"));
        assertParts(body);
        assertEquals("保存成功", toastText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesTheGoods() {
        openEdit();
        click(activity.findViewById(R.id.tv_delete));
        // The first round taps cancel, which must send no delete and keep the screen; the second
        // round confirms.
        BasePopupView popup = popup();
        assertEquals("确认删除此商品？", ((TextView) popup.findViewById(R.id.tvAlertTitle)).getText().toString());
        click(popup.findViewById(R.id.tvCancel));
        drain();
        assertNull(backend().last(DELETE));
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.tv_delete));
        allowTap();
        click(popup().findViewById(R.id.tvConfirm));
        drain();
        Request r = backend().last(DELETE);
        assertEquals("POST", r.method);
        // Delete sends goodsId as a form parameter rather than in a JSON body.
        assertEquals("g1", r.formParams.get("goodsId"));
        assertEquals("已删除", toastText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewProductIsCheckedFieldByFieldBeforeSaving() {
        activity = open(NewAddEditProductActivity.class, new Intent(context(), NewAddEditProductActivity.class));
        assertEquals("添加商品", text(R.id.toolbar_title));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete).getVisibility());
        // Each tap on save shows the toast for the first field still missing, in this order:
        // category, name, price, then with promote on the original and special price, then
        // pictures.
        assertSaveSays("请选择商品分类");
        click(activity.findViewById(R.id.tv_select_category));
        Intent sort = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SortManagerActivity.class.getName(), sort.getComponent().getClassName());
        // The category arrives as a SortListEntity in the "sortListEntity" extra of the sort
        // screen's result, and its title fills the field.
        shadowOf(activity).receiveResult(sort, Activity.RESULT_OK, new Intent().putExtra("sortListEntity",
                new Gson().fromJson("{\"goodsTypeId\":\"t2\",\"sort\":\"2\",\"title\":\"饮品\"}", SortListEntity.class)));
        assertEquals("饮品", text(R.id.tv_select_category));
        assertSaveSays("请输入商品名称");
        ((EditText) activity.findViewById(R.id.et_goods_name)).setText("奶茶");
        assertSaveSays("请输入价格");
        // Turning promote on changes the required prices, so "请输入价格" gives way to the
        // original-price check.
        click(activity.findViewById(R.id.switch_view_promote));
        assertSaveSays("请输入原价");
        ((EditText) activity.findViewById(R.id.et_goods_price)).setText("10");
        assertSaveSays("请输入特价");
        ((EditText) activity.findViewById(R.id.et_goods_now_price)).setText("8");
        assertSaveSays("请添加商品图片");
        // No save request must have been sent by any of the failed checks.
        drain();
        assertNull(backend().last(SAVE));
    }

    @Test
    public void theDiscountSwitchShowsTheDiscountRowsAndSetsWhichPriceIsWhich() throws Exception {
        openEdit();
        SwitchView promote = activity.findViewById(R.id.switch_view_promote);
        // The goods answer has isPromote "Y", so one tap turns the switch off.
        click(promote);
        assertFalse(promote.isOpened());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_discount_price).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_discount_number).getVisibility());
        click(activity.findViewById(R.id.toolbar_subtitle));
        drain();
        JSONObject body = json(backend().last(SAVE));
        // With promote off the two price fields swap roles: the loaded original 15 in
        // et_goods_price is sent as nowPrice, and 12.5 from et_goods_now_price as originalPrice.
        assertEquals("N", body.optString("isPromote"));
        assertEquals("15", body.optString("nowPrice"));
        assertEquals("12.5", body.optString("originalPrice"));

        click(promote);
        assertTrue(promote.isOpened());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_discount_number).getVisibility());
    }

    @Test
    public void aPickedPictureIsUploadedAndItsKeySaved() throws Exception {
        // These extras fill in the category in advance, so only name, price and picture need
        // entering.
        activity = open(NewAddEditProductActivity.class, new Intent(context(), NewAddEditProductActivity.class)
                .putExtra("sort", "1").putExtra("typeId", "t1").putExtra("typeTitle", "主食"));
        assertEquals("主食", text(R.id.tv_select_category));
        ((EditText) activity.findViewById(R.id.et_goods_name)).setText("米饭");
        ((EditText) activity.findViewById(R.id.et_goods_price)).setText("12");
        RecyclerView images = activity.findViewById(R.id.rv_images);
        // Position 0 is the add tile; it opens a dialog whose album entry leads to the picker.
        click(images.findViewHolderForAdapterPosition(0).itemView);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择"));
        pickPicture(activity);
        // The pick is uploaded under the "images/goods/" prefix, and the save body must carry the
        // key after that prefix.
        Request put = uploaded("images/goods/");
        await(() -> images.getAdapter().getItemCount() == 2);

        click(activity.findViewById(R.id.tv_confirm));
        drain();
        JSONObject body = json(backend().last(SAVE));
        // A new product sends no goodsId; the sort field defaults to the number 0, while
        // packedPrice defaults to the string "0" and remarks to "".
        assertFalse(body.has("goodsId"));
        assertEquals("t1", body.getString("typeId"));
        assertEquals(put.path.substring("images/goods/".length()), body.getJSONArray("images").getString(0));
        assertEquals("12", body.getString("nowPrice"));
        assertEquals(0, body.get("sort"));
        assertEquals("0", body.getString("packedPrice"));
        assertEquals("", body.getString("remarks"));
    }

    @Test
    public void aSecondPickKeepsTheFirstPicture() throws Exception {
        activity = open(NewAddEditProductActivity.class, new Intent(context(), NewAddEditProductActivity.class).putExtra("typeId", "t1"));
        ((EditText) activity.findViewById(R.id.et_goods_name)).setText("米饭");
        ((EditText) activity.findViewById(R.id.et_goods_price)).setText("12");
        RecyclerView images = activity.findViewById(R.id.rv_images);
        // Each round taps the add tile, which sits after the pictures picked so far (position
        // picks - 1); `count` is copied into a final local for the lambda.
        for (int picks = 1; picks <= 2; picks++) {
            click(images.findViewHolderForAdapterPosition(picks - 1).itemView);
            click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择"));
            pickPicture(activity);
            int count = picks + 1;
            await(() -> images.getAdapter().getItemCount() == count);
        }
        click(activity.findViewById(R.id.tv_confirm));
        drain();
        assertEquals(2, json(backend().last(SAVE)).getJSONArray("images").length());
    }

    @Test
    public void aDeletedPictureStaysOutOfTheNextPick() throws Exception {
        activity = open(NewAddEditProductActivity.class, new Intent(context(), NewAddEditProductActivity.class).putExtra("typeId", "t1"));
        RecyclerView images = activity.findViewById(R.id.rv_images);
        for (int picks = 0; picks < 2; picks++) {
            // The second round deletes the first picture before picking; a final count of 3 would
            // mean the deleted picture came back.
            if (picks == 1) click(child(images, 0, R.id.iv_delete));
            click(images.findViewHolderForAdapterPosition(0).itemView);
            click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择"));
            pickPicture(activity);
            await(() -> images.getAdapter().getItemCount() > 1);
        }
        assertEquals(2, images.getAdapter().getItemCount());
    }

    @Test
    public void aLoadedPictureOpensInTheViewerAndCanBeRemoved() {
        openEdit();
        RecyclerView images = activity.findViewById(R.id.rv_images);
        // Tapping a picture opens the image viewer; deleting it leaves only the add tile, so
        // saving fails the picture check.
        click(images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_images));
        assertTrue(popup() instanceof ImageViewerPopupView);
        click(images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete));
        assertEquals(1, images.getAdapter().getItemCount());
        click(activity.findViewById(R.id.toolbar_subtitle));
        assertEquals("请添加商品图片", toastText());
    }

    @Test
    public void theEditorsGetTheValuesAndTheirResultsFillTheForm() throws Exception {
        activity = open(NewAddEditProductActivity.class, new Intent(context(), NewAddEditProductActivity.class));
        Gson gson = new Gson();
        // Each editor is answered with a result built from the same constants, so `assertTags` can
        // check the tags that fill the form.
        answerEditor(R.id.ll_add_standards, StandardsManagerActivity.class,
                new Intent().putExtra("result", gson.fromJson(SPEC, EditStandardEntity.class)));
        answerEditor(R.id.ll_add_side_dish, SideDishManagerActivity.class,
                new Intent().putExtra("result", gson.fromJson(DISH, EditSideDishEntity.class)));
        answerEditor(R.id.ll_add_attrs, AttrsManagerActivity.class, new Intent().putParcelableArrayListExtra("result",
                gson.<ArrayList<EditAttrsEntity>>fromJson(ATTRS, new TypeToken<ArrayList<EditAttrsEntity>>() {}.getType())));
        answerEditor(R.id.ll_add_desc, DescManagerActivity.class, new Intent().putParcelableArrayListExtra("result",
                gson.<ArrayList<DescValueListEntity>>fromJson(DESC, new TypeToken<ArrayList<DescValueListEntity>>() {}.getType())));
        assertTags();

        // The edit icons hand the current values back to the editor: the standard as a
        // serializable "standard" extra and the descriptions as a parcelable list in "desc".
        click(activity.findViewById(R.id.iv_edit_standard));
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("大份", ((EditStandardEntity) again.getSerializableExtra("standard")).getList().get(0).getName());
        click(activity.findViewById(R.id.iv_edit_desc));
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("desc").size());
    }

    @Test
    public void serverErrorsAreToldAndTheEditorStays() {
        // The failed info load shows the server message and leaves the form empty; a second open
        // with a good answer then checks that a failed save keeps the screen.
        answer(INFO, failure(500, "商品不存在"));
        openEdit();
        assertEquals("商品不存在", toastText());
        assertEquals("", text(R.id.et_goods_name));

        answer(INFO, ok(GOODS));
        openEdit();
        answer(SAVE, failure(500, "保存失败"));
        click(activity.findViewById(R.id.toolbar_subtitle));
        drain();
        assertEquals("保存失败", toastText());
        assertFalse(activity.isFinishing());
    }

    private void openEdit() {
        activity = open(NewAddEditProductActivity.class, new Intent(context(), NewAddEditProductActivity.class).putExtra("goodsId", "g1"));
        drain();
    }

    /**
     * Taps an add button, checks which editor it starts, that no goodsId is passed for a new
     * product, and delivers `result` as an OK result.
     */
    private void answerEditor(int button, Class<?> editor, Intent result) {
        click(activity.findViewById(button));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("goodsId"));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
    }

    /**
     * When standards are present, the tag flow is shown and tv_title_standard is hidden; likewise
     * tv_hint_desc is hidden when descriptions exist.
     */
    private void assertTags() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flow_standards).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title_standard).getVisibility());
        assertTrue(findText(activity.findViewById(R.id.flow_standards), "大份") != null);
        assertTrue(findText(activity.findViewById(R.id.flow_dish), "加蛋") != null);
        assertTrue(findText(activity.findViewById(R.id.ll_container_attrs), "辣度") != null);
        assertTrue(findText(activity.findViewById(R.id.ll_container_attrs), "特辣") != null);
        assertTrue(findText(activity.findViewById(R.id.flow_desc), "香") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_hint_desc).getVisibility());
    }

    private static void assertParts(JSONObject body) throws Exception {
        assertEquals("s1", body.getJSONObject("spec").getJSONArray("list").getJSONObject(0).getString("id"));
        assertEquals("加蛋", body.getJSONObject("sideDish").getJSONArray("list").getJSONObject(0).getString("name"));
        assertEquals("[\"微辣\",\"特辣\"]", body.getJSONArray("attributes").getJSONObject(0).getJSONArray("labels").toString());
        assertEquals("口味", body.getJSONArray("descList").getJSONObject(0).getString("name"));
    }

    /**
     * Uses tv_confirm, so it applies only to add mode, where that button is visible.
     */
    private void assertSaveSays(String toast) {
        click(activity.findViewById(R.id.tv_confirm));
        assertEquals(toast, toastText());
    }

    /**
     * Popups appear as the last child of the activity's content view, so this waits for one to be
     * attached there and returns it.
     */
    private BasePopupView popup() {
        ViewGroup content = (ViewGroup) content(activity);
        await(() -> content.getChildAt(content.getChildCount() - 1) instanceof BasePopupView);
        return (BasePopupView) content.getChildAt(content.getChildCount() - 1);
    }

    private static JSONObject json(Request r) throws Exception {
        return new JSONObject(r.body);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
