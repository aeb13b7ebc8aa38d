/*
 * Exercises the agency horn screens against a stubbed backend. These are the manager that lists
 * coupon rules and countdown rules per school, the two add/edit forms, and the merchant picker
 * that the countdown form opens for a result. The @Before method clears the manager's static
 * school id and answers the school, rule, countdown and picker list paths. Each test therefore
 * starts from the same data: schools c-1 and c-2, one coupon rule r-1, and one countdown rule t-1
 * linked to merchant mer-1 through link rel-1. Tests read the last request body for a path with
 * json() or count requests with count(), fill forms by setting text directly, and check started
 * intents and results through Robolectric shadows.
 */
package com.welvonia.member.agency;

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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.entity.AgencyXiaHornCountdownRuleEntity;
import com.welvonia.member.entity.AgencyXiaQuanRuleEntity;
import com.welvonia.member.ui.agency.activity.AgencyHornManagerActivity;
import com.welvonia.member.ui.agency.activity.AgencyXiaHornCountdownLinkMerchantActivity;
import com.welvonia.member.ui.agency.activity.AgencyXiaHornCountdownRuleAddActivity;
import com.welvonia.member.ui.agency.activity.AgencyXiaQuanRuleAddActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class AgencyHornTest extends ScreenTest {
    /**
     * The school list; its first entry decides which school the manager loads.
     */
    private static final String SCHOOLS = "member/app/v2/city_agency/schools";
    private static final String RULES = "member/app/v1/merchant/hornRule/getHornRuleList";
    private static final String CALCS = "member/app/v1/merchant/hornCalcTime/getHornCalcList";
    private static final String CALC_MERCHANTS = "member/app/v1/merchant/hornCalcTime/getHornCalcRelMerchantList";
    /**
     * A coupon rule with a spending condition and only a start date, so the list shows a
     * minimum-spend limit and an open-ended date range.
     */
    private static final String RULE = "{\"ruleId\":\"r-1\",\"collegeId\":\"c-1\",\"couponName\":\"午餐券\",\"couponFaceVal\":\"5\","
            + "\"eqHornNum\":\"50\",\"isHavCondition\":\"Y\",\"minUseMoney\":\"20\",\"validStrtDate\":\"2026-01-01\"}";
    /**
     * A countdown rule whose five values and single linked merchant are checked on the list, on
     * the form and in the update body.
     */
    private static final String CALC = "{\"calTimeId\":\"t-1\",\"collegeId\":\"c-1\",\"browseCountdown\":\"15\",\"browseHorns\":\"1\","
            + "\"orderHorns\":\"2\",\"goodReviewsHorns\":\"3\",\"dayGetLimitCnt\":\"4\",\"hornCalcMerchantRelList\":"
            + "[{\"id\":\"rel-1\",\"merchantId\":\"mer-1\",\"merchantName\":\"面馆\"}]}";

    /**
     * The screen under test, set by openManager, openLinkMerchants or a direct open.
     */
    private Activity activity;

    @Before
    public void answers() {
        // mCollageId is static and would carry over from one test to the next; clearing it lets
        // the manager pick the first school from the list again.
        AgencyHornManagerActivity.mCollageId = "";
        loggedInAs(2);
        backend().answer(SCHOOLS, ok("[{\"collageId\":\"c-1\",\"name\":\"一中\"},{\"collageId\":\"c-2\",\"name\":\"二中\"}]"));
        // The rule and countdown lists are wrapped in a list object, unlike the plain array of
        // schools.
        backend().answer(RULES, ok("{\"list\":[" + RULE + "]}"));
        backend().answer(CALCS, ok("{\"list\":[" + CALC + "]}"));
        backend().answer(CALC_MERCHANTS, ok("{\"list\":[{\"merchantId\":\"mer-1\",\"merchantName\":\"面馆\"},"
                + "{\"merchantId\":\"mer-2\",\"merchantName\":\"粥铺\"}]}"));
    }

    @Test
    public void managerPicksTheFirstSchoolAndShowsBothRuleLists() {
        openManager();
        assertEquals("一中", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Both list requests carry the school id in a JSON body, with a page size of 100.
        assertEquals("c-1", json(RULES).get("collegeId").getAsString());
        assertEquals("100", json(RULES).get("pageSize").getAsString());
        assertEquals("c-1", json(CALCS).get("collegeId").getAsString());
        assertEquals("午餐券", text(rules(), 0, R.id.item_xia_quan_tv_horn_name));
        // isHavCondition Y with minUseMoney 20 shows "满20可用".
        assertEquals("满20可用", text(rules(), 0, R.id.item_xia_quan_tv_limit_desc));
        // With no validEndDate, the range ends in "长期".
        assertEquals("2026-01-01 - 长期", text(rules(), 0, R.id.item_xia_quan_tv_date));
        // browseCountdown 15 and browseHorns 1 are rendered into the rule text; only its start is
        // checked.
        assertTrue(text(calcs(), 0, R.id.item_xia_horn_tv_rule).startsWith("虾角倒计时15s，浏览赠送1虾角"));
        // A countdown rule's linked merchants appear in a list nested inside its row.
        RecyclerView merchants = (RecyclerView) child(calcs(), 0, R.id.item_xia_horn_rv_merchant);
        assertEquals("面馆", text(merchants, 0, R.id.item_xia_horn_tv_merchant));
    }

    @Test
    public void choosingAnotherSchoolReloadsBothLists() {
        openManager();
        click(activity.findViewById(R.id.ll_school_arrow));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The school popup is the newest child of the content view.
        RecyclerView schools = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.recyclerView);
        child(schools, 1, R.id.recyclerView);
        // Tapping row 1 picks c-2 and closes the popup; both lists reload for that school and the
        // toolbar shows its name.
        click(schools.findViewHolderForAdapterPosition(1).itemView);
        drain();
        assertEquals("二中", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("c-2", json(RULES).get("collegeId").getAsString());
        assertEquals("c-2", json(CALCS).get("collegeId").getAsString());
    }

    @Test
    public void pullReloadsBothListsAndStopsTheSpinner() {
        openManager();
        // Clearing first makes the counts below cover only the pull.
        backend().clearRequests();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        pull(swipe);
        drain();
        assertEquals(1, count(RULES));
        assertEquals(1, count(CALCS));
        // The spinner must stop once the reloads are done.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void noSchoolMeansNoRuleRequest() {
        // With no schools there is no id to load for, so neither list is requested.
        backend().answer(SCHOOLS, ok("[]"));
        openManager();
        assertNull(backend().last(RULES));
        assertNull(backend().last(CALCS));
    }

    @Test
    public void deletingARuleAsksThenPostsItsIdAndReloads() {
        openManager();
        String path = "member/app/v1/merchant/hornRule/delHornByRuleId";
        backend().answer(path, ok("null"));
        click(child(rules(), 0, R.id.item_xia_quan_iv_del));
        // The delete asks for confirmation first, and nothing is posted until it is confirmed.
        confirm();
        assertEquals("r-1", json(path).get("ruleId").getAsString());
        assertEquals("商家虾券规则已删除", toastText());
        // Requests were not cleared, so 2 means the opening load plus one reload; the countdown
        // list stays at 1 because only the coupon list reloads.
        assertEquals(2, count(RULES));
        assertEquals(1, count(CALCS));
    }

    @Test
    public void deletingACountdownRuleAsksThenPostsItsIdAndReloads() {
        openManager();
        String path = "member/app/v1/merchant/hornCalcTime/delHornCalcByCalTimeId";
        backend().answer(path, ok("null"));
        click(child(calcs(), 0, R.id.item_xia_horn_iv_del));
        confirm();
        // The countdown delete posts calTimeId and reloads only the countdown list.
        assertEquals("t-1", json(path).get("calTimeId").getAsString());
        assertEquals("商家虾角倒计时配置已删除", toastText());
        assertEquals(2, count(CALCS));
    }

    @Test
    public void unlinkingAMerchantPostsTheLinkIdAndReloadsCountdowns() {
        openManager();
        String path = "member/app/v1/merchant/hornCalcTime/delHornCalcRelMerchant";
        backend().answer(path, ok("null"));
        RecyclerView merchants = (RecyclerView) child(calcs(), 0, R.id.item_xia_horn_rv_merchant);
        click(child(merchants, 0, R.id.item_xia_horn_iv_del_merchant));
        confirm();
        // Unlinking posts the link's own id rel-1, not the merchant id mer-1.
        assertEquals("rel-1", json(path).get("id").getAsString());
        assertEquals("虾角倒计时配置关联商家已删除", toastText());
        assertEquals(2, count(CALCS));
    }

    @Test
    public void addAndEditIconsOpenTheFormsForTheSchoolOrTheRule() {
        openManager();
        click(activity.findViewById(R.id.iv_add_xiaquan_rule));
        // getNextStartedActivity takes intents off a queue, so each later call sees the one
        // started by the tap just before it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgencyXiaQuanRuleAddActivity.class.getName(), next.getComponent().getClassName());
        // Add forms receive the current school as collageId; edit forms receive the whole rule as
        // the "rule" extra.
        assertEquals("c-1", next.getStringExtra("collageId"));
        click(activity.findViewById(R.id.iv_add_xiahorn_countdown_rule));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgencyXiaHornCountdownRuleAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-1", next.getStringExtra("collageId"));
        click(child(rules(), 0, R.id.item_xia_quan_iv_edit));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("r-1", ((AgencyXiaQuanRuleEntity) next.getSerializableExtra("rule")).getRuleId());
        click(child(calcs(), 0, R.id.item_xia_horn_iv_edit));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("t-1", ((AgencyXiaHornCountdownRuleEntity) next.getSerializableExtra("rule")).getCalTimeId());
    }

    @Test
    public void emptyListsShowTheirAddViewsAndAListErrorStopsTheSpinner() {
        backend().answer(RULES, ok("{\"list\":[]}"));
        backend().answer(CALCS, failure(500, "down"));
        openManager();
        // An empty coupon list shows a tv_add view inside it, which opens the same add form.
        View add = rules().findViewById(R.id.tv_add);
        click(add);
        assertEquals(AgencyXiaQuanRuleAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A failed countdown list still stops the spinner.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void quanRuleAddPostsTheRuleAndFinishes() {
        String path = "member/app/v1/merchant/hornRule/addHornRule";
        backend().answer(path, ok("null"));
        activity = open(AgencyXiaQuanRuleAddActivity.class,
                new Intent(context(), AgencyXiaQuanRuleAddActivity.class).putExtra("collageId", "c-1"));
        View minRow = activity.findViewById(R.id.layout_min_use_money);
        // The minimum-spend row stays hidden until the limit option is chosen.
        assertEquals(View.GONE, minRow.getVisibility());
        type(R.id.et_xia_quan_name, "早餐券");
        type(R.id.et_face_val, "3");
        type(R.id.et_horn_num, "30");
        click(activity.findViewById(R.id.xia_quan_limit_rb));
        assertEquals(View.VISIBLE, minRow.getVisibility());
        type(R.id.et_min_use_money, "10");
        ((TextView) activity.findViewById(R.id.xia_quan_tv_start)).setText("2026-02-01");
        ((TextView) activity.findViewById(R.id.xia_quan_tv_end)).setText("长期");
        click(activity.findViewById(R.id.tv_save));
        drain();
        JsonObject body = json(path);
        assertEquals("c-1", body.get("collegeId").getAsString());
        assertEquals("早餐券", body.get("couponName").getAsString());
        // Choosing the limit option sends Y together with the typed minimum; the dates were set on
        // the text views directly, without a picker.
        assertEquals("Y", body.get("isHavCondition").getAsString());
        assertEquals("10", body.get("minUseMoney").getAsString());
        // An end of "长期" is sent as an empty validEndDate.
        assertEquals("", body.get("validEndDate").getAsString());
        assertEquals("添加规则成功", toastText());
        // A successful save toasts and finishes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quanRuleEditPostsTheUpdateWithNoMinimumOnceTheLimitIsOff() {
        String path = "member/app/v1/merchant/hornRule/updHornByRuleId";
        backend().answer(path, ok("null"));
        activity = open(AgencyXiaQuanRuleAddActivity.class, new Intent(context(), AgencyXiaQuanRuleAddActivity.class)
                .putExtra("rule", new Gson().fromJson(RULE, AgencyXiaQuanRuleEntity.class)));
        // Loading a rule without an end date shows "长期".
        assertEquals("长期", ((TextView) activity.findViewById(R.id.xia_quan_tv_end)).getText().toString());
        click(activity.findViewById(R.id.xia_quan_no_limit_rb));
        click(activity.findViewById(R.id.tv_save));
        drain();
        JsonObject body = json(path);
        assertEquals("r-1", body.get("ruleId").getAsString());
        assertEquals("N", body.get("isHavCondition").getAsString());
        // Turning the limit off sends N and an empty minUseMoney, even though the rule had 20.
        assertEquals("", body.get("minUseMoney").getAsString());
        assertEquals("编辑规则成功", toastText());
    }

    @Test
    public void quanRuleFormStopsAtTheFirstEmptyFieldOrAServerError() {
        String path = "member/app/v1/merchant/hornRule/addHornRule";
        activity = open(AgencyXiaQuanRuleAddActivity.class,
                new Intent(context(), AgencyXiaQuanRuleAddActivity.class).putExtra("collageId", "c-1"));
        type(R.id.et_xia_quan_name, "早餐券");
        click(activity.findViewById(R.id.tv_save));
        // The toast for the first empty field is that field's own hint; here the face value is
        // checked after the name.
        assertEquals(((EditText) activity.findViewById(R.id.et_face_val)).getHint().toString(), toastText());
        type(R.id.et_face_val, "3");
        type(R.id.et_horn_num, "30");
        click(activity.findViewById(R.id.tv_save));
        // With the amounts filled, a remaining empty field still blocks saving with a "请输入"
        // message, and no request is sent.
        assertTrue(toastText().startsWith("请输入"));
        assertNull(backend().last(path));
        // Once every field is filled a request goes out, and a server error leaves the form open.
        backend().answer(path, failure(500, "规则重复"));
        ((TextView) activity.findViewById(R.id.xia_quan_tv_start)).setText("2026-02-01");
        click(activity.findViewById(R.id.tv_save));
        drain();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void countdownAddPostsTheValuesAndTheLinkedMerchants() {
        String path = "member/app/v1/merchant/hornCalcTime/addHornCalc";
        backend().answer(path, ok("null"));
        activity = open(AgencyXiaHornCountdownRuleAddActivity.class,
                new Intent(context(), AgencyXiaHornCountdownRuleAddActivity.class).putExtra("collageId", "c-1"));
        click(activity.findViewById(R.id.layout_link_merchant));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgencyXiaHornCountdownLinkMerchantActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("c-1", pick.getStringExtra("collageId"));
        // The picker returns the ticked ids under merchantIds; two ids show as "已选2家".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("merchantIds", new ArrayList<>(Arrays.asList("mer-1", "mer-2"))));
        assertEquals("已选2家", ((TextView) activity.findViewById(R.id.tv_link_merchant)).getText().toString());
        type(R.id.et_browse_countdown, "15");
        type(R.id.et_browse_horns, "1");
        type(R.id.et_order_horns, "2");
        type(R.id.et_good_reviews_horns, "3");
        type(R.id.et_day_get_limit_cnt, "4");
        click(activity.findViewById(R.id.tv_save));
        drain();
        JsonObject body = json(path);
        assertEquals("c-1", body.get("collegeId").getAsString());
        assertEquals("15", body.get("browseCountdown").getAsString());
        assertEquals("4", body.get("dayGetLimitCnt").getAsString());
        // The linked ids are posted as a JSON array of strings.
        assertEquals("[\"mer-1\",\"mer-2\"]", body.get("merchantIds").toString());
        assertEquals("添加配置成功", toastText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownEditKeepsItsMerchantsAndPostsTheUpdate() {
        String path = "member/app/v1/merchant/hornCalcTime/updHornCalcByCalTimeId";
        backend().answer(path, ok("null"));
        activity = open(AgencyXiaHornCountdownRuleAddActivity.class, new Intent(context(), AgencyXiaHornCountdownRuleAddActivity.class)
                .putExtra("rule", new Gson().fromJson(CALC, AgencyXiaHornCountdownRuleEntity.class)));
        // Editing counts the rule's own linked merchants: one link gives "已选1家".
        assertEquals("已选1家", ((TextView) activity.findViewById(R.id.tv_link_merchant)).getText().toString());
        click(activity.findViewById(R.id.layout_link_merchant));
        // The picker is told which countdown rule is being edited.
        assertEquals("t-1", shadowOf(activity).getNextStartedActivity().getStringExtra("calTimeId"));
        click(activity.findViewById(R.id.tv_save));
        drain();
        JsonObject body = json(path);
        assertEquals("t-1", body.get("calTimeId").getAsString());
        // merchantIds are built from the rule's link list, and the link list itself is not posted.
        assertEquals("[\"mer-1\"]", body.get("merchantIds").toString());
        assertFalse(body.has("hornCalcMerchantRelList"));
        assertEquals("编辑配置成功", toastText());
    }

    @Test
    public void countdownFormNeedsASchoolAndEveryValue() {
        // Without a collageId, the save stops at the school check.
        activity = open(AgencyXiaHornCountdownRuleAddActivity.class, new Intent(context(), AgencyXiaHornCountdownRuleAddActivity.class));
        click(activity.findViewById(R.id.tv_save));
        assertEquals("学校信息不能为空", toastText());
        // Closes the first form so that the next open starts a fresh one.
        closeLast();
        activity = open(AgencyXiaHornCountdownRuleAddActivity.class,
                new Intent(context(), AgencyXiaHornCountdownRuleAddActivity.class).putExtra("collageId", "c-1"));
        type(R.id.et_browse_countdown, "15");
        click(activity.findViewById(R.id.tv_save));
        // The second value is empty, so its hint is toasted and nothing is posted.
        assertEquals(((EditText) activity.findViewById(R.id.et_browse_horns)).getHint().toString(), toastText());
        assertNull(backend().last("member/app/v1/merchant/hornCalcTime/addHornCalc"));
    }

    @Test
    public void linkMerchantListTicksTheLinkedOnesAndReturnsTheTicked() {
        activity = openLinkMerchants();
        // The picker asks for the school's merchants using both the school id and the rule id.
        JsonObject body = json(CALC_MERCHANTS);
        assertEquals("c-1", body.get("collegeId").getAsString());
        assertEquals("t-1", body.get("calTimeId").getAsString());
        RecyclerView rv = activity.findViewById(R.id.rv_merchant);
        // mer-1 arrived in the merchantIds extra, so its row starts ticked.
        assertTrue(((android.widget.CheckBox) child(rv, 0, R.id.item_xia_horn_cbx)).isChecked());
        child(rv, 1, R.id.item_xia_horn_cbx);
        // Tapping row 1 ticks mer-2; submit returns both ids in list order with RESULT_OK.
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        click(activity.findViewById(R.id.tv_submit));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("mer-1", "mer-2"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("merchantIds"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkMerchantListNeedsOneTick() {
        activity = openLinkMerchants();
        // The two select-all taps leave nothing ticked, including the pre-ticked mer-1.
        click(activity.findViewById(R.id.cbx_all));
        click(activity.findViewById(R.id.cbx_all));
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择商家", toastText());
        assertFalse(activity.isFinishing());
    }

    private Activity openLinkMerchants() {
        Activity a = open(AgencyXiaHornCountdownLinkMerchantActivity.class,
                new Intent(context(), AgencyXiaHornCountdownLinkMerchantActivity.class).putExtra("collageId", "c-1")
                        .putExtra("calTimeId", "t-1")
                        .putStringArrayListExtra("merchantIds", new ArrayList<>(Arrays.asList("mer-1"))));
        // Lets the merchant list answer arrive before the caller reads any rows.
        drain();
        return a;
    }

    private void openManager() {
        activity = open(AgencyHornManagerActivity.class, new Intent(context(), AgencyHornManagerActivity.class));
        // Lets the school answer and both list loads finish.
        drain();
    }

    private RecyclerView rules() {
        return activity.findViewById(R.id.rv_xiaquan_rule);
    }

    private RecyclerView calcs() {
        return activity.findViewById(R.id.rv_xiahorn_countdown_rule);
    }

    private void confirm() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The dialog is the newest child of the content view; its "确定" button confirms, and
        // draining lets the delete and the reload finish.
        click(byText(content.getChildAt(content.getChildCount() - 1), "确定"));
        drain();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static View byText(View root, String text) {
        // Searches depth-first: the root is checked before its children and the children in order,
        // so the first match wins; returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JsonObject json(String path) {
        // Parses the body of the latest request to path, so a request to that path must already
        // have been made.
        return JsonParser.parseString(backend().last(path).body).getAsJsonObject();
    }

    static int count(String path) {
        // Counts every recorded request whose path matches exactly, whatever its body.
        return (int) backend().requests().stream().filter(r -> r.path.equals(path)).count();
    }
}
