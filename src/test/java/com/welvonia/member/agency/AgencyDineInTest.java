/*
 * Robolectric tests drive the agency dine-in check screens against a stubbed backend. They cover
 * the list screen with its type, status, search and school filters, the check popup that posts a
 * decision, the detail screen that groups photos by label, and Glide's disk cache setup. Each test
 * starts from the stub answers registered in answers() and may override one endpoint. It then
 * opens a screen, drains pending work, and asserts on the recorded requests and the rendered
 * views. Before waiting for a request that a tap triggers, tests clear the recorded requests so
 * the wait cannot match the load made when the screen opened.
 */
package com.welvonia.member.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.welvonia.member.R;
import com.welvonia.member.stub.BackendStub.Request;
import com.welvonia.member.ui.agency.activity.AgencyDineInDetailActivity;
import com.welvonia.member.ui.agency.activity.AgencyDineInMagActivity;
import com.welvonia.member.ui.agency.dialog.DineInCheckPopup;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

public class AgencyDineInTest extends AgencyTest {
    /**
     * All check endpoints share this path prefix; the school list lives under a separate v2 path.
     */
    private static final String PHOTO = "member/app/v1/manageAgency/merchant/photo/";
    private static final String DINE_IN = PHOTO + "dineInCheckList";
    private static final String KITCHEN = PHOTO + "openKitchenCheckList";
    private static final String COUNTS = PHOTO + "countByCheckState";
    private static final String CHECK = PHOTO + "check";
    private static final String DETAIL = PHOTO + "getOpenKitchenDetail";
    private static final String SCHOOLS = "member/app/v2/city_agency/schools";

    /**
     * Runs before every test, so a test that calls answer again for the same path replaces these
     * defaults for that test only.
     */
    @Before
    public void answers() {
        answer(DINE_IN, ok("{\"list\":[" + item("IN_REVIEW", "DINE_IN") + "]}"));
        answer(KITCHEN, ok("{\"list\":[" + item("APPROVE", "OPEN_KITCHEN") + "]}"));
        answer(COUNTS, ok("{\"inReviewCnt\":3,\"approveCnt\":0,\"unapprovedCnt\":2}"));
        answer(CHECK, ok("null"));
        answer(SCHOOLS, ok("[{\"collageId\":\"s1\",\"name\":\"一中\"}]"));
        // The detail answer reuses item() and swaps its one-string photo list for four entries:
        // two sharing a label, one with another label and one bare string. The replace only works
        // while item() emits the photo list text exactly as matched. If that text changes, the
        // detail silently keeps the single bare photo and the grouping test fails.
        answer(DETAIL, ok(item("IN_REVIEW", "DINE_IN").replace("\"photoList\":[\"p/0.jpg\"]",
                "\"photoList\":[{\"photo\":\"p/1.jpg\",\"photoLabel\":\"后厨环境视频\"},{\"photo\":\"p/2.jpg\",\"photoLabel\":\"门头\"},"
                        + "{\"photo\":\"p/3.jpg\",\"photoLabel\":\"后厨环境视频\"},\"p/4.jpg\"]")));
    }

    /**
     * Builds one record with id 7 and collegeId 5, the values openDetail passes and the detail
     * tests check. checkStateName is the state plus a suffix, so the state labels asserted below
     * come from the app's own mapping of checkState, not from this field.
     */
    private static String item(String state, String type) {
        return "{\"id\":7,\"collegeId\":5,\"merchantName\":\"面馆\",\"merchantMobile\":\"138\",\"checkState\":\"" + state
                + "\",\"checkStateName\":\"" + state + "名\",\"photoType\":\"" + type + "\",\"dineInFlag\":\"Y\","
                + "\"updateDate\":\"2024-05-01\",\"photoList\":[\"p/0.jpg\"]}";
    }

    /**
     * Draining after open lets the first list and count responses land before the test reads views
     * or requests.
     */
    private AgencyDineInMagActivity openList() {
        AgencyDineInMagActivity a = open(AgencyDineInMagActivity.class, new Intent(context(), AgencyDineInMagActivity.class));
        drain();
        return a;
    }

    /**
     * Passes the same collegeId and id as item(), which the detail request is expected to echo as
     * query parameters.
     */
    private AgencyDineInDetailActivity openDetail() {
        AgencyDineInDetailActivity a = open(AgencyDineInDetailActivity.class, new Intent(context(), AgencyDineInDetailActivity.class)
                .putExtra("collegeId", 5).putExtra("id", 7));
        drain();
        return a;
    }

    private static View listRow(Activity a, int position) {
        return row(a.findViewById(R.id.rv_list), position);
    }

    private static DineInCheckPopup checkPopup(Activity a) {
        return findView(content(a), DineInCheckPopup.class);
    }

    private static JSONObject checked() throws Exception {
        // Waits for the post because the tap sends it asynchronously; the body is the JSON the
        // screen posted.
        await(() -> backend().last(CHECK) != null);
        return new JSONObject(backend().last(CHECK).body);
    }

    // --- AgencyDineInMagActivity ---

    @Test
    public void listShowsInReviewDineInShopsWithTheirCounts() {
        AgencyDineInMagActivity a = openList();
        Request list = backend().last(DINE_IN);
        // The first load uses the in-review state and page 1, and it sends no college filter at
        // all rather than an empty one.
        assertEquals("IN_REVIEW", list.queryParams.get("checkState"));
        assertEquals("1", list.queryParams.get("pageNum"));
        assertNull(list.queryParams.get("collegeIds"));
        assertEquals("DINE_IN", backend().last(COUNTS).queryParams.get("photoType"));
        View row = listRow(a, 0);
        assertEquals("面馆", text(row, R.id.tv_name));
        assertEquals("堂食店", text(row, R.id.tv_tag));
        assertEquals("待审核", text(row, R.id.tv_check_action));
        // inReviewCnt is 3, so its badge shows. approveCnt is 0, so that badge is hidden instead
        // of reading zero.
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_verify_waiting_count)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_verify_waiting_count).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_verify_pass_count).getVisibility());
        // The accessibility description joins the tab label and the count. When counts fail it
        // falls back to the bare label, as countErrorHidesEveryBadge checks.
        assertEquals("待审核，3条", a.findViewById(R.id.rb_verify_waiting).getContentDescription().toString());
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void statusTabsReloadTheListWithTheirState() {
        AgencyDineInMagActivity a = openList();
        click(a.findViewById(R.id.rb_verify_pass));
        awaitRequest(DINE_IN, "checkState", "APPROVE");
        click(a.findViewById(R.id.rb_verify_unpass));
        awaitRequest(DINE_IN, "checkState", "UNAPPROVED");
        // Only the last tapped status stays checked, so the status tabs act as one exclusive
        // group.
        assertFalse(((RadioButton) a.findViewById(R.id.rb_verify_pass)).isChecked());
        assertFalse(((RadioButton) a.findViewById(R.id.rb_verify_waiting)).isChecked());
    }

    @Test
    public void openKitchenTypeAsksItsOwnListAndCounts() {
        AgencyDineInMagActivity a = openList();
        click(a.findViewById(R.id.rb_open_kitchen));
        // Switching type restarts at page 1 of the in-review state against the open-kitchen
        // endpoint, and the counts are asked for with the new photoType.
        awaitRequest(KITCHEN, "checkState", "IN_REVIEW", "pageNum", "1");
        awaitRequest(COUNTS, "photoType", "OPEN_KITCHEN");
        drain();
        assertEquals("明厨亮灶", text(listRow(a, 0), R.id.tv_tag));
    }

    @Test
    public void searchSendsTheTrimmedKeyToListAndCounts() {
        AgencyDineInMagActivity a = openList();
        ((EditText) a.findViewById(R.id.et_search)).setText(" 面 ");
        click(a.findViewById(R.id.tv_search));
        awaitRequest(DINE_IN, "searchKey", "面");
        awaitRequest(COUNTS, "searchKey", "面");
        ((EditText) a.findViewById(R.id.et_search)).setText("  ");
        backend().clearRequests();
        click(a.findViewById(R.id.tv_search));
        drain();
        assertNull(backend().last(DINE_IN).queryParams.get("searchKey"));
    }

    @Test
    public void schoolPickedFromThePopupFiltersByCollegeAndTitles() {
        AgencyDineInMagActivity a = openList();
        click(a.findViewById(R.id.ll_school_arrow));
        RecyclerView schools = findView(content(a), SelectSchoolPopup.class).findViewById(R.id.recyclerView);
        // The popup list fills asynchronously. Position 1 is the only stubbed school, so position
        // 0 is not one of the stubbed schools.
        await(() -> schools.findViewHolderForAdapterPosition(1) != null);
        click(schools.findViewHolderForAdapterPosition(1).itemView);
        awaitRequest(DINE_IN, "collegeIds", "s1");
        awaitRequest(COUNTS, "collegeIds", "s1");
        assertEquals("一中", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void fullPageLoadsTheNextPageAtTheEnd() {
        // Ten rows count as a full page here, and binding row 9, the last one, is what triggers
        // the request for page 2.
        answer(DINE_IN, ok("{\"list\":[" + String.join(",", Collections.nCopies(10, item("IN_REVIEW", "DINE_IN"))) + "]}"));
        AgencyDineInMagActivity a = openList();
        listRow(a, 9);
        awaitRequest(DINE_IN, "pageNum", "2");
    }

    @Test
    public void emptyPageShowsTheEmptyViewAndAsksForNoMore() {
        answer(DINE_IN, ok("{\"list\":[]}"));
        AgencyDineInMagActivity a = openList();
        await(() -> findText(a.findViewById(R.id.rv_list), "暂无数据") != null);
        // An empty first page must not be followed by a page-2 request; this is checked across
        // every recorded request.
        assertFalse(backend().requests().stream().anyMatch(r -> "2".equals(r.queryParams.get("pageNum"))));
    }

    @Test
    public void listErrorToastsAndStopsTheSpinner() {
        answer(DINE_IN, failure(500, "出错了"));
        AgencyDineInMagActivity a = openList();
        assertEquals("出错了", toastText());
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void countErrorHidesEveryBadge() {
        // Forgetting the counts answer makes that request fail, which hides all badges rather than
        // leaving stale numbers.
        backend().forget(COUNTS);
        AgencyDineInMagActivity a = openList();
        assertEquals(View.GONE, a.findViewById(R.id.tv_verify_waiting_count).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_verify_unpass_count).getVisibility());
        assertEquals("待审核", a.findViewById(R.id.rb_verify_waiting).getContentDescription().toString());
    }

    @Test
    public void openKitchenRowOpensItsDetailAndDineInRowDoesNothing() {
        AgencyDineInMagActivity a = openList();
        click(listRow(a, 0));
        // A dine-in row has no detail screen, so tapping it starts nothing. Only open-kitchen rows
        // carry their collegeId and id to the detail.
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a.findViewById(R.id.rb_open_kitchen));
        awaitRequest(KITCHEN);
        click(listRow(a, 0));
        Intent detail = started(a, AgencyDineInDetailActivity.class);
        assertEquals(5, detail.getIntExtra("collegeId", 0));
        assertEquals(7, detail.getIntExtra("id", 0));
    }

    // --- DineInCheckPopup ---

    @Test
    public void approveInThePopupPostsTheCheckClosesAndReloads() throws Exception {
        AgencyDineInMagActivity a = openList();
        click(listRow(a, 0).findViewById(R.id.tv_check_action));
        DineInCheckPopup popup = checkPopup(a);
        assertEquals("申请堂食店标识", text(popup, R.id.tv_content));
        // Cleared after the popup opens, so the DINE_IN and COUNTS waits below match only the
        // reload that follows a successful check.
        backend().clearRequests();
        click(findText(popup, "通过"));
        JSONObject body = checked();
        assertEquals(7, body.getInt("id"));
        assertEquals("APPROVE", body.getString("checkState"));
        // Approving sends an empty remark as a string, not as a missing key.
        assertEquals("", body.getString("remark"));
        awaitRequest(DINE_IN);
        awaitRequest(COUNTS);
        assertNull(checkPopup(a));
    }

    @Test
    public void rejectInReviewSendsUnapproved() throws Exception {
        AgencyDineInMagActivity a = openList();
        click(listRow(a, 0).findViewById(R.id.tv_check_action));
        click(findText(checkPopup(a), "不通过"));
        assertEquals("UNAPPROVED", checked().getString("checkState"));
    }

    @Test
    public void approvedRowOffersRejectAndCancelOnlyCloses() throws Exception {
        // With an approved row the popup turns into a reject prompt, and its confirm button sends
        // UNAPPROVED.
        answer(DINE_IN, ok("{\"list\":[" + item("APPROVE", "DINE_IN") + "]}"));
        AgencyDineInMagActivity a = openList();
        click(listRow(a, 0).findViewById(R.id.tv_check_action));
        assertEquals("驳回堂食店标识", text(checkPopup(a), R.id.tv_content));
        click(findText(checkPopup(a), "取消"));
        assertNull(checkPopup(a));
        assertNull(backend().last(CHECK));
        click(listRow(a, 0).findViewById(R.id.tv_check_action));
        allowTap();
        click(findText(checkPopup(a), "确认"));
        assertEquals("UNAPPROVED", checked().getString("checkState"));
    }

    @Test
    public void failedCheckKeepsThePopupOpen() {
        // With no answer for the check endpoint the post fails, and the popup stays open, unlike
        // the closing that follows a successful check.
        backend().forget(CHECK);
        AgencyDineInMagActivity a = openList();
        click(listRow(a, 0).findViewById(R.id.tv_check_action));
        click(findText(checkPopup(a), "通过"));
        await(() -> backend().last(CHECK) != null);
        // Draining lets the failure response be handled before the test looks for the popup.
        drain();
        assertNotNull(checkPopup(a));
    }

    // --- AgencyDineInDetailActivity ---

    @Test
    public void detailLoadsAndGroupsThePhotosByLabel() {
        AgencyDineInDetailActivity a = openDetail();
        Request r = backend().last(DETAIL);
        assertEquals("5", r.queryParams.get("collegeId"));
        assertEquals("7", r.queryParams.get("id"));
        assertEquals("面馆", text(a.findViewById(android.R.id.content), R.id.tv_name));
        // The upload time shows a fixed prefix ahead of the raw updateDate from item().
        assertEquals("上传时间：2024-05-01", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("待审核", ((TextView) a.findViewById(R.id.tv_check_action)).getText().toString());
        RecyclerView groups = a.findViewById(R.id.rv_group);
        // Groups follow first-seen label order. The shared label collects photos 1 and 3, the
        // second label holds photo 2, and the bare p/4.jpg has no label, so it falls into a
        // trailing catch-all group, making three. The first group's description view is shown.
        assertEquals(3, groups.getAdapter().getItemCount());
        View video = row(groups, 0);
        assertEquals("后厨环境视频", text(video, R.id.tv_title));
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(2, ((RecyclerView) video.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        assertEquals("门头", text(row(groups, 1), R.id.tv_title));
        assertEquals("其他照片", text(row(groups, 2), R.id.tv_title));
    }

    @Test
    public void detailPhotoOpensTheImageViewer() {
        AgencyDineInDetailActivity a = openDetail();
        RecyclerView photos = row(a.findViewById(R.id.rv_group), 1).findViewById(R.id.rv_photo);
        // Photo cells in the inner list bind asynchronously, so the test waits for position 0
        // before tapping it.
        await(() -> photos.findViewHolderForAdapterPosition(0) != null);
        click(photos.findViewHolderForAdapterPosition(0).itemView);
        assertNotNull(findView(content(a), ImageViewerPopupView.class));
    }

    @Test
    public void detailPhotoAfterAnEmptyOneOpensTheViewerOnItself() {
        // The first entry has an empty photo path. Tapping adapter position 1 must show 1/2, so
        // the viewer counts only the two non-empty photos and shifts the tap index past the empty
        // one: position 1 becomes the first of two.
        answer(DETAIL, ok("{\"id\":7,\"checkState\":\"APPROVE\",\"photoList\":[{\"photo\":\"\"},{\"photo\":\"p/1.jpg\"},{\"photo\":\"p/2.jpg\"}]}"));
        AgencyDineInDetailActivity a = openDetail();
        click(row(row(a.findViewById(R.id.rv_group), 0).findViewById(R.id.rv_photo), 1));
        assertNotNull(findText(content(a), "1/2"));
    }

    @Test
    public void detailVideoOpensTheSystemPlayer() {
        // photoType 1 marks a video whose URL keeps a query after an upper-case extension, and the
        // cell still shows the play marker. An APPROVE state makes the detail action read as a
        // reject.
        answer(DETAIL, ok("{\"id\":7,\"checkState\":\"APPROVE\",\"photoList\":[{\"photo\":\"v/1.MP4?t=1\",\"photoType\":1,\"coverPhoto\":\"v/c.jpg\"}]}"));
        AgencyDineInDetailActivity a = openDetail();
        assertEquals("驳回", ((TextView) a.findViewById(R.id.tv_check_action)).getText().toString());
        View photo = row(row(a.findViewById(R.id.rv_group), 0).findViewById(R.id.rv_photo), 0);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.iv_video).getVisibility());
        click(photo);
        // The player is started from the application, so the next started activity is read from
        // the application's shadow rather than the activity's.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertNull(findView(content(a), ImageViewerPopupView.class));
    }

    @Test
    public void detailCheckPostsAndReloadsTheDetail() throws Exception {
        AgencyDineInDetailActivity a = openDetail();
        click(a.findViewById(R.id.tv_check_action));
        // The stubbed detail carries photoType DINE_IN, yet the popup shows the open-kitchen
        // wording, so the detail screen's wording does not follow that field.
        assertEquals("申请明厨亮灶标识", text(checkPopup(a), R.id.tv_content));
        backend().clearRequests();
        click(findText(checkPopup(a), "通过"));
        assertEquals("APPROVE", checked().getString("checkState"));
        // After a successful check the detail is fetched again for the same id, and the popup is
        // gone.
        awaitRequest(DETAIL, "id", "7");
        drain();
        assertNull(checkPopup(a));
    }

    @Test
    public void failedDetailLeavesNoCheckAction() {
        answer(DETAIL, failure(500, "没有记录"));
        AgencyDineInDetailActivity a = openDetail();
        View action = a.findViewById(R.id.tv_check_action);
        // A failed detail load hides the action, and tapping it still opens no popup.
        assertEquals(View.GONE, action.getVisibility());
        click(action);
        assertNull(checkPopup(a));
    }

    // --- Glide's disk cache ---

    @Test
    public void glideTakesTheExternalDiskCacheFactory() throws Exception {
        // Reads Glide's private engine by reflection, then its disk cache provider, then that
        // provider's factory. The factory is compared by class name.
        Object engine = field(Glide.get(context()), "engine");
        Object factory = field(field(engine, "diskCacheProvider"), "factory");
        assertEquals("com.welvonia.member.utils.imageload.ExternalDiskCacheFactory", factory.getClass().getName());
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so a field declared on a
        // superclass throws NoSuchFieldException. setAccessible lets the test read non-public
        // fields.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
