/*
 * Tests for the standards, attributes, side-dish and description editors opened from the product
 * screen. Each test taps an edit or add control, opens the editor with the intent that the product
 * screen started for a result, saves it, and often feeds the editor's result back to the product
 * screen to check its tags. For an existing goods (with a goodsId) each editor posts to its own
 * update endpoint; for a new goods it returns its result without any request. `existingGoods`
 * clears the recorded requests after loading, so `last()` sees only what the editor sent.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.entity.DescValueListEntity;
import com.welvonia.member.entity.EditAttrsEntity;
import com.welvonia.member.entity.EditSideDishEntity;
import com.welvonia.member.entity.EditStandardEntity;
import com.welvonia.member.ui.productmanager.AttrsManagerActivity;
import com.welvonia.member.ui.productmanager.DescManagerActivity;
import com.welvonia.member.ui.productmanager.NewAddEditProductActivity;
import com.welvonia.member.ui.productmanager.SideDishManagerActivity;
import com.welvonia.member.ui.productmanager.StandardsManagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

public class GoodsExtrasTest extends ScreenTest {
    private static final String INFO = "member/app/v2/goods/info";
    private static final String SPEC = "member/app/v2/goods/update/spec";
    private static final String ATTRS = "member/app/v2/goods/update/attribute";
    private static final String DISH = "member/app/v2/goods/update/sideDish";
    private static final String DESC = "member/app/v2/goods/update/description";
    private static final String LABELS = "member/app/v2/goods/descLabels";
    /**
     * The description group here has merchantFlag 0 and displayFlag "Y"; the save body must keep
     * both.
     */
    private static final String GOODS = "{\"goodsId\":\"g1\",\"name\":\"炒饭\",\"typeId\":\"t1\",\"typeName\":\"主食\",\"isPromote\":\"N\","
            + "\"spec\":{\"name\":\"份量\",\"list\":[{\"id\":\"s1\",\"name\":\"大份\",\"price\":\"12\"}]},"
            + "\"sideDish\":{\"name\":\"加料\",\"list\":[{\"id\":\"d1\",\"name\":\"鸡蛋\",\"price\":\"2\"}]},"
            + "\"attributes\":[{\"id\":\"a1\",\"name\":\"辣度\",\"labels\":[\"微辣\"]}],"
            + "\"descList\":[{\"id\":\"c1\",\"code\":\"taste\",\"name\":\"口味\",\"labels\":[\"咸\"],\"displayFlag\":\"Y\",\"merchantFlag\":0,\"sort\":1}]}";

    @Before
    public void answers() {
        loggedInAs(0);
        answer(INFO, ok(GOODS));
        answer(SPEC, ok("null"));
        answer(ATTRS, ok("null"));
        answer(DISH, ok("null"));
        answer(DESC, ok("null"));
    }

    @Test
    public void standardsOfAGoodsAreSavedAndShownOnTheProductScreen() throws Exception {
        NewAddEditProductActivity product = existingGoods();
        IntentForResult edit = editor(product, R.id.iv_edit_standard);
        Activity a = open(StandardsManagerActivity.class, edit.intent);
        assertEquals("编辑规格", text(a, R.id.toolbar_title));
        assertEquals("份量", text(a, R.id.et_standard));
        RecyclerView rv = a.findViewById(R.id.rv);
        // Row titles are the main name plus a 1-based index, such as "份量1" for the first row.
        assertEquals("份量1", text(row(rv, 0), R.id.tv_title));
        assertEquals("大份", text(row(rv, 0), R.id.et_standard_name));
        click(a.findViewById(R.id.tv_add_standards));
        // `fill` sets the name directly, while `type` feeds the price one key at a time so the
        // field's input filters act on each key.
        fill(row(rv, 1), R.id.et_standard_name, "小份");
        type(row(rv, 1).findViewById(R.id.et_standard_price), "8");

        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        JSONObject body = new JSONObject(backend().last(SPEC).body);
        assertEquals("g1", body.getString("goodsId"));
        assertEquals("份量", body.getString("name"));
        JSONArray list = body.getJSONArray("list");
        assertEquals("s1", list.getJSONObject(0).getString("id"));
        // A row added in the editor is sent with an empty id, next to the loaded row that keeps
        // "s1".
        assertEquals("{\"id\":\"\",\"name\":\"小份\",\"price\":\"8\"}", list.getJSONObject(1).toString());
        assertEquals("保存成功", toastText());
        Intent result = finishedWith(a);
        assertEquals(2, ((EditStandardEntity) result.getSerializableExtra("result")).getList().size());

        // The editor's result goes back to the product screen, which must then show the new row as
        // a tag.
        shadowOf(product).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertNotNull(findText(product.findViewById(R.id.flow_standards), "小份"));
    }

    @Test
    public void newGoodsStandardsReturnWithoutARequestAndDropHalfFilledRows() {
        Activity a = open(StandardsManagerActivity.class, editor(newGoods(), R.id.ll_add_standards).intent);
        assertEquals("添加规格", text(a, R.id.toolbar_title));
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals("规格1", text(row(rv, 0), R.id.tv_title));
        // The second row gets a name but no price, so it is dropped and only "中杯" returns; the
        // unnamed group falls back to "规格".
        fill(row(rv, 0), R.id.et_standard_name, "中杯");
        type(row(rv, 0).findViewById(R.id.et_standard_price), "5");
        click(a.findViewById(R.id.tv_add_standards));
        fill(row(rv, 1), R.id.et_standard_name, "大杯");
        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        assertNull(backend().last(SPEC));
        EditStandardEntity spec = (EditStandardEntity) finishedWith(a).getSerializableExtra("result");
        assertEquals("规格", spec.getName());
        assertEquals(1, spec.getList().size());
        assertEquals("中杯", spec.getList().get(0).getName());
    }

    @Test
    public void standardRowsTakeTheMainNameAndCanBeDeleted() throws Exception {
        Activity a = open(StandardsManagerActivity.class, editor(existingGoods(), R.id.iv_edit_standard).intent);
        RecyclerView rv = a.findViewById(R.id.rv);
        EditText main = a.findViewById(R.id.et_standard);
        // Row titles follow the main name after the text change is idled; clearing the name
        // reverts them to the loaded "份量".
        main.setText("杯型");
        idleFor(10);
        assertEquals("杯型1", text(row(rv, 0), R.id.tv_title));
        main.setText("");
        idleFor(10);
        assertEquals("份量1", text(row(rv, 0), R.id.tv_title));
        // Deleting the only row makes the save send an empty list.
        click(row(rv, 0).findViewById(R.id.iv_delete));
        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        assertEquals(0, new JSONObject(backend().last(SPEC).body).getJSONArray("list").length());
    }

    @Test
    public void priceFieldsTakeTwoDecimalsAtMost() {
        Activity a = open(StandardsManagerActivity.class, editor(newGoods(), R.id.ll_add_standards).intent);
        EditText price = row(a.findViewById(R.id.rv), 0).findViewById(R.id.et_standard_price);
        // Keys are typed one by one: a third decimal is rejected ("12.345" gives "12.34"), a
        // leading dot gets a 0 and a second dot is rejected (".5." gives "0.5"), and a letter is
        // dropped ("3a" gives "3").
        type(price, "12.345");
        assertEquals("12.34", price.getText().toString());
        price.setText("");
        type(price, ".5.");
        assertEquals("0.5", price.getText().toString());
        price.setText("");
        type(price, "3a");
        assertEquals("3", price.getText().toString());
    }

    @Test
    public void aFailedSpecSaveKeepsTheScreenOpen() {
        answer(SPEC, failure(500, "规格保存失败"));
        Activity a = open(StandardsManagerActivity.class, editor(existingGoods(), R.id.iv_edit_standard).intent);
        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        assertEquals("规格保存失败", toastText());
        assertFalse(a.isFinishing());
    }

    @Test
    public void attrsAreSavedWithoutBlankValuesOrNamelessAttributes() throws Exception {
        NewAddEditProductActivity product = existingGoods();
        IntentForResult edit = editor(product, R.id.iv_edit_attrs);
        Activity a = open(AttrsManagerActivity.class, edit.intent);
        assertEquals("编辑属性", text(a, R.id.toolbar_title));
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals("辣度", text(row(rv, 0), R.id.et_attr_name));
        // The first attribute gains one filled value ("中辣") and one left blank; a second attribute
        // gets the value "热" but no name. Only "辣度" with its two filled values is saved.
        RecyclerView values = row(rv, 0).findViewById(R.id.rv_attrs_value);
        click(row(values, 0).findViewById(R.id.iv_add));
        fill(row(values, 1), R.id.et_attr_value, "中辣");
        click(row(values, 0).findViewById(R.id.iv_add));
        click(a.findViewById(R.id.tv_add_attrs));
        fill(row(row(rv, 1).findViewById(R.id.rv_attrs_value), 0), R.id.et_attr_value, "热");

        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        JSONObject body = new JSONObject(backend().last(ATTRS).body);
        assertEquals("g1", body.getString("goodsId"));
        assertEquals("[{\"id\":\"a1\",\"name\":\"辣度\",\"labels\":[\"微辣\",\"中辣\"]}]", body.getJSONArray("attributes").toString());
        Intent result = finishedWith(a);
        assertEquals(1, result.<EditAttrsEntity>getParcelableArrayListExtra("result").size());
        shadowOf(product).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertNotNull(findText(product.findViewById(R.id.ll_container_attrs), "中辣"));
    }

    @Test
    public void sideDishOfANewGoodsReturnsWithItsDefaultName() {
        NewAddEditProductActivity product = newGoods();
        IntentForResult add = editor(product, R.id.ll_add_side_dish);
        Activity a = open(SideDishManagerActivity.class, add.intent);
        assertEquals("添加配菜", text(a, R.id.toolbar_title));
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals("辅菜1", text(row(rv, 0), R.id.tv_title));
        fill(row(rv, 0), R.id.et_side_dish_name, "米饭");
        // The same two-decimal rule cuts "1.505" to "1.50".
        type(row(rv, 0).findViewById(R.id.et_side_dish_price), "1.505");
        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        assertNull(backend().last(DISH));
        Intent result = finishedWith(a);
        EditSideDishEntity dish = (EditSideDishEntity) result.getSerializableExtra("result");
        // Without a name entered, the side dish returns under the default "辅菜".
        assertEquals("辅菜", dish.getName());
        assertEquals("1.50", dish.getList().get(0).getPrice());
        shadowOf(product).receiveResult(add.intent, Activity.RESULT_OK, result);
        assertNotNull(findText(product.findViewById(R.id.flow_dish), "米饭"));
    }

    @Test
    public void sideDishOfAGoodsIsSavedWithATrimmedName() throws Exception {
        Activity a = open(SideDishManagerActivity.class, editor(existingGoods(), R.id.iv_edit_sidedish).intent);
        ((EditText) a.findViewById(R.id.et_side_dish)).setText(" 小料 ");
        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        JSONObject body = new JSONObject(backend().last(DISH).body);
        assertEquals("小料", body.getString("name"));
        assertEquals("d1", body.getJSONArray("list").getJSONObject(0).getString("id"));
        assertEquals("小料", ((EditSideDishEntity) finishedWith(a).getSerializableExtra("result")).getName());
    }

    @Test
    public void descOfAGoodsIsSavedWithItsFlags() throws Exception {
        NewAddEditProductActivity product = existingGoods();
        IntentForResult edit = editor(product, R.id.iv_edit_desc);
        Activity a = open(DescManagerActivity.class, edit.intent);
        assertEquals("编辑描述", text(a, R.id.toolbar_title));
        // The group name is shown with a full-width colon after it.
        assertEquals("口味：", text(row(a.findViewById(R.id.rv), 0), R.id.tv_desc));
        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        JSONObject group = new JSONObject(backend().last(DESC).body).getJSONArray("descList").getJSONObject(0);
        assertEquals("taste", group.getString("code"));
        assertEquals("Y", group.getString("displayFlag"));
        assertEquals("[\"咸\"]", group.getJSONArray("labels").toString());
        Intent result = finishedWith(a);
        assertEquals("口味", result.<DescValueListEntity>getParcelableArrayListExtra("result").get(0).getName());
        shadowOf(product).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertNotNull(findText(product.findViewById(R.id.flow_desc), "咸"));
    }

    @Test
    public void descOfANewGoodsLoadsThePlatformGroups() {
        // For a new goods the groups come from a GET to the labels endpoint; a group without
        // displayFlag returns "N", and its empty labels stay empty.
        answer(LABELS, ok("{\"descList\":[{\"id\":\"c2\",\"code\":\"size\",\"name\":\"份量\",\"labels\":[],\"merchantFlag\":1,\"sort\":2}]}"));
        Activity a = open(DescManagerActivity.class, editor(newGoods(), R.id.ll_add_desc).intent);
        drain();
        assertEquals("GET", backend().last(LABELS).method);
        assertEquals("份量：", text(row(a.findViewById(R.id.rv), 0), R.id.tv_desc));
        click(a.findViewById(R.id.toolbar_subtitle));
        drain();
        assertNull(backend().last(DESC));
        DescValueListEntity group = finishedWith(a).<DescValueListEntity>getParcelableArrayListExtra("result").get(0);
        assertEquals("N", group.getDisplayFlag());
        assertTrue(group.getLabels().isEmpty());
    }

    @Test
    public void addingALabelToTwoGroupsKeepsEachGroupsSort() {
        // Answered as a bare array here, unlike the descList object above; both load the groups.
        answer(LABELS, ok("[{\"id\":\"c1\",\"name\":\"口味\",\"labels\":[\"咸\"],\"merchantFlag\":0,\"sort\":1},"
                + "{\"id\":\"c2\",\"name\":\"份量\",\"labels\":[\"大\"],\"merchantFlag\":0,\"sort\":2}]"));
        Activity a = open(DescManagerActivity.class, editor(newGoods(), R.id.ll_add_desc).intent);
        drain();
        RecyclerView rv = a.findViewById(R.id.rv);
        // Adding a label to each group in turn must not change either group's sort (1 and 2).
        click(row(rv, 0).findViewById(R.id.iv_add));
        drain();
        click(row(rv, 1).findViewById(R.id.iv_add));
        drain();
        click(a.findViewById(R.id.toolbar_subtitle));
        List<DescValueListEntity> groups = finishedWith(a).getParcelableArrayListExtra("result");
        assertEquals(1, groups.get(0).getSort());
        assertEquals(2, groups.get(1).getSort());
    }

    /**
     * Drains so the info answer fills the screen, then clears the requests so only editor requests
     * are recorded afterwards.
     */
    private NewAddEditProductActivity existingGoods() {
        NewAddEditProductActivity a = open(NewAddEditProductActivity.class,
                new Intent(context(), NewAddEditProductActivity.class).putExtra("goodsId", "g1"));
        drain();
        backend().clearRequests();
        return a;
    }

    /**
     * The typeId and typeTitle extras give the new goods a category without visiting the sort
     * screen.
     */
    private NewAddEditProductActivity newGoods() {
        return open(NewAddEditProductActivity.class, new Intent(context(), NewAddEditProductActivity.class)
                .putExtra("typeId", "t1").putExtra("typeTitle", "主食"));
    }

    /**
     * Returns the started intent with its request code, so the editor's result can be delivered
     * back to `product`.
     */
    private static IntentForResult editor(Activity product, int id) {
        click(product.findViewById(id));
        return shadowOf(product).getNextStartedActivityForResult();
    }

    /**
     * Checks that the editor finished with RESULT_OK before returning its result intent.
     */
    private static Intent finishedWith(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    private static void fill(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /**
     * Appends one character at a time through the Editable, so input filters see each key as
     * typing would.
     */
    private static void type(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            field.getText().append(c);
        }
    }

    /**
     * Waits until the position is bound, then returns its item view.
     */
    private static View row(RecyclerView rv, int position) {
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
