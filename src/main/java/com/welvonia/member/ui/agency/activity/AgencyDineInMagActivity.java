/*
 * Screen for reviewing merchant dine-in or open-kitchen photos, filtered by school, review state
 * and search text, with a paged list and per-state count badges. Every filter change writes one of
 * the filter fields (mCollageId, mStatus, mTargetType, searchKey) and then calls onGoRefresh or
 * searchAndRefresh. Those start a list request and a count request, and both read the same fields.
 * Each request stamps a version number, and only the response to the newest request is applied.
 * Tapping an item's check action opens a popup; a successful check request closes it and refreshes
 * the screen. The school list is fetched lazily and cached for the school picker.
 */
package com.welvonia.member.ui.agency.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.entity.AgencySchoolListEntity;
import com.welvonia.member.ui.agency.adapter.AgencyDineInAdapter;
import com.welvonia.member.ui.agency.dialog.DineInCheckPopup;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.ui.agency.entity.DineInCountEntity;
import com.welvonia.member.ui.agency.entity.DineInDataEntity;
import com.welvonia.member.ui.agency.entity.DineInEntity;
import com.welvonia.member.ui.agency.entity.DineInPhotoEntity;
import com.welvonia.member.view.LiquidGlassTabBar;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AgencyDineInMagActivity extends BaseActivity {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.ll_school_arrow)
    LinearLayout mLLSelectSchool;
    @BindView(R.id.rb_open_kitchen)
    RadioButton rbOpenKitchen;
    @BindView(R.id.rb_dine_in)
    RadioButton rbDineIn;
    @BindView(R.id.rb_verify_waiting)
    RadioButton rbVerifyWaiting;
    @BindView(R.id.rb_verify_pass)
    RadioButton rbVerifyPass;
    @BindView(R.id.rb_verify_unpass)
    RadioButton rbVerifyUnpass;
    @BindView(R.id.tv_verify_waiting_count)
    TextView tvVerifyWaitingCount;
    @BindView(R.id.tv_verify_pass_count)
    TextView tvVerifyPassCount;
    @BindView(R.id.tv_verify_unpass_count)
    TextView tvVerifyUnpassCount;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * An empty value leaves out the collegeIds parameter, so list and counts cover every school;
     * it is set only by the school picker.
     */
    private String mCollageId = "";
    private String mCollageName = "";
    /**
     * Starts at IN_REVIEW to match tab index 0, which initStatusTabs selects. Only the three
     * status buttons change it, and it is sent as checkState.
     */
    private String mStatus = "IN_REVIEW";
    /**
     * "0" selects the dine-in list endpoint and the DINE_IN count type; any other value selects
     * open kitchen. Only the rgType listener writes it.
     */
    private String mTargetType = "0";
    /**
     * Changed only in searchAndRefresh, so text typed but not submitted does not affect later
     * refreshes.
     */
    private String searchKey = "";
    private LiquidGlassTabBar statusIndicator;

    /**
     * One-based page number. A refresh resets it to 1, load-more increments it, and a failed
     * load-more rolls it back.
     */
    private int pageNum = 1;
    /**
     * Not sent to the server. A returned page at least this long keeps load-more enabled; a
     * shorter page ends it.
     */
    private final int pageSize = 10;
    /**
     * Null until the first successful school fetch; after that it is reused instead of fetching
     * again.
     */
    private List<AgencySchoolListEntity> schoolList;
    private AgencyDineInAdapter mAdapter;
    /**
     * Bumped by every list request and captured in its callbacks. A reply whose captured number no
     * longer matches is dropped, for example one arriving after the user has switched tabs.
     */
    private int listRequestVersion;
    /**
     * Kept apart from listRequestVersion so list and count requests never invalidate each other.
     */
    private int countRequestVersion;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AgencyDineInMagActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_agency_dinein;
    }

    @Override
    protected void initViews() {
        // Initial title stands for no school filter, which matches the empty mCollageId.
        getToolbarTitle().setText("全部学校");
        initStatusTabs();
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // The spinner shows at once because onResume starts the first load shortly afterwards.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onGoRefresh();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAndRefresh();
                    return true;
                }
                return false;
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_dine_in selects target 0, and any other checked id selects target 1.
                if (checkedId == R.id.rb_dine_in) {
                    rgType.setBackgroundResource(R.mipmap.ic_order_complain_merchant);
                    mTargetType = "0";
                } else {
                    rgType.setBackgroundResource(R.mipmap.ic_order_complain_rider);
                    mTargetType = "1";
                }
                // Refresh is needed because both the list endpoint and the count photoType depend
                // on mTargetType.
                onGoRefresh();
            }
        });
        rbVerifyWaiting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each status listener unchecks the other two so only one state stays checked.
                // Those unchecks fire callbacks with isChecked false, which this guard ignores, so
                // one selection yields exactly one refresh.
                if (isChecked) {
                    mStatus = "IN_REVIEW";
                    rbVerifyPass.setChecked(false);
                    rbVerifyUnpass.setChecked(false);
                    // Indices 0, 1 and 2 follow the order of the statusTabs array in
                    // initStatusTabs.
                    statusIndicator.setSelectedIndex(0, true);
                    onGoRefresh();
                }
            }
        });
        rbVerifyPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mStatus = "APPROVE";
                    rbVerifyWaiting.setChecked(false);
                    rbVerifyUnpass.setChecked(false);
                    statusIndicator.setSelectedIndex(1, true);
                    onGoRefresh();
                }
            }
        });
        rbVerifyUnpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mStatus = "UNAPPROVED";
                    rbVerifyWaiting.setChecked(false);
                    rbVerifyPass.setChecked(false);
                    statusIndicator.setSelectedIndex(2, true);
                    onGoRefresh();
                }
            }
        });

        mAdapter = new AgencyDineInAdapter();
        // The parent is passed only to resolve layout params. attachToRoot is false because the
        // adapter places the empty view itself.
        View view = getLayoutInflater().inflate(R.layout.include_empty_view, (ViewGroup) rvList.getParent(), false);
        view.setBackgroundColor(Color.TRANSPARENT);
        mAdapter.setEmptyView(view);
        // Bound to rvList, so reaching the end of the list calls onLoadMore for the next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, rvList);
        mAdapter.setOnCheckActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check skips any view whose tag is not a DineInEntity, so a
                // missing or wrong tag is ignored instead of failing the cast.
                if (v.getTag() instanceof DineInEntity) {
                    showDineInCheckPopup((DineInEntity) v.getTag());
                }
            }
        });
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof DineInEntity) {
                    DineInEntity entity = (DineInEntity) v.getTag();
                    // Only open-kitchen entries open the detail screen; taps on other entries do
                    // nothing.
                    if ("OPEN_KITCHEN".equals(entity.getPhotoType())) {
                        AgencyDineInDetailActivity.startActivity(AgencyDineInMagActivity.this, entity.getCollegeId(), entity.getId());
                    }
                }
            }
        });
        rvList.setAdapter(mAdapter);

        // Preloads the schools so the first tap on the school row can show the picker without
        // waiting.
        schoolListApi();
    }

    /**
     * Gives each of the three status tabs its unselected icon on top and grey text. It then passes
     * the tabs, the selected icons and the theme colour to the indicator.
     */
    private void initStatusTabs() {
        statusIndicator = findViewById(R.id.liquid_tab_indicator);
        final TextView[] statusTabs = new TextView[]{rbVerifyWaiting, rbVerifyPass, rbVerifyUnpass};
        final int[] unselectedIcons = new int[]{
                R.mipmap.ic_dine_in_verify_in_review_unselected,
                R.mipmap.ic_dine_in_verify_in_approve_unselected,
                R.mipmap.ic_dine_in_verify_in_unapproved_unselected
        };
        final int[] selectedIcons = new int[]{
                R.mipmap.ic_dine_in_verify_in_review_selected,
                R.mipmap.ic_dine_in_verify_in_approve_selected,
                R.mipmap.ic_dine_in_verify_in_unapproved_selected
        };
        // Converts 20dp to pixels; at density 3.0 this gives 60px. setCompoundDrawables draws
        // nothing unless bounds are set, so setBounds must come first.
        final int iconSize = Math.round(20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < statusTabs.length; i++) {
            Drawable icon = getResources().getDrawable(unselectedIcons[i], getTheme());
            icon.setBounds(0, 0, iconSize, iconSize);
            statusTabs[i].setCompoundDrawables(null, icon, null, null);
            statusTabs[i].setTextColor(Color.rgb(102, 102, 102));
        }
        statusIndicator.setTabCount(statusTabs.length);
        statusIndicator.setTabContent((ViewGroup) findViewById(R.id.status_tabs), statusTabs,
                selectedIcons, getResources().getColor(R.color.appThemeColor));
        // Index 0 matches the initial mStatus of IN_REVIEW.
        statusIndicator.setSelectedIndex(0, false);
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Reloads list and counts on every resume, so returning from the detail screen shows fresh
     * data. The work is posted 50ms later through the refresh view's message queue.
     */
    @Override
    protected void onResume() {
        super.onResume();
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                onGoRefresh();
            }
        }, 50);
    }

    private void schoolListApi() {
        // On a cache hit the picker opens at once and no request is sent.
        if (schoolList != null && !schoolList.isEmpty()) {
            showSelectSchoolPop(schoolList);
            return;
        }
        // Only preloads the list; the popup is shown on the next click
        EasyHttp.get("app/v2/city_agency/schools")
                .execute(new CustomCallBack<String>(this, true) {
                    @Override
                    public void onPostSuccess(String json) {
                        // A null result means the payload is unusable; in that case schoolList
                        // keeps its previous value.
                        String isSuccess = CustomCallBack.checkResponseFlag(json);
                        if (isSuccess != null) {
                            Gson gson = new GsonBuilder().create();
                            schoolList = gson.fromJson(isSuccess,
                                    new TypeToken<List<AgencySchoolListEntity>>() {
                                    }.getType());
                        }
                    }
                });
    }

    /**
     * Reloads page 1 and the badges together, both built from the current filter fields.
     */
    private void onGoRefresh() {
        getCheckList(true);
        getDineInCount();
    }

    private void onLoadMore() {
        getCheckList(false);
    }

    /**
     * Empty filter fields are left out of the query rather than sent as empty strings.
     */
    private void getCheckList(boolean isRefresh) {
        // Pre-increment makes this request the newest before any callback can run.
        final int requestVersion = ++listRequestVersion;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mCollageId)) {
            params.put("collegeIds", mCollageId);  // 上岗校区ID列表
        }
        if (!TextUtils.isEmpty(mStatus)) {
            params.put("checkState", mStatus);         //审核状态(APPROVE:审核通过、UNAPPROVED:审核不通过、IN_REVIEW:审核中)
        }
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("searchKey", searchKey);       //搜索关键字
        }

        // Example: a refresh sets page 1 and three load-mores reach page 4. If page 4 fails, the
        // error handler sets it back to 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        params.put("pageNum", String.valueOf(pageNum));  // 当前页数
        // Captured because pageNum may change again before this response arrives.
        final int requestedPage = pageNum;

        String url;
        if ("0".equals(mTargetType)) {
            url = "/app/v1/manageAgency/merchant/photo/dineInCheckList";
        } else {
            url = "/app/v1/manageAgency/merchant/photo/openKitchenCheckList";
        }
        EasyHttp.get(url)
                .params(params)
                .execute(new CustomCallBack<String>(this, false) {
                    @Override
                    public void onPostSuccess(String json) {
                        // Drops stale replies. It also skips replies that come after the activity
                        // is finishing, so views are not touched after teardown.
                        if (requestVersion != listRequestVersion || isFinishing() || isDestroyed()) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        String isSuccess = CustomCallBack.checkResponseFlag(json);
                        if (isSuccess != null) {
                            DineInDataEntity dineInData = createDineInGson().fromJson(isSuccess, DineInDataEntity.class);
                            List<DineInEntity> list = dineInData.getList();
                            // Page 1 always replaces the data, even when empty or null, which
                            // brings up the empty view. Later pages append only when they contain
                            // items.
                            if (requestedPage == 1) {
                                mAdapter.setNewData(list);
                            } else if (list != null && !list.isEmpty()) {
                                mAdapter.addData(list);
                            }
                            // Example: 10 items keep load-more open; 7 items or a null list end
                            // it.
                            if (list != null && list.size() >= pageSize) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd(false);
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String json) {
                        if (requestVersion != listRequestVersion || isFinishing() || isDestroyed()) {
                            return;
                        }
                        super.onPostError(json);
                        swipeRefresh.setRefreshing(false);
                        // Only load-more failures roll back the page; a failed refresh keeps page
                        // 1 and the current items.
                        if (requestedPage > 1) {
                            pageNum = requestedPage - 1;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Counts use one endpoint for both targets and tell them apart by photoType, unlike the list,
     * which switches endpoints.
     */
    private void getDineInCount() {
        final int requestVersion = ++countRequestVersion;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mCollageId)) {
            params.put("collegeIds", mCollageId);  // 上岗校区ID列表
        }
        params.put("photoType", "0".equals(mTargetType) ? "DINE_IN" : "OPEN_KITCHEN");
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("searchKey", searchKey);
        }

        EasyHttp.get("/app/v1/manageAgency/merchant/photo/countByCheckState")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        if (requestVersion != countRequestVersion || isFinishing() || isDestroyed()) {
                            return;
                        }
                        DineInCountEntity countEntity = null;
                        // Parses the raw reply by hand and takes only its "data" member. An empty
                        // reply, a missing or null data member, or malformed JSON leaves
                        // countEntity null, which shows as zero counts.
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JsonObject response = new GsonBuilder().create().fromJson(json, JsonObject.class);
                                JsonElement data = response == null ? null : response.get("data");
                                if (data != null && !data.isJsonNull()) {
                                    countEntity = new GsonBuilder().create().fromJson(data, DineInCountEntity.class);
                                }
                            } catch (JsonParseException ignored) {
                            }
                        }
                        updateCountBadge(countEntity);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (requestVersion != countRequestVersion || isFinishing() || isDestroyed()) {
                            return;
                        }
                        // On failure all badges are hidden, the same as zero counts.
                        updateCountBadge(null);
                    }
                });
    }

    /**
     * A null entity counts as zero for every state. Badges with a zero count are hidden but still
     * get their text.
     */
    private void updateCountBadge(DineInCountEntity countEntity) {
        int inReviewCount = countEntity == null ? 0 : countEntity.getInReviewCnt();
        int approveCount = countEntity == null ? 0 : countEntity.getApproveCnt();
        int unapprovedCount = countEntity == null ? 0 : countEntity.getUnapprovedCnt();

        tvVerifyWaitingCount.setVisibility(inReviewCount > 0 ? View.VISIBLE : View.GONE);
        tvVerifyWaitingCount.setText(String.valueOf(inReviewCount));
        tvVerifyPassCount.setVisibility(approveCount > 0 ? View.VISIBLE : View.GONE);
        tvVerifyPassCount.setText(String.valueOf(approveCount));
        tvVerifyUnpassCount.setVisibility(unapprovedCount > 0 ? View.VISIBLE : View.GONE);
        tvVerifyUnpassCount.setText(String.valueOf(unapprovedCount));
        updateStatusDescription(rbVerifyWaiting, inReviewCount);
        updateStatusDescription(rbVerifyPass, approveCount);
        updateStatusDescription(rbVerifyUnpass, unapprovedCount);
    }

    private void updateStatusDescription(TextView textView, int count) {
        // Rebuilt from the button text each time, so repeated updates never stack. A positive
        // count adds a separator, the count and a suffix; zero leaves the plain label.
        textView.setContentDescription(textView.getText() + (count > 0 ? "，" + count + "条" : ""));
    }

    private void showDineInCheckPopup(final DineInEntity entity) {
        // Touching outside does not close this popup; this code dismisses it only after the check
        // request succeeds.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(new DineInCheckPopup(this, entity, new DineInCheckPopup.OnCheckListener() {
                    @Override
                    public void onCheck(DineInCheckPopup checkPopup, String status) {
                        checkDineInState(checkPopup, entity, status);
                    }
                }))
                .show();
    }

    /**
     * Sends the entry id, the chosen state and an empty remark as JSON. A successful reply closes
     * the popup and reloads the list and counts.
     */
    private void checkDineInState(final DineInCheckPopup popup, DineInEntity entity, String status) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", entity.getId());
            body.put("checkState", status); //审核状态（APPROVE：审核通过、UNAPPROVED：审核不通过）
            body.put("remark", ""); //说明
            EasyHttp.post("/app/v1/manageAgency/merchant/photo/check")
                    .upJson(body.toString())
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            popup.dismiss();
                            onGoRefresh();
                        }

                        @Override
                        public void onError(ApiException e) {

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Builds a Gson that parses every DineInPhotoEntity through DineInPhotoDeserializer, since the
     * server may send photos in different shapes.
     */
    private Gson createDineInGson() {
        return new GsonBuilder()
                .registerTypeAdapter(DineInPhotoEntity.class, new DineInPhotoDeserializer())
                .create();
    }

    /**
     * Accepts a photo as null, a bare string, or an object. Null and other non-object shapes give
     * an empty entity, and missing string fields become "".
     */
    private static class DineInPhotoDeserializer implements JsonDeserializer<DineInPhotoEntity> {
        @Override
        public DineInPhotoEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            DineInPhotoEntity entity = new DineInPhotoEntity();
            if (json == null || json.isJsonNull()) {
                return entity;
            }
            // Example: a bare "a.jpg" sets only the photo field and leaves the other fields at
            // their defaults.
            if (json.isJsonPrimitive()) {
                entity.setPhoto(json.getAsString());
                return entity;
            }
            if (!json.isJsonObject()) {
                return entity;
            }
            JsonObject photo = json.getAsJsonObject();
            entity.setPhoto(getString(photo, "photo"));
            entity.setPhotoLabel(getString(photo, "photoLabel"));
            entity.setPhotoRelativePath(getString(photo, "photoRelativePath"));
            entity.setCoverPhoto(getString(photo, "coverPhoto"));
            if (photo.has("photoType") && !photo.get("photoType").isJsonNull()) {
                try {
                    // A non-numeric string such as "x" throws NumberFormatException here. It is
                    // caught, so photoType keeps its default.
                    entity.setPhotoType(photo.get("photoType").getAsInt());
                } catch (NumberFormatException ignored) {
                }
            }
            return entity;
        }

        /**
         * Returns "" for a missing key and for an explicit JSON null, so setters never receive
         * null from this helper.
         */
        private String getString(JsonObject object, String key) {
            if (!object.has(key) || object.get(key).isJsonNull()) {
                return "";
            }
            return object.get(key).getAsString();
        }
    }

    /**
     * Trims the input, so "  abc " searches for "abc" and blank input clears the search. It
     * reloads list and counts just as onGoRefresh does, and also shows the spinner.
     */
    private void searchAndRefresh() {
        hideSearchKeyboard();
        searchKey = etSearch.getText().toString().trim();
        swipeRefresh.setRefreshing(true);
        getCheckList(true);
        getDineInCount();
    }

    private void hideSearchKeyboard() {
        // Hides the keyboard and drops focus, so the field stops taking input after a search.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        etSearch.clearFocus();
    }

    @OnClick({R.id.ll_school_arrow, R.id.tv_search})
    void onClick(View view) {
        // The school row shows the cached picker or starts the school fetch. The search button
        // runs the same search as the keyboard action.
        if (view.getId() == R.id.ll_school_arrow) {
            schoolListApi();
        } else if (view.getId() == R.id.tv_search) {
            searchAndRefresh();
        }
    }

    /**
     * Anchors the picker below the school row. Picking a school stores its id and name, shows the
     * name as the title, and refreshes.
     */
    private void showSelectSchoolPop(List<AgencySchoolListEntity> schoolList) {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .atView(mLLSelectSchool)
                .popupPosition(PopupPosition.Bottom)//手动指定弹窗的位置
                .dismissOnTouchOutside(true)
                .asCustom(new SelectSchoolPopup(this, schoolList, new SelectSchoolPopup.OnSelectSchoolListener() {
                    @Override
                    public void onSelectSchool(String collageId, String collageName) {
                        // The chosen id is sent as collegeIds by both the list and the count
                        // requests.
                        mCollageId = collageId;
                        mCollageName = collageName;
                        mTitle.setText(mCollageName);
                        onGoRefresh();
                    }
                }))
                .show();
    }
}
