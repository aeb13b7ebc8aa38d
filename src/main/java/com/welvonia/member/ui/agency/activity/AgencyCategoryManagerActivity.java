/*
 * Lists a city agency's merchant categories, either for all schools or for one chosen school, and
 * lets the user pick a school, open the add screen or delete a category by long press. The
 * category list is fetched on each resume, on pull-to-refresh, after a school is chosen and after
 * a delete. Each response is flattened from merchants into single types before it reaches the
 * adapter. The school list is fetched once in initViews and cached in schoolList; the school arrow
 * reuses that cache or fetches again and opens the popup when the data arrives. The chosen school
 * is kept in the static mCollageId and mCollageName, which the category request and the add screen
 * both read.
 */
package com.welvonia.member.ui.agency.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.entity.AgencyCategoryTypeEntity;
import com.welvonia.member.entity.AgencySchoolListEntity;
import com.welvonia.member.print.util.ToastUtil;
import com.welvonia.member.ui.agency.adapter.AgencyCategoryAdapter;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.view.aleretview.AlertView;
import com.welvonia.member.view.aleretview.OnItemClickListener;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AgencyCategoryManagerActivity extends BaseActivity {

    @BindView(R.id.rv_category)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.ll_school_arrow)
    LinearLayout mLLSelectSchool;
    @BindView(R.id.toolbar_title)
    TextView mTitle;

    /**
     * Holds the flattened type list; every successful category load replaces its rows as a whole.
     */
    private AgencyCategoryAdapter mAdapter;
    /**
     * Null until a school response parses; stays null or empty if the server gave nothing, and the
     * popup is then not opened from it.
     */
    private List<AgencySchoolListEntity> schoolList;
    /**
     * Set only by tapping the school arrow and cleared once the popup opens from a freshly loaded
     * list, so the fetch made in initViews fills the cache without opening anything.
     */
    private boolean mShowSchoolPopOnLoad;

    /**
     * Static, so the add screen can be given it; set back to none with the title on opening.
     * It is the only school filter the category request ever sends.
     */
    public static String mCollageId = "";
    public static String mCollageName = "";

    /**
     * Passes no extras, because initViews resets the filter to all schools on every opening.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AgencyCategoryManagerActivity.class));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_agency_category;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        // The title means all schools and matches the empty id set below; onSelectSchool later
        // replaces it with the chosen school's name.
        getToolbarTitle().setText("全部学校");
        mCollageId = "";
        mCollageName = "";
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // The spinner shows at once, since the first category load only starts from the delayed
        // call posted in onResume.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                categoryListApi();
            }
        });

        mAdapter = new AgencyCategoryAdapter();
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final AgencyCategoryTypeEntity entity = (AgencyCategoryTypeEntity) adapter.getItem(position);
                AgencyCategoryManagerActivity.this.showDelDia(entity);
                return false;
            }
        });
        rv.setAdapter(mAdapter);

        // Only the school list is requested here; onResume, which runs after this on first
        // opening, loads the categories.
        schoolListApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example back from the add screen, so the list is
        // reloaded with the current school filter after a 50 ms delay.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                categoryListApi();
            }
        }, 50);
    }

    @Override
    protected void updateViews() {

    }

    private void schoolListApi() {
        // The popup opens only from a cached, non-empty list. If the fetch failed or returned
        // nothing, a tap fetches again and opens the popup once the list arrives.
        if (null != schoolList && !schoolList.isEmpty()) {
            showSelectSchoolPop(schoolList);
            return;
        }

        EasyHttp.get("app/v2/city_agency/schools")
                .execute(new CustomCallBack<String>(this, true) {
                    @Override
                    public void onPostSuccess(String s) {
                        // A null result skips the parse and leaves the previous cache untouched.
                        final String data = CustomCallBack.checkResponseFlag(s);
                        if (null != data) {
                            final Gson gson = new GsonBuilder().create();
                            schoolList = gson.fromJson(data, new TypeToken<List<AgencySchoolListEntity>>() {
                            }.getType());
                            // Example: the cache is empty and the arrow is tapped, so the flag is
                            // true; a list of three schools arrives, the flag is cleared and the
                            // popup opens. If the list comes back empty, the flag stays set for
                            // the next load.
                            if (mShowSchoolPopOnLoad && null != schoolList && !schoolList.isEmpty()) {
                                mShowSchoolPopOnLoad = false;
                                showSelectSchoolPop(schoolList);
                            }
                        }
                    }
                });
    }

    private void categoryListApi() {
        // An empty id asks for categories across all schools.
        EasyHttp.get("app/v1/merchantType/qryCityAgentMgnSchoolMerchantTypelist")
                .params("schoolId", mCollageId)
                .execute(new CustomCallBack<String>(this, true) {
                    @Override
                    protected void onPostError(String error) {
                        super.onPostError(error);
                        // Clears the spinner on failure, which would otherwise keep spinning until
                        // the next load.
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onPostSuccess(String s) {
                        // The spinner stops before parsing, so it also stops when the data check
                        // returns null.
                        swipeRefresh.setRefreshing(false);
                        final String data = CustomCallBack.checkResponseFlag(s);
                        if (null != data) {
                            final Gson gson = new GsonBuilder().create();
                            List<AgencyCategoryTypeEntity> typeList = new ArrayList<>();
                            List<AgencyCategoryTypeEntity> fromJson = gson.fromJson(data, new TypeToken<List<AgencyCategoryTypeEntity>>() {
                                    }.getType());
                            if (null != fromJson) {
                                // Flatten each merchant's types into one list, carrying over the merchant and school info
                                for (AgencyCategoryTypeEntity entity : fromJson) {

                                    // Example: two merchants with 2 and 3 types give 5 rows, each
                                    // carrying its own merchant's id, school id and school name.
                                    for (AgencyCategoryTypeEntity typeEntity : entity.getTypeList()) {
                                        typeEntity.setMerchantId(entity.getMerchantId());
                                        typeEntity.setCollageId(entity.getCollageId());
                                        typeEntity.setCollegeName(entity.getCollegeName());
                                        typeList.add(typeEntity);
                                    }
                                }
                            }

                            // Replacing rather than appending keeps one school's rows from mixing
                            // with another's after the filter changes.
                            mAdapter.setNewData(typeList);

                            // Inflated against the RecyclerView's parent only for layout
                            // parameters; it is not attached to that parent.
                            final View emptyView = getLayoutInflater().inflate(R.layout.include_empty_view, (ViewGroup) rv.getParent(), false);
                            // This checks the size of the flattened type list.
                            if (typeList.isEmpty()) {
                                mAdapter.setEmptyView(emptyView);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.ll_school_arrow, R.id.iv_add_category})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_school_arrow:
                // The flag is set before the call, so a response that arrives later still knows to
                // open the popup.
                mShowSchoolPopOnLoad = true;
                schoolListApi();
                break;

            case R.id.iv_add_category:
                // Hands over the current filter, which is empty when all schools are shown.
                AgencyCategoryAddActivity.startActivity(this, mCollageId, mCollageName);
                break;
        }
    }

    private void showSelectSchoolPop(List<AgencySchoolListEntity> list) {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .atView(mLLSelectSchool)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnTouchOutside(true)
                .asCustom(new SelectSchoolPopup(this, list, new SelectSchoolPopup.OnSelectSchoolListener() {
                    @Override
                    public void onSelectSchool(String id, String name) {
                        // The static fields are updated before the reload, so the request reads
                        // the new id.
                        mCollageId = id;
                        mCollageName = name;

                        mTitle.setText(mCollageName);
                        categoryListApi();
                    }
                }))
                .show();
    }

    private void showDelDia(final AgencyCategoryTypeEntity item) {
        if (null == item) return;
        // The confirm button is the only entry in the button array, so only position 0 triggers
        // the delete.
        final AlertView mAlertView = new AlertView("提示", "确认删除商家分类吗？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    delCategory(item.getMerchantTypeId());
                }
            }
        }).setCancelable(true);
        mAlertView.show();
    }

    private void delCategory(String id) {
        // The request body is a single field, {"merchantTypeId": id}; put declares a checked
        // JSONException, hence the try.
        final JSONObject object = new JSONObject();
        try {
            object.put("merchantTypeId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post("app/v1/merchantType/delMerchantTypeById")
                .upJson(object.toString())
                .execute(new CustomCallBack<String>(this, true) {
                    @Override
                    public void onPostSuccess(String response) {
                        // After the toast confirming the delete, the list is reloaded so the
                        // removed row disappears under the same school filter.
                        if (null != response) {
                            ToastUtil.showToast(AgencyCategoryManagerActivity.this, "商家分类已删除");
                            categoryListApi();
                        }
                    }
                });
    }
}
