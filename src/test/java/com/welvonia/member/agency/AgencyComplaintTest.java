/*
 * Robolectric tests for the agency complaint screens: the grouped complaint list, the reply
 * screen, the reply-template list and the template editor. Each test runs against a stubbed
 * backend whose canned answers are registered in answers() before it runs. The tests drive the
 * screens through clicks, dialogs and activity results, then check the recorded requests, toasts,
 * started intents and view state. Private helpers open each screen and drain pending work, and
 * others find views that are laid out asynchronously, so assertions only run once the rows exist.
 */
package com.welvonia.member.agency;

import static com.welvonia.member.agency.AgencyCommentTest.clickDialogItem;
import static com.welvonia.member.agency.AgencyCommentTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.RequestPermissionActivityJD;
import com.welvonia.member.ui.agency.WebActivity;
import com.welvonia.member.ui.agency.activity.AgencyComplaintMagActivity;
import com.welvonia.member.ui.agency.activity.AgencyComplaintReplyActivity;
import com.welvonia.member.ui.agency.activity.AgencyComplaintTmplActivity;
import com.welvonia.member.ui.agency.activity.AgencyComplaintTmplListActivity;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.ui.agency.entity.ComplaintEntity;
import com.welvonia.member.ui.agency.entity.ComplaintTmplEntity;

import io.github.dorsabex.requestpermission.PermissionRequester;
import io.github.dorsabex.requestpermission.utils.PermissionUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


public class AgencyComplaintTest extends ScreenTest {
    /**
     * Backend paths the stub answers. DEL_REPLY and TMPL_DEL end in the fixture ids rp-1 and t-1,
     * so only deleting those exact records gets an answer.
     */
    private static final String LIST = "member/app/v1/manageAgency/order/complaint/getDataList";
    private static final String STATS = "member/app/v1/manageAgency/order/complaint/getStats/";
    private static final String SCHOOLS = "member/app/v2/city_agency/schools";
    private static final String DEL_REPLY = "member/app/v1/manageAgency/order/complaint/delete-reply/rp-1";
    private static final String REPLY = "member/app/v1/manageAgency/order/complaint/reply";
    private static final String EDIT_REPLY = "member/app/v1/manageAgency/order/complaint/edit-reply";
    private static final String TMPLS = "member/app/v1/manageAgency/order/complaintTemplate/listPage";
    private static final String TMPL_DEL = "member/app/v1/manageAgency/order/complaintTemplate/delete/t-1";
    private static final String TMPL_ADD = "member/app/v1/manageAgency/order/complaintTemplate/add";
    private static final String TMPL_EDIT = "member/app/v1/manageAgency/order/complaintTemplate/edit";
    /**
     * The one image URL shared by all three fixtures. Tests that check posted image keys expect
     * only the tail of this URL, not the whole URL.
     */
    private static final String IMG = "https://img.x/c/2024-05/ab12.jpg";
    /**
     * An unreplied complaint with id 7, target type "3" (shown with the merchant label), an order
     * id that feeds the order page URL, and one complaint image.
     */
    private static final String NEW = "{\"id\":7,\"orderId\":\"o-3\",\"todayNum\":\"8\",\"complainantUserName\":\"小李\","
            + "\"targetType\":\"3\",\"targetName\":\"面馆\",\"complaintImageArray\":[\"" + IMG + "\"]}";
    /**
     * A complaint with id 9 and target type "2" (rider) that already has reply rp-1 carrying the
     * image. It drives the edit paths.
     */
    private static final String REPLIED = "{\"id\":9,\"targetType\":\"2\",\"targetName\":\"骑手甲\",\"replyList\":"
            + "[{\"id\":\"rp-1\",\"replyContent\":\"已处理\",\"replyImageArray\":[\"" + IMG + "\"]}]}";
    /**
     * Template t-1 with one image. Its content is what the template list shows and what a picked
     * template writes into the reply box.
     */
    private static final String TMPL = "{\"id\":\"t-1\",\"content\":\"抱歉\",\"replyImageArray\":[\"" + IMG + "\"]}";

    /**
     * Set only by openList. group() and complaint() read it, so they must run after openList.
     */
    private AgencyComplaintMagActivity activity;

    @Before
    public void answers() {
        // The list answer has two school groups: the first holds NEW and REPLIED, so its count is
        // 2, and the second holds NEW alone. Tests that need a failure re-register an answer after
        // this method has run.
        loggedInAs(2);
        backend().answer(LIST, ok("{\"groupedList\":{\"一中\":[" + NEW + "," + REPLIED + "],\"二中\":[" + NEW + "]}}"));
        backend().answer(STATS, ok("{\"totalWait\":4,\"riderWait\":1,\"merchantWait\":3}"));
        backend().answer(SCHOOLS, ok("[{\"collageId\":\"s1\",\"name\":\"一中\"}]"));
        backend().answer(DEL_REPLY, ok("null"));
        backend().answer(REPLY, ok("null"));
        backend().answer(EDIT_REPLY, ok("null"));
        backend().answer(TMPLS, ok("{\"list\":[" + TMPL + "]}"));
        backend().answer(TMPL_DEL, ok("null"));
        backend().answer(TMPL_ADD, ok("null"));
        backend().answer(TMPL_EDIT, ok("null"));
    }

    @Test
    public void listLoadsWaitingMerchantComplaintsGroupedWithBadges() {
        openList();
        Request r = backend().last(LIST);
        assertEquals("0", r.queryParams.get("status"));
        assertEquals("3", r.queryParams.get("targetType"));
        assertNull(r.queryParams.get("schoolIds"));
        assertEquals("", backend().last(STATS).queryParams.get("schoolId"));
        assertEquals("一中", text(group(0), R.id.tv_group));
        assertEquals("投诉数量：2", text(group(0), R.id.tv_count));
        assertEquals(View.VISIBLE, group(0).findViewById(R.id.rv_list).getVisibility());
        assertEquals(View.GONE, group(1).findViewById(R.id.rv_list).getVisibility());
        assertEquals("小李", text(complaint(0), R.id.tv_appeal_name));
        assertEquals("投诉商家", text(complaint(0), R.id.tv_target_name_label));
        assertEquals("投诉骑手", text(complaint(1), R.id.tv_target_name_label));
        assertEquals("已处理", text(complaint(1), R.id.tv_reply_content));
        assertEquals(View.GONE, complaint(1).findViewById(R.id.layout_reply_btn).getVisibility());
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.tv_reply_waiting_count));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_merchant_count));
    }

    @Test
    public void riderAndRepliedFiltersReloadAndRepliedHidesTypeBadges() {
        openList();
        click(activity.findViewById(R.id.rb_rider));
        drain();
        assertEquals("2", backend().last(LIST).queryParams.get("targetType"));
        click(activity.findViewById(R.id.rb_reply_already));
        drain();
        assertEquals("1", backend().last(LIST).queryParams.get("status"));
        assertFalse(((RadioButton) activity.findViewById(R.id.rb_reply_waiting)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_merchant_count).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_rider_count).getVisibility());
    }

    @Test
    public void schoolPickedFiltersListAndStats() {
        openList();
        click(activity.findViewById(R.id.ll_school_arrow));
        RecyclerView list = find(content(activity), SelectSchoolPopup.class).findViewById(R.id.recyclerView);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        drain();
        assertEquals("s1", backend().last(LIST).queryParams.get("schoolIds"));
        assertEquals("s1", backend().last(STATS).queryParams.get("schoolId"));
        assertEquals("一中", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void pullReloadsListAndStats() {
        openList();
        // Clearing the recorded requests first means the non-null checks below prove that the pull
        // itself issued both requests. The initial load is not counted.
        backend().clearRequests();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        pull(swipe);
        drain();
        assertNotNull(backend().last(LIST));
        assertNotNull(backend().last(STATS));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void groupTapTogglesItsList() {
        openList();
        click(group(1));
        drain();
        assertEquals(View.VISIBLE, group(1).findViewById(R.id.rv_list).getVisibility());
        click(group(0));
        drain();
        assertEquals(View.GONE, group(0).findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void deleteReplyAfterConfirmCallsDeleteAndReloads() {
        openList();
        click(complaint(1).findViewById(R.id.iv_reply_del));
        // Clearing the requests between the tap and the confirm ensures the LIST request checked
        // below is the reload after deletion. Deletion is sent as a GET.
        backend().clearRequests();
        clickDialogItem("确定");
        drain();
        assertEquals("GET", backend().last(DEL_REPLY).method);
        assertEquals("回复已删除", toastText());
        assertNotNull(backend().last(LIST));
    }

    @Test
    public void replyCopyAndEditOpenTheReplyScreen() {
        openList();
        click(complaint(0).findViewById(R.id.tv_reply));
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgencyComplaintReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(7, ((ComplaintEntity) reply.getSerializableExtra("complaintInfo")).getId());
        assertFalse(reply.getBooleanExtra("quickSel", true));
        click(complaint(0).findViewById(R.id.tv_reply_copy));
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("quickSel", false));
        click(complaint(1).findViewById(R.id.iv_reply_edit));
        assertEquals(9, ((ComplaintEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("complaintInfo")).getId());
    }

    @Test
    public void pickNumberOpensOrderPageAndImageOpensViewer() {
        openList();
        click(complaint(0).findViewById(R.id.tv_pick_no));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h5/order-detail/index.html?orderId=o-3&memberId=m-1", next.getStringExtra("url"));
        RecyclerView pics = complaint(0).findViewById(R.id.rv_appeal_img);
        await(() -> pics.findViewHolderForAdapterPosition(0) != null);
        click(pics.findViewHolderForAdapterPosition(0).itemView);
        assertNotNull(find(content(activity), ImageViewerPopupView.class));
    }

    @Test
    public void listErrorStopsTheSpinnerAndSkipsStats() {
        // With the list failing, the spinner must still stop, and no stats request is made. This
        // shows stats loads only after a successful list.
        backend().answer(LIST, failure(500, "出错了"));
        openList();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertNull(backend().last(STATS));
    }

    @Test
    public void replyPostsTheTextAndFinishes() throws Exception {
        Activity a = openReply(NEW, false);
        ((EditText) own(a, R.id.et_reply_content)).setText("马上处理");
        click(own(a, R.id.tv_reply));
        // The reply is posted asynchronously, so the test polls for the request, then drains to
        // let the toast and finish run. With no images, replyImages is absent from the body rather
        // than empty.
        await(() -> backend().last(REPLY) != null);
        drain();
        JSONObject body = new JSONObject(backend().last(REPLY).body);
        assertEquals(7, body.getInt("complaintId"));
        assertEquals("马上处理", body.getString("replyContent"));
        assertFalse(body.has("replyImages"));
        assertEquals("已回复", toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editReplyStartsFromTheReplyAndPostsItsIdAndImageKeys() throws Exception {
        Activity a = openReply(REPLIED, false);
        // The edit screen is prefilled from the existing reply. The body carries reply id rp-1,
        // complaint id 9 and the image as its storage key, not the full URL.
        assertEquals("已处理", ((EditText) own(a, R.id.et_reply_content)).getText().toString());
        click(own(a, R.id.tv_reply));
        await(() -> backend().last(EDIT_REPLY) != null);
        JSONObject body = new JSONObject(backend().last(EDIT_REPLY).body);
        assertEquals("rp-1", body.getString("id"));
        assertEquals(9, body.getInt("complaintId"));
        assertEquals("2024-05/ab12.jpg", body.getString("replyImages"));
    }

    @Test
    public void emptyReplyOnlyToasts() {
        // With the box empty, the toast repeats the field's hint and no reply request is recorded.
        Activity a = openReply(NEW, false);
        click(own(a, R.id.tv_reply));
        drain();
        assertEquals(((EditText) own(a, R.id.et_reply_content)).getHint().toString(), toastText());
        assertNull(backend().last(REPLY));
    }

    @Test
    public void templatePickedFillsTheReply() {
        Activity a = openReply(NEW, true);
        // quickSel true makes the reply screen start the template list for a result straight away.
        // Returning a template writes its content into the box and shows 2 image cells: its one
        // image plus the add cell.
        Intent tmpl = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AgencyComplaintTmplListActivity.class.getName(), tmpl.getComponent().getClassName());
        ComplaintTmplEntity picked = new Gson().fromJson(TMPL, ComplaintTmplEntity.class);
        shadowOf(a).receiveResult(tmpl, Activity.RESULT_OK, new Intent().putExtra("tmplInfo", picked));
        assertEquals("抱歉", ((EditText) own(a, R.id.et_reply_content)).getText().toString());
        assertEquals(2, ((RecyclerView) own(a, R.id.rv_reply_img)).getAdapter().getItemCount());
    }

    @Test
    public void addImageAsksForStorageThroughThePermissionScreenThenOpensThePicker() {
        Activity a = openReply(NEW, false);
        // Without storage permission, choosing the gallery starts the permission screen with the
        // storage permission set. Opening that screen shows an explanation dialog, and its
        // positive button triggers the real permission request.
        Intent ask = askForGallery(a);
        assertEquals(RequestPermissionActivityJD.class.getName(), ask.getComponent().getClassName());
        assertArrayEquals(PermissionUtils.STORAGE_PERMISSIONS, ask.getStringArrayExtra(PermissionRequester.EXTRA_PERMISSIONS));
        Activity jd = open(RequestPermissionActivityJD.class, ask);
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("为了帮您实现分享、图片保存等功能。", shadowOf(explain).getMessage().toString());
        click(explain.getButton(DialogInterface.BUTTON_POSITIVE));
        String[] asked = shadowOf(jd).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for each
        // asked permission. The shadow application is also told the permissions are granted, so
        // later checks agree with this result.
        int[] granted = new int[asked.length];
        shadowOf(a.getApplication()).grantPermissions(asked);
        jd.onRequestPermissionsResult(0x2a, asked, granted);
        assertTrue(jd.isFinishing());
        // Once the permission screen finishes, the reply screen itself starts the
        // ACTION_GET_CONTENT picker for a result.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    }

    @Test
    public void addImageWithStorageGrantedOpensThePickerAtOnce() {
        Activity a = openReply(NEW, false);
        // With permission already granted, the gallery choice skips the permission screen, and the
        // picker is the next started intent.
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        Intent picker = askForGallery(a);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    }

    @Test
    public void pickedPictureIsUploadedAndSentWithTheReply() throws Exception {
        Activity a = openReply(NEW, false);
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        askForGallery(a);
        byte[] picture = pickPicture(a);
        // One picked picture gives 2 cells (the picture plus the add cell), the same count as a
        // template with one image.
        assertEquals(2, ((RecyclerView) own(a, R.id.rv_reply_img)).getAdapter().getItemCount());
        ((EditText) own(a, R.id.et_reply_content)).setText("马上处理");
        click(own(a, R.id.tv_reply));
        // Sending the reply first uploads the picture under images/complaint/, and the stored
        // bytes must match the picked ones. replyImages is then that upload path with the prefix
        // removed.
        Request put = uploaded("images/complaint/");
        assertArrayEquals(picture, backend().object(put.path));
        await(() -> backend().last(REPLY) != null);
        assertEquals(put.path.substring("images/complaint/".length()), new JSONObject(backend().last(REPLY).body).getString("replyImages"));
    }

    @Test
    public void permissionExplanationDeclinedClosesThePermissionScreen() {
        Activity a = openReply(NEW, false);
        Activity jd = open(RequestPermissionActivityJD.class, askForGallery(a));
        // Declining the explanation finishes the permission screen without ever requesting
        // permissions.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(jd.isFinishing());
        assertNull(shadowOf(jd).getLastRequestedPermission());
    }

    @Test
    public void templateListLoadsAndUseReturnsTheTemplate() {
        Activity a = openTmplList();
        // The template list is requested as a form POST for page 1 with 15 per page. Tapping use
        // on a row returns RESULT_OK with that template and closes the list.
        Request r = backend().last(TMPLS);
        assertEquals("POST", r.method);
        assertEquals("1", r.formParams.get("pageNum"));
        assertEquals("15", r.formParams.get("pageSize"));
        assertEquals("抱歉", text(tmplRow(a), R.id.tv_content));
        click(tmplRow(a).findViewById(R.id.tv_use));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("t-1", ((ComplaintTmplEntity) shadowOf(a).getResultIntent().getSerializableExtra("tmplInfo")).getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void templateDeleteAfterConfirmReloads() {
        Activity a = openTmplList();
        // The same clear-before-confirm order as the reply deletion applies here. After the GET
        // delete, the list reloads from page 1.
        click(tmplRow(a).findViewById(R.id.iv_tmpl_del));
        backend().clearRequests();
        clickDialogItem("确定");
        drain();
        assertEquals("GET", backend().last(TMPL_DEL).method);
        assertEquals("回复模板已删除", toastText());
        assertEquals("1", backend().last(TMPLS).formParams.get("pageNum"));
    }

    @Test
    public void templateAddAndEditOpenTheEditor() {
        Activity a = openTmplList();
        // The toolbar subtitle opens the editor with no template, which means add mode. The edit
        // icon opens it with the row's template.
        click(a.findViewById(R.id.toolbar_subtitle));
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AgencyComplaintTmplActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getSerializableExtra("tmplInfo"));
        click(tmplRow(a).findViewById(R.id.iv_tmpl_edit));
        assertEquals("t-1", ((ComplaintTmplEntity) shadowOf(a).getNextStartedActivity().getSerializableExtra("tmplInfo")).getId());
    }

    @Test
    public void newTemplatePostsItsContent() throws Exception {
        // Without a tmplInfo extra the editor is in add mode: it shows the add title and posts
        // content with no id.
        Activity a = open(AgencyComplaintTmplActivity.class, new Intent(context(), AgencyComplaintTmplActivity.class));
        assertEquals("新增回复模板", text(a.getWindow().getDecorView(), R.id.toolbar_title));
        ((EditText) a.findViewById(R.id.et_tmpl_content)).setText("请稍等");
        click(a.findViewById(R.id.tv_submit));
        await(() -> backend().last(TMPL_ADD) != null);
        drain();
        JSONObject body = new JSONObject(backend().last(TMPL_ADD).body);
        assertEquals("请稍等", body.getString("content"));
        assertFalse(body.has("id"));
        assertEquals("已新增回复模板", toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editedTemplatePostsItsIdAndImageKeys() throws Exception {
        // With a template extra the editor posts to the edit path, sending its id, unchanged
        // content and the image key rather than the URL.
        ComplaintTmplEntity t = new Gson().fromJson(TMPL, ComplaintTmplEntity.class);
        Activity a = open(AgencyComplaintTmplActivity.class,
                new Intent(context(), AgencyComplaintTmplActivity.class).putExtra("tmplInfo", t));
        click(a.findViewById(R.id.tv_submit));
        await(() -> backend().last(TMPL_EDIT) != null);
        drain();
        JSONObject body = new JSONObject(backend().last(TMPL_EDIT).body);
        assertEquals("t-1", body.getString("id"));
        assertEquals("抱歉", body.getString("content"));
        assertEquals("2024-05/ab12.jpg", body.getString("replyImages"));
        assertEquals("已编辑回复模板", toastText());
    }

    @Test
    public void emptyTemplateOnlyToasts() {
        // With the box empty, the toast repeats the content field's hint and no add request is
        // sent.
        Activity a = open(AgencyComplaintTmplActivity.class, new Intent(context(), AgencyComplaintTmplActivity.class));
        click(a.findViewById(R.id.tv_submit));
        drain();
        assertEquals(((EditText) a.findViewById(R.id.et_tmpl_content)).getHint().toString(), toastText());
        assertNull(backend().last(TMPL_ADD));
    }

    private void openList() {
        activity = open(AgencyComplaintMagActivity.class, new Intent(context(), AgencyComplaintMagActivity.class));
        // Draining lets the initial list and stats loads finish before any assertion.
        drain();
    }

    private Activity openReply(String complaint, boolean quickSel) {
        // The entity is built from fixture JSON with Gson and passed as a Serializable extra, just
        // as the list screen passes it.
        ComplaintEntity c = new Gson().fromJson(complaint, ComplaintEntity.class);
        Activity a = open(AgencyComplaintReplyActivity.class, new Intent(context(), AgencyComplaintReplyActivity.class)
                .putExtra("complaintInfo", c).putExtra("quickSel", quickSel));
        drain();
        return a;
    }

    private Activity openTmplList() {
        Activity a = open(AgencyComplaintTmplListActivity.class, new Intent(context(), AgencyComplaintTmplListActivity.class));
        drain();
        return a;
    }

    /** Taps the add cell, then 从相册中选择, and returns what the screen started. */
    private static Intent askForGallery(Activity a) {
        RecyclerView imgs = (RecyclerView) own(a, R.id.rv_reply_img);
        // The image list is laid out asynchronously, so the test polls until the first holder
        // exists before tapping it.
        await(() -> imgs.findViewHolderForAdapterPosition(0) != null);
        click(imgs.findViewHolderForAdapterPosition(0).itemView);
        clickDialogItem("从相册中选择");
        // Without storage permission this is the permission screen's intent; with permission it is
        // the picker's.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next;
    }

    /** A view of the reply screen itself, not of the complaint card shown at its top (which reuses ids). */
    private static View own(Activity a, int id) {
        // The search starts at rv_reply and climbs one parent at a time. At each level it searches
        // every sibling subtree except the branch it just came from, so the first match returned
        // is the one nearest rv_reply in the tree. rv_reply's own subtree is never searched.
        View from = a.findViewById(R.id.rv_reply);
        for (ViewGroup parent = (ViewGroup) from.getParent(); parent != null; from = parent,
                parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View found = parent.getChildAt(i) == from ? null : parent.getChildAt(i).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View group(int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_list);
        // RecyclerView binds holders only for rows near the visible window, so the test scrolls
        // before polling for the holder.
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private View complaint(int position) {
        // Complaints are read from the first group's nested list, so positions 0 and 1 are NEW and
        // REPLIED.
        RecyclerView rv = group(0).findViewById(R.id.rv_list);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View tmplRow(Activity a) {
        // Only the first row is ever used, since the stubbed template page holds one template.
        RecyclerView rv = a.findViewById(R.id.rv_list);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View root, int id) {
        // This assumes the id exists under root and is a TextView. A missing id fails inside this
        // helper rather than in the assertion.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
