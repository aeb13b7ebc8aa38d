/*
 * Drives the merchant store page and its edit screen under Robolectric against a stubbed backend,
 * reusing the merchant login and profile JSON from MineFragmentTest. Every test starts from the
 * canned profile and update replies set in merchant(). openStore waits until the profile has
 * loaded. openEdit reaches the edit screen only through the intent the store page itself starts,
 * so the entity handed over is the one the store loaded. save presses the toolbar save action,
 * waits for the update request and returns its JSON body, so the edit tests check what would be
 * sent to the server rather than what the screen shows.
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonia.member.ImagePagerUtilActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.entity.MerchantDetailEntity;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.merchant.EditMerchantActivity;
import com.welvonia.member.ui.merchant.MerchantActivity;
import com.welvonia.member.ui.merchant.MerchantOpenTimeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MerchantProfileTest extends ScreenTest {
    /**
     * Path of the save request; save() waits on it, and the validation test checks that no request
     * went to it.
     */
    private static final String UPDATE = "member/app/v1/merchant/update";
    /**
     * Category list path. It is only stubbed by the tests that open the category picker, each with
     * its own reply.
     */
    private static final String TYPES = "member/app/v1/merchantType/getList";

    private MerchantActivity store;
    private EditMerchantActivity edit;

    @Before
    public void merchant() {
        // Must run before any screen opens, because the merchant id "s-1" stored here appears in
        // the open-state path these tests stub.
        MineFragmentTest.loginMerchant();
        answer(CENTER, ok(MERCHANT));
        // Default successful save, so every edit test can finish a save unless it replaces this
        // reply, as saveErrorToastsAndStays does.
        answer(UPDATE, ok("\"保存成功\""));
    }

    @Test
    public void storePageShowsTheMerchant() {
        openStore();
        assertEquals("13900000001", text(store, R.id.tv_merchant_phone));
        assertEquals("一中", text(store, R.id.tv_school_name));
        // The open times are built from merchantOpenTimeList. Each start-end range is followed by
        // two spaces, which is why the text ends in trailing spaces.
        assertEquals("营业时间:08:00-11:00  17:00-21:00  ", text(store, R.id.tv_open_time));
        assertEquals("营业中", text(store, R.id.tv_open_state));
        assertEquals("好吃", text(store, R.id.tv_merchant_dec));
        // MERCHANT carries one store photo and one licence URL, so each grid's adapter holds
        // exactly one item here.
        assertEquals(1, ((RecyclerView) store.findViewById(R.id.rv_merchant_img)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) store.findViewById(R.id.rv_licenses_img)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAStorePhotoOpensThePager() {
        openStore();
        RecyclerView photos = store.findViewById(R.id.rv_merchant_img);
        // The grid lays out its rows asynchronously; clicking before a holder exists at position 0
        // would throw a NullPointerException.
        await(() -> photos.findViewHolderForAdapterPosition(0) != null);
        click(photos.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ImagePagerUtilActivity.class.getName(), next.getComponent().getClassName());
        // The pager gets the full URL as served in the profile, not the shortened key that the
        // save request sends.
        assertEquals("https://img.example/images/merchants/2024/p1.jpg",
                next.getStringArrayListExtra("image_urls").get(0));
    }

    @Test
    public void storeOpenStatePickerSendsTheStateAndReloads() throws Exception {
        // The open-state path is built from the merchant id and the chosen state letter, so this
        // stub matches closing shop s-1.
        answer("member/app/v1/merchant/s-1/N", ok("\"已打烊\""));
        openStore();
        // Clearing here means the later CENTER checks only see requests made after the state
        // change.
        backend().clearRequests();
        // The reload after the change gets a profile whose openState is N, so the final label
        // shows that this reply was really displayed.
        answer(CENTER, ok(MERCHANT.replace("\"openState\":\"Y\"", "\"openState\":\"N\"")));
        click(store.findViewById(R.id.ll_is_open));
        // The wheel starts at the current state: index 0 for open (Y), index 1 for closed.
        assertEquals(0, findView(content(store), NumberPicker.class).getValue());
        findView(content(store), NumberPicker.class).setValue(1);
        findText(content(store), "完成").performClick();
        // Polls the backend from the test thread, without draining the main looper, until the PUT
        // has arrived.
        while (backend().last("member/app/v1/merchant/s-1/N") == null) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // The reload has not been requested yet, so it only happens once the PUT reply is handled
        // on the main looper, after the state change and not alongside it.
        assertNull(backend().last(CENTER));
        await(() -> "已打烊".equals(toastText()));
        drain();
        assertEquals("PUT", backend().last("member/app/v1/merchant/s-1/N").method);
        assertEquals("GET", backend().last(CENTER).method);
        assertEquals("休息中", text(store, R.id.tv_open_state));
    }

    @Test
    public void editOpensWithTheLoadedMerchantAndASaveReloadsTheStore() throws Exception {
        openEdit();
        assertEquals("阿香米线", ((EditText) edit.findViewById(R.id.et_merchant_name)).getText().toString());
        assertEquals("营业中", text(edit, R.id.tv_merchant_state));
        assertEquals("快餐", text(edit, R.id.tv_merchant_sort));
        // Numeric profile fields are shown with two decimals: lunchBoxAmount 1.5 becomes "1.50",
        // shippingFee 2 becomes "2.00", startPrice 15 becomes "15.00".
        assertEquals("1.50", text(edit, R.id.et_merchant_package_free));
        assertEquals("2.00", text(edit, R.id.et_merchant_distribution_free));
        assertEquals("15.00", text(edit, R.id.et_merchant_start_price));
        assertEquals("30", text(edit, R.id.tv_merchant_send_to_time));

        JSONObject body = save();
        assertEquals("s-1", body.getString("merchantId"));
        assertEquals("阿香米线", body.getString("name"));
        assertEquals("13900000001", body.getString("phone"));
        assertEquals("1.50", body.getString("lunchBoxAmount"));
        assertEquals("2024/logo.jpg", body.getString("logo"));
        assertEquals("2024/p1.jpg", body.getString("photo"));
        assertEquals("2024/lic.jpg", body.getString("businessLicense"));
        assertEquals("Y", body.getString("openState"));
        assertEquals("Y", body.getString("isAutoOrder"));
        assertEquals("t1", body.getString("typeId"));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // This only works because openEdit peeked at the store's for-result intent instead of
        // taking it, so the intent is still queued here.
        backend().clearRequests();
        ShadowActivity.IntentForResult sent = shadowOf(store).getNextStartedActivityForResult();
        shadowOf(store).receiveResult(sent.intent, Activity.RESULT_OK, null);
        drain();
        // Returning RESULT_OK to the store makes it ask for the profile again.
        assertNotNull(backend().last(CENTER));
    }

    @Test
    public void pickersSetTheCategoryStateDeliveryTimeAndAutoOrderThatAreSaved() throws Exception {
        answer(TYPES, ok("[{\"merchantTypeId\":\"t0\",\"name\":\"烧烤\"},{\"merchantTypeId\":\"t1\",\"name\":\"快餐\"}]"));
        openEdit();
        click(edit.findViewById(R.id.rel_sort));
        await(() -> findView(content(edit), NumberPicker.class) != null);
        // The picker opens on the merchant's current category: typeId t1 is the second entry in
        // the stubbed list, so index 1.
        assertEquals(1, findView(content(edit), NumberPicker.class).getValue());
        pickWheel(edit, 0);
        assertEquals("烧烤", text(edit, R.id.tv_merchant_sort));
        click(edit.findViewById(R.id.rel_state));
        pickWheel(edit, 1);
        assertEquals("休息中", text(edit, R.id.tv_merchant_state));
        click(edit.findViewById(R.id.rel_send_to_time));
        // Index 3 on the delivery-time wheel gives "50", as the next assertion shows.
        pickWheel(edit, 3);
        assertEquals("50", text(edit, R.id.tv_merchant_send_to_time));
        // The auto-order switch starts on (isAutoOrder Y), so one click turns it off and the save
        // sends N.
        click(edit.findViewById(R.id.switch_view_get_order));

        JSONObject body = save();
        assertEquals("t0", body.getString("typeId"));
        assertEquals("N", body.getString("openState"));
        assertEquals("50", body.getString("sendToTime"));
        assertEquals("N", body.getString("isAutoOrder"));
    }

    @Test
    public void anEmptyCategoryListToasts() {
        answer(TYPES, ok("[]"));
        openEdit();
        click(edit.findViewById(R.id.rel_sort));
        await(() -> "暂无商家品类".equals(toastText()));
        // When the list is empty, only a toast is shown and no picker dialog opens.
        assertNull(findView(content(edit), NumberPicker.class));
    }

    @Test
    public void pickedLogoIsUploadedToOssAndSavedAsItsKey() throws Exception {
        openEdit();
        click(edit.findViewById(R.id.rel_logo));
        clickDialog("从相册中选择");
        byte[] picture = pickPicture(edit);
        Request put = uploaded("images/merchants/");
        // The stored object has the same byte count as the picked picture, which shows the whole
        // file was uploaded.
        assertEquals(picture.length, backend().object(put.path).length);
        // Saving while the upload's progress dialog is still showing could race the key being
        // recorded, so the test waits for the dialog to close first.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The saved logo key is the upload path with the "images/merchants/" folder prefix
        // removed.
        assertEquals(put.path.substring("images/merchants/".length()), save().getString("logo"));
    }

    @Test
    public void newStorePhotoIsUploadedOnSaveAndSentBeforeTheKeptOne() throws Exception {
        openEdit();
        RecyclerView grid = edit.findViewById(R.id.rv_merchant_img);
        // With one kept photo at position 0, the tile at position 1 is the one that opens the
        // photo source dialog.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        clickDialog("从相册中选择");
        pickPicture(edit);
        // After one pick the grid holds three items: the kept photo, the new one and the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Unlike the logo and the licence, a new store photo is not uploaded when it is picked.
        assertTrue(backend().requests().stream().noneMatch(r -> r.path.startsWith("images/")));
        JSONObject body = save();
        String key = uploaded("images/merchants/").path.substring("images/merchants/".length());
        // Photo keys are joined with commas, with the new upload ahead of the kept "2024/p1.jpg".
        assertEquals(key + ",2024/p1.jpg", body.getString("photo"));
    }

    @Test
    public void pickedLicenceIsUploadedAtOnceAndSentBeforeTheKeptOne() throws Exception {
        openEdit();
        RecyclerView grid = edit.findViewById(R.id.rv_licenses_img);
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        clickDialog("从相册中选择");
        pickPicture(edit);
        String key = uploaded("images/merchants/").path.substring("images/merchants/".length());
        // This is the dialog shown while the licence uploads. It is captured first so the wait
        // checks that exact dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // Licence keys are joined in the same way as photo keys: the new key first, then the kept
        // "2024/lic.jpg".
        assertEquals(key + ",2024/lic.jpg", save().getString("businessLicense"));
    }

    @Test
    public void emptyFieldsAndNoPhotoStopTheSave() {
        openEdit();
        EditText name = edit.findViewById(R.id.et_merchant_name);
        name.setText("");
        // Each check stops the save with its own toast. The name is checked first, then the phone,
        // then the photos, so each field is fixed before moving on to the next.
        click(edit.findViewById(R.id.toolbar_subtitle));
        assertEquals("请输入店铺名称", toastText());
        name.setText("阿香");
        ((EditText) edit.findViewById(R.id.et_merchant_phone)).setText("");
        click(edit.findViewById(R.id.toolbar_subtitle));
        assertEquals("请输入商家电话", toastText());
        ((EditText) edit.findViewById(R.id.et_merchant_phone)).setText("13900000002");
        RecyclerView grid = edit.findViewById(R.id.rv_merchant_img);
        // Deleting the only store photo leaves the grid with no picture, which triggers the third
        // check.
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del));
        click(edit.findViewById(R.id.toolbar_subtitle));
        assertEquals("请上传店铺照片", toastText());
        drain();
        // None of the three rejected saves reached the server, and the edit screen stays open.
        assertNull(backend().last(UPDATE));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void saveErrorToastsAndStays() {
        // The failure message from the server is shown unchanged as the toast.
        answer(UPDATE, failure(500, "保存失败"));
        openEdit();
        click(edit.findViewById(R.id.toolbar_subtitle));
        await(() -> "保存失败".equals(toastText()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void openTimeRowOpensTheHoursOfTheMerchantsSchool() {
        openEdit();
        click(edit.findViewById(R.id.rel_time));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(MerchantOpenTimeActivity.class.getName(), next.getComponent().getClassName());
        // The open-time screen is keyed by the merchant's schoolId from the profile, not by the
        // merchant id.
        assertEquals("c1", next.getStringExtra("schoolId"));
    }

    private void openStore() {
        store = open(MerchantActivity.class, new Intent(context(), MerchantActivity.class));
        await(() -> "阿香米线".equals(text(store, R.id.tv_merchant_name)));
    }

    private void openEdit() {
        openStore();
        click(store.findViewById(R.id.toolbar_subtitle));
        // peek leaves the intent queued for a later getNextStartedActivityForResult, which
        // editOpensWithTheLoadedMerchantAndASaveReloadsTheStore relies on.
        Intent intent = shadowOf(store).peekNextStartedActivityForResult().intent;
        assertEquals(EditMerchantActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("阿香米线", ((MerchantDetailEntity) intent.getSerializableExtra("merchantDetailEntity")).getName());
        // The edit screen is built from the store's own intent, so it starts with the serialized
        // MerchantDetailEntity the store loaded.
        edit = open(EditMerchantActivity.class, intent);
    }

    private JSONObject save() throws Exception {
        click(edit.findViewById(R.id.toolbar_subtitle));
        await(() -> backend().last(UPDATE) != null);
        // Draining lets the update reply be handled, so finishing and the result code are already
        // set when the caller asserts.
        drain();
        assertEquals("PUT", backend().last(UPDATE).method);
        return new JSONObject(backend().last(UPDATE).body);
    }

    private static void pickWheel(Activity a, int index) {
        // NumberPicker.setValue does not fire the change listener, so the chosen index only takes
        // effect when "完成" is pressed.
        findView(content(a), NumberPicker.class).setValue(index);
        click(findText(content(a), "完成"));
    }

    private static void clickDialog(String label) {
        // Only looks in the most recently shown dialog, so it must be called right after the click
        // that opens that dialog.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
