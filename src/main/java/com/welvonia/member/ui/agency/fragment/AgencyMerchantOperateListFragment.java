/*
 * Shows one tab of a city agency's merchants, filtered by open state and college, and lets the
 * user tick rows and submit them for an open-state change. initData wires up the list, row clicks
 * and a refresh subscription, then calls refresh, which resets to page 1 and runs ordersListApi.
 * Each successful load replaces the whole list and clears the select-all state. Row ticks live in
 * each entity's local check flag, and allCheck tracks whether every loaded row is ticked; the
 * approve button reads both to build the request it hands to ApprovePopup. The fragment registers
 * with EventBus in initData and unregisters in onDestroy.
 */
package com.welvonia.member.ui.agency.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.AgencyMerchantListEntity;
import com.welvonia.member.entity.ApproveBean;
import com.welvonia.member.eventbus.RefreshMerchantOperateEvent;
import com.welvonia.member.ui.agency.adapter.AgencyMerchantsOperateAdapter;
import com.welvonia.member.ui.agency.dialog.ApprovePopup;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgencyMerchantOperateListFragment extends BaseFragment {
    /**
     * Tab index read from the "currentId" argument. Tabs 0 and 1 pick opposite open states, both
     * for the list query and for the state sent on approve; any other value adds no open-state
     * filter.
     */
    private int currentId;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    private AgencyMerchantsOperateAdapter mAgencyMerchantsAdapter;
    private View emptyView;
    private int pageNum = 1;
    private int pageSize = 15;
    private String search = "";
    /**
     * College filter from the "collageId" argument. A comma-separated value changes which query
     * parameter ordersListApi sends.
     */
    private String collegeIds = "";

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_agency_merchant_operate_list;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void updateViews() {
        initData();
    }

    /**
     * True only when every loaded row is ticked. Row clicks and the select-all row keep it in
     * step, each load resets it to false, and approve sends it as the all-merchant flag.
     */
    private boolean allCheck = false;

    /**
     * Must run before any list request, because ordersListApi and its callback use the adapter,
     * the empty view and the select-all icon set up here. getArguments() is assumed to be
     * non-null.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        currentId = arguments.getInt("currentId", 0);
        collegeIds = arguments.getString("collageId");
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        swipeRefresh.setRefreshing(true);
        mAgencyMerchantsAdapter = new AgencyMerchantsOperateAdapter();
        rv.setAdapter(mAgencyMerchantsAdapter);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mAgencyMerchantsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping anywhere on a row flips its tick, then rescans every row. One unticked
                // row is enough to clear allCheck, so ticking the last unticked row of three sets
                // it to true.
                AgencyMerchantListEntity.AgencyMerchantItemEntity entity = (AgencyMerchantListEntity.AgencyMerchantItemEntity) adapter.getItem(position);
                entity.setLocalCheck(!entity.isLocalCheck());
                mAgencyMerchantsAdapter.setData(position, entity);
                List<AgencyMerchantListEntity.AgencyMerchantItemEntity> data = mAgencyMerchantsAdapter.getData();
                allCheck = true;
                for (AgencyMerchantListEntity.AgencyMerchantItemEntity datum : data) {
                    if (!datum.isLocalCheck()) {
                        allCheck = false;
                        break;
                    }
                }
                if (allCheck) {
                    ivCheck.setImageResource(R.drawable.icon_checked);
                } else {
                    ivCheck.setImageResource(R.drawable.icon_unchecked);
                }
            }
        });
        refresh();
    }

    @BindView(R.id.iv_check)
    ImageView ivCheck;

    /**
     * Handles both the select-all row and the approve button.
     */
    @OnClick({R.id.ll_check, R.id.tv_approve})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_check:
                // Select-all flips the flag and copies it to every row. With 10 rows and 4 ticked,
                // one tap ticks all 10 and a second tap unticks all 10; setNewData with the same
                // list redraws them.
                allCheck = !allCheck;
                if (allCheck) {
                    ivCheck.setImageResource(R.drawable.icon_checked);
                } else {
                    ivCheck.setImageResource(R.drawable.icon_unchecked);
                }
                List<AgencyMerchantListEntity.AgencyMerchantItemEntity> data = mAgencyMerchantsAdapter.getData();
                for (AgencyMerchantListEntity.AgencyMerchantItemEntity datum : data) {
                    datum.setLocalCheck(allCheck);
                }
                mAgencyMerchantsAdapter.setNewData(data);
                break;
            case R.id.tv_approve:
                // Collects the merchant ids of ticked rows in list order. When none are ticked,
                // only a toast is shown and no popup opens.
                List<String> ids = new ArrayList<>();
                List<AgencyMerchantListEntity.AgencyMerchantItemEntity> merchantItemEntities = mAgencyMerchantsAdapter.getData();
                for (AgencyMerchantListEntity.AgencyMerchantItemEntity merchantItemEntity : merchantItemEntities) {
                    if (merchantItemEntity.isLocalCheck()) {
                        ids.add(merchantItemEntity.getMerchantId());
                    }
                }
                if (ids.isEmpty()) {
                    ToastUtils.showShort("请选择商家");
                } else {
                    ApproveBean approveBean = new ApproveBean();
                    approveBean.setAllMerchant(allCheck);
                    approveBean.setCollegeId(collegeIds);
                    approveBean.setMerchantIds(ids);
                    // Tab 0 lists open-state Y merchants and submits N, while tab 1 lists N and
                    // submits Y. Any other tab leaves the open state unset.
                    switch (currentId) {
                        case 0:
                            approveBean.setOpenState("N");
                            break;
                        case 1:
                            approveBean.setOpenState("Y");
                            break;
                    }
                    // The popup receives the request as a JSON string rather than as the bean
                    // itself.
                    new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(new ApprovePopup(getActivity(), GsonUtils.toJson(approveBean)))
                            .show();
                }
                break;
        }
    }

    /**
     * Not sticky, so only refresh events posted while this fragment is registered reload the list.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(RefreshMerchantOperateEvent event) {
        refresh();
    }

    /**
     * Always restarts at page 1; this fragment has no load-more path, so pageNum stays 1.
     */
    private void refresh() {
        pageNum = 1;
        ordersListApi();
    }

    private void ordersListApi() {
        HttpParams params = new HttpParams();
        switch (currentId) {
            case 0:
                params.put("openState", "Y");
                break;
            case 1:
                params.put("openState", "N");
                break;
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // An empty or single college value is sent as collegeId, while a list such as "12,15" is
        // sent as collegeIds.
        if (TextUtils.isEmpty(collegeIds) || !collegeIds.contains(",")) {
            params.put("collegeId", collegeIds);
        } else {
            params.put("collegeIds", collegeIds);
        }
        EasyHttp.get("app/v2/city_agency/merchants/list")
                .params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {

                    @Override
                    public void onPostSuccess(String response) {
                        // The spinner stops on any successful HTTP response, even when
                        // checkResponseFlag rejects it and returns null; in that case the list is
                        // left unchanged.
                        swipeRefresh.setRefreshing(false);
                        String dataJson = CustomCallBackV2.checkResponseFlag(response);
                        if (dataJson != null) {
                            Gson gson = new GsonBuilder().create();
                            // The data payload is parsed directly as a JSON array of items. The
                            // whole list is replaced and the select-all state is reset, since the
                            // old flag no longer describes the new rows.
                            List<AgencyMerchantListEntity.AgencyMerchantItemEntity> datas = gson.fromJson(dataJson, new TypeToken<List<AgencyMerchantListEntity.AgencyMerchantItemEntity>>() {
                            }.getType());
                            mAgencyMerchantsAdapter.setNewData(datas);
                            allCheck = false;
                            ivCheck.setImageResource(R.drawable.icon_unchecked);
                            // The empty view is attached only when the result is null or empty.
                            if (datas == null || datas.isEmpty()) {
                                mAgencyMerchantsAdapter.setEmptyView(emptyView);
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String response) {
                        super.onPostError(response);
                        // Stops the spinner after the base callback has handled the error.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering refresh events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(AgencyMerchantOperateListFragment.this);
    }
}
