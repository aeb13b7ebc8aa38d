/*
 * Lists riders for one order in one of three tabs, chosen by an index in the arguments, and lets
 * the user call a rider or dispatch the order to them. initData picks the rider type and the
 * adapter for the tab, wires its buttons and loads the first page. refresh and loadMore set
 * pageNum and call ordersListApi, whose callback replaces or appends rows in that tab's adapter. A
 * name filter arrives as a sticky event-bus message; it is kept in search and reapplied from page
 * 1. The sticky event is cleared and the subscriber unregistered on destroy.
 */
package com.welvonia.member.ui.agency.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.PhoneUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.lxj.xpopup.XPopup;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.RiderListEntity;
import com.welvonia.member.eventbus.FilterRiderEvent;
import com.welvonia.member.ui.agency.activity.AgencyRiderDetailActivity;
import com.welvonia.member.ui.agency.adapter.AgencySelectGrabRiderAdapter;
import com.welvonia.member.ui.agency.adapter.AgencySelectIdleRiderAdapter;
import com.welvonia.member.ui.agency.adapter.AgencyWorkOffRiderAdapter;
import com.welvonia.member.ui.director.dialog.CenterDispatchPopup;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgencySelectRiderListFragment extends BaseFragment {
    /**
     * Tab index: 0 maps to rider type "receive", 1 to "free" and 2 to "off"; any other value
     * attaches no adapter and leaves mRiderType null, so ordersListApi never sends a request.
     */
    private int currentId;
    private View emptyView;
    /**
     * Value for riderReceiveOrderType, set once in initData from currentId.
     */
    private String  mRiderType;
    /**
     * Raw order type from the arguments; it is mapped for the query and passed unchanged to the
     * dispatch popup.
     */
    private String  mOrderType;
    private String  mOrderId;
    @BindView(R.id.rv_orders)
    RecyclerView    rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout  swipeRefresh;
    /**
     * Page of the last request; the callback reads it to choose between replacing and appending,
     * and rolls it back when a later page fails.
     */
    private int         pageNum  = 1;
    private int         pageSize = 15;
    /**
     * Only the adapter that matches currentId is created and the other two stay null, which is why
     * the callback branches on currentId again.
     */
    private AgencySelectGrabRiderAdapter  mSelectGrabRiderAdapter;
    private AgencyWorkOffRiderAdapter     mWorkOffRiderAdapter;
    private AgencySelectIdleRiderAdapter  mSelectIdleRiderAdapter;
    /**
     * Rider name filter from the latest FilterRiderEvent; null or empty sends no riderName.
     */
    private String  search;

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

    private void initData() {
        // Registration happens before the arguments are read. A sticky FilterRiderEvent delivered
        // while register runs on the main thread finds mRiderType and mOrderId unset, so
        // ordersListApi returns early. The filter is still stored in search and is used by the
        // refresh at the end of this method.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        currentId = arguments.getInt("currentId", 0);
        mOrderType = arguments.getString("orderType");
        mOrderId = arguments.getString("orderId");
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        swipeRefresh.setRefreshing(true);
        // Each tab gets its own adapter with load-more and child-click handlers; only the
        // "receive" tab handles tv_rider_detail, which opens the rider detail screen with riderId
        // and memberId.
        if (currentId == 0) {
            mRiderType = "receive";
            mSelectGrabRiderAdapter = new AgencySelectGrabRiderAdapter();
            rv.setAdapter(mSelectGrabRiderAdapter);
            mSelectGrabRiderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv);
            mSelectGrabRiderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RiderListEntity.RiderItemEntity item = (RiderListEntity.RiderItemEntity) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.tv_call:
                            PhoneUtils.dial(item.getMobile());
                            break;
                        case R.id.tv_dispatch:
                            // Dispatch identifies the rider by memberId; the order itself comes
                            // from mOrderId and mOrderType.
                            showDispatchDialog(item.getName(), item.getMemberId());
                            break;
                        case R.id.tv_rider_detail:
                            AgencyRiderDetailActivity.startRiderDetailActivity(getActivity(), item.getRiderId(), item.getMemberId());
                            break;
                    }
                }
            });
        } else if (currentId == 1) {
            mRiderType = "free";
            mSelectIdleRiderAdapter = new AgencySelectIdleRiderAdapter();
            rv.setAdapter(mSelectIdleRiderAdapter);
            mSelectIdleRiderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv);
            mSelectIdleRiderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RiderListEntity.RiderItemEntity item = (RiderListEntity.RiderItemEntity) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.tv_call:
                            PhoneUtils.dial(item.getMobile());
                            break;
                        case R.id.tv_dispatch:
                            showDispatchDialog(item.getName(), item.getMemberId());
                            break;
                    }
                }
            });
        } else if (currentId == 2) {
            mRiderType = "off";
            mWorkOffRiderAdapter = new AgencyWorkOffRiderAdapter();
            rv.setAdapter(mWorkOffRiderAdapter);
            mWorkOffRiderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RiderListEntity.RiderItemEntity item = (RiderListEntity.RiderItemEntity) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.tv_call:
                            PhoneUtils.dial(item.getMobile());
                            break;
                        case R.id.tv_dispatch:
                            showDispatchDialog(item.getName(), item.getMemberId());
                            break;
                    }
                }
            });
            mWorkOffRiderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, rv);
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refresh();
    }

    /**
     * Shows the dispatch popup for the chosen rider together with mOrderId and mOrderType; it
     * closes on an outside tap, cannot be dragged and is not moved up for the keyboard.
     */
    private void showDispatchDialog(String riderName, String riderMemberId) {
        new XPopup.Builder(getActivity())
                .moveUpToKeyboard(false)
                .enableDrag(false)
                .dismissOnTouchOutside(true)
                .asCustom(new CenterDispatchPopup(getActivity(), riderName, mOrderId, riderMemberId, mOrderType, () -> {
                }))
                .show();
    }

    private void refresh() {
        pageNum = 1;
        ordersListApi();
    }

    private void loadMore() {
        pageNum++;
        ordersListApi();
    }


    private void ordersListApi() {
        // Without a rider type (an unknown tab) or an order id there is nothing to query, so no
        // request is made.
        if (TextUtils.isEmpty(mRiderType) || TextUtils.isEmpty(mOrderId)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("riderReceiveOrderType", mRiderType);
        params.put("orderId", mOrderId);
        // "run_buy" sends Errands; any other value, including null, sends Takeaway.
        if ("run_buy".equals(mOrderType)) {
            params.put("orderType", "Errands");
        } else {
            params.put("orderType", "Takeaway");
        }
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", pageNum + "");
        if (!TextUtils.isEmpty(search)) {
            params.put("riderName", search);
        }
        EasyHttp.get("app/v1/manageAgency/rider/riderList")
                .params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        // The spinner is stopped before the response is checked, so it also stops
                        // when checkResponseFlag yields null and nothing else changes.
                        swipeRefresh.setRefreshing(false);
                        String data = checkResponseFlag(response);
                        if (data != null) {
                            // All three branches below follow the same paging rules. Page 1
                            // replaces the rows and shows the empty view when the list is null or
                            // empty, and later pages append only non-empty lists.
                            RiderListEntity entity = new GsonBuilder().create().fromJson(data, RiderListEntity.class);
                            if (currentId == 0) { // 接单骑手
                                if (pageNum == 1) {
                                    mSelectGrabRiderAdapter.setNewData(entity.getList());
                                    if (entity.getList() == null || entity.getList().size() == 0) {
                                        mSelectGrabRiderAdapter.setEmptyView(emptyView);
                                    }
                                } else {
                                    if (entity.getList() != null && !entity.getList().isEmpty()) {
                                        mSelectGrabRiderAdapter.addData(entity.getList());
                                    }

                                }
                                // Fewer rows than pageSize end paging: with 15 per page, a full 15
                                // allows another load, while 7 rows or a null list calls
                                // loadMoreEnd.
                                if (entity.getList() == null || entity.getList().size() < pageSize) {
                                    mSelectGrabRiderAdapter.loadMoreEnd(false);
                                } else {
                                    mSelectGrabRiderAdapter.loadMoreComplete();
                                }
                            } else if (currentId == 1) { // 空闲骑手
                                if (pageNum == 1) {
                                    mSelectIdleRiderAdapter.setNewData(entity.getList());
                                    if (entity.getList() == null || entity.getList().size() == 0) {
                                        mSelectIdleRiderAdapter.setEmptyView(emptyView);
                                    }
                                } else {
                                    if (entity.getList() != null && !entity.getList().isEmpty()) {
                                        mSelectIdleRiderAdapter.addData(entity.getList());
                                    }

                                }
                                if (entity.getList() == null || entity.getList().size() < pageSize) {
                                    mSelectIdleRiderAdapter.loadMoreEnd(false);
                                } else {
                                    mSelectIdleRiderAdapter.loadMoreComplete();
                                }
                            } else if (currentId == 2) { // 休息中骑手

                                if (pageNum == 1) {
                                    mWorkOffRiderAdapter.setNewData(entity.getList());
                                    if (entity.getList() == null || entity.getList().size() == 0) {
                                        mWorkOffRiderAdapter.setEmptyView(emptyView);
                                    }
                                } else {
                                    if (entity.getList() != null && !entity.getList().isEmpty()) {
                                        mWorkOffRiderAdapter.addData(entity.getList());
                                    }

                                }
                                if (entity.getList() == null || entity.getList().size() < pageSize) {
                                    mWorkOffRiderAdapter.loadMoreEnd(false);
                                } else {
                                    mWorkOffRiderAdapter.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String error) {
                        super.onPostError(error);
                        swipeRefresh.setRefreshing(false);
                        // A failed later page rolls pageNum back so the next load-more retries it;
                        // for example, if page 2 fails, pageNum returns to 1. rv.getAdapter() is
                        // whichever adapter initData attached for this tab.
                        if (pageNum > 1) {
                            pageNum--;
                            ((BaseQuickAdapter) rv.getAdapter()).loadMoreFail();
                        }
                    }
                });

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_agency_select_rider_list;
    }


    /**
     * Because delivery is sticky, a filter posted before this fragment registered still reaches
     * it; each event shows the spinner and restarts from page 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(FilterRiderEvent event) {
        search = event.getSearch();
        swipeRefresh.setRefreshing(true);
        refresh();
    }

    @Override
    public void onDestroy() {
        // A sticky event otherwise stays in the bus and would be delivered to the next instance
        // that registers, reapplying an old filter.
        EventBus.getDefault().removeStickyEvent(FilterRiderEvent.class);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
