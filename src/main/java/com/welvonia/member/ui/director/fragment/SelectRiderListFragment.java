/*
 * Lists riders who can take one order, in one of three groups chosen by the "currentId" argument:
 * grab riders, idle riders or off-duty riders, each shown by its own adapter type. initData
 * registers with EventBus, sets the rider type string and builds the matching adapter. It wires
 * row actions (rider detail, dispatch popup, dial) and load-more, then refreshes. ordersListApi
 * requests a page using that type and an optional name search. The callback compares a captured
 * generation to drop answers from a superseded refresh, and uses the captured page number to
 * replace or append. A sticky FilterRiderEvent sets the search text and restarts from page one;
 * onDestroy removes that event and unregisters.
 */
package com.welvonia.member.ui.director.fragment;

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
import com.welvonia.member.ui.director.activity.RiderDetailActivity;
import com.welvonia.member.ui.director.adapter.SelectGrabRiderAdapter;
import com.welvonia.member.ui.director.adapter.SelectIdleRiderAdapter;
import com.welvonia.member.ui.director.adapter.WorkOffRiderAdapter;
import com.welvonia.member.ui.director.dialog.CenterDispatchPopup;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectRiderListFragment extends BaseFragment {

    @BindView(R.id.rv_orders)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Only the adapter matching currentId is created; the other two stay null for the fragment's
     * lifetime.
     */
    private WorkOffRiderAdapter mWorkOffRiderAdapter;
    private SelectIdleRiderAdapter mSelectIdleRiderAdapter;
    private SelectGrabRiderAdapter mSelectGrabRiderAdapter;
    private View emptyView;
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Incremented by every refresh; each request captures it, and a callback carrying an older
     * value is discarded. Example: refresh A runs with generation 1, then a filter event starts
     * refresh B with generation 2; A's response arrives with 1 != 2 and is ignored.
     */
    private int listGeneration;
    /**
     * Null until a FilterRiderEvent arrives; an empty or null value sends no name filter.
     */
    private String search;
    //0代表抢单骑手，1代表空闲骑手，2代表下班骑手
    private int currentId;
    /**
     * Set only in initData's switch; ordersListApi does nothing while it is empty.
     */
    private String mRiderType;
    /**
     * Also required by ordersListApi, and passed to the dispatch popup as the order being
     * assigned.
     */
    private String mOrderId;
    private String mOrderType;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_select_rider_list;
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

    private void initData() {
        // Because the subscriber is sticky, a FilterRiderEvent already posted is delivered during
        // register when on the main thread. At that moment mRiderType is still unset, so its
        // refresh stops at the guard in ordersListApi, but search keeps the value for the refresh
        // at the end of this method.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        currentId = bundle.getInt("currentId", 0);
        //订单类型
        mOrderType = bundle.getString("orderType");
        mOrderId = bundle.getString("orderId");
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        swipeRefresh.setRefreshing(true);
        // currentId values outside 0–2 create no adapter and leave mRiderType null, so no request
        // is ever sent.
        switch (currentId) {
            case 0:
                mRiderType = "receive";
                mSelectGrabRiderAdapter = new SelectGrabRiderAdapter();
                rv.setAdapter(mSelectGrabRiderAdapter);
                mSelectGrabRiderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMore();
                    }
                }, rv);
                // Only the grab tab offers rider detail; the idle and off-duty tabs handle just
                // dispatch and call.
                mSelectGrabRiderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        RiderListEntity.RiderItemEntity entity = (RiderListEntity.RiderItemEntity) adapter.getItem(position);
                        switch (view.getId()) {
                            case R.id.tv_rider_detail:
                                //骑手详情
                                RiderDetailActivity.startRiderDetailActivity(getActivity(), entity.getRiderId(), entity.getMemberId());
                                break;
                            case R.id.tv_dispatch:
                                //派单
                                showDispatchDialog(entity.getName(), entity.getMemberId());
                                break;
                            case R.id.tv_call:
                                //联系骑手
                                PhoneUtils.dial(entity.getMobile());
                                break;
                        }
                    }
                });
                break;
            case 1:
                mRiderType = "free";
                mSelectIdleRiderAdapter = new SelectIdleRiderAdapter();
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
                        RiderListEntity.RiderItemEntity entity = (RiderListEntity.RiderItemEntity) adapter.getItem(position);
                        switch (view.getId()) {
                            //派单
                            case R.id.tv_dispatch:
                                showDispatchDialog(entity.getName(), entity.getMemberId());
                                break;
                            case R.id.tv_call:
                                //联系骑手
                                PhoneUtils.dial(entity.getMobile());
                                break;
                            default:
                        }
                    }
                });
                break;
            case 2:
                mRiderType = "off";
                mWorkOffRiderAdapter = new WorkOffRiderAdapter();
                rv.setAdapter(mWorkOffRiderAdapter);
                mWorkOffRiderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        RiderListEntity.RiderItemEntity entity = (RiderListEntity.RiderItemEntity) adapter.getItem(position);
                        switch (view.getId()) {
                            case R.id.tv_dispatch:
                                //派单
                                showDispatchDialog(entity.getName(), entity.getMemberId());
                                break;
                            case R.id.tv_call:
                                PhoneUtils.dial(entity.getMobile());
                                break;
                            default:
                        }
                    }
                });
                mWorkOffRiderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMore();
                    }
                }, rv);
                break;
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
     * 派单弹窗
     *
     * @param riderName
     */
    private void showDispatchDialog(String riderName, String mRiderMemberId) {
        // The popup receives the order id, the chosen rider's member id and the order type; the
        // callback passed here is empty.
        CenterDispatchPopup centerDispatchPopup = new CenterDispatchPopup(getActivity(), riderName, mOrderId, mRiderMemberId, mOrderType, () -> {
        });
        // The popup does not shift for the keyboard, cannot be dragged, and closes on an outside
        // tap.
        new XPopup.Builder(getActivity())
                .moveUpToKeyboard(false)
                .enableDrag(false)
                .dismissOnTouchOutside(true)
                .asCustom(centerDispatchPopup)
                .show();
    }

    private void refresh() {
        pageNum = 1;
        // Bumping the generation makes any request still in flight stale, so its late response
        // cannot overwrite the new page one.
        listGeneration++;
        ordersListApi();
    }

    private void loadMore() {
        // loadMore keeps the generation, so its response is applied unless a refresh starts before
        // it arrives.
        pageNum++;
        ordersListApi();
    }

    //======================================================================数据请求
    private void ordersListApi() {
        if (TextUtils.isEmpty(mRiderType) || TextUtils.isEmpty(mOrderId)) {
            return;
        }
        // Page and generation are captured now because the fields may change before the response
        // arrives.
        final int requestPage = pageNum;
        final int generation = listGeneration;
        HttpParams httpParams = new HttpParams();
        //riderReceiveOrderType 抢单：receive；空闲：free；下班：off
        httpParams.put("riderReceiveOrderType", mRiderType);
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("pageNum", pageNum + "");
        if (!TextUtils.isEmpty(search)) {
            httpParams.put("riderName", search);
        }
        EasyHttp.get("app/v1/manageAgency/rider/riderList")
                .params(httpParams)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        // The stale check comes before hiding the spinner, so an old response
                        // cannot stop the spinner of the refresh that replaced it.
                        if (generation != listGeneration) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        GsonBuilder builder = new GsonBuilder();
                        String data = CustomCallBackV2.checkResponseFlag(response);
                        if (data != null) {
                            RiderListEntity riderListEntity = builder.create().fromJson(data, RiderListEntity.class);
                            // All three branches apply the same replace/append and end-of-list
                            // logic, each to the adapter for its tab.
                            switch (currentId) {
                                case 0:
                                    // Uses the captured page rather than pageNum, so an
                                    // interleaved load-more cannot turn a first page into an
                                    // append.
                                    if (requestPage == 1) {
                                        mSelectGrabRiderAdapter.setNewData(riderListEntity.getList());
                                        if (riderListEntity.getList() == null || riderListEntity.getList().size() == 0) {
                                            mSelectGrabRiderAdapter.setEmptyView(emptyView);
                                        }
                                    } else {
                                        if (riderListEntity.getList() != null && !riderListEntity.getList().isEmpty()) {
                                            mSelectGrabRiderAdapter.addData(riderListEntity.getList());
                                        }
                                    }
                                    // Example with pageSize 15: 15 riders keep load-more enabled,
                                    // while 7 riders or a null list show the end footer.
                                    if (riderListEntity.getList() == null || riderListEntity.getList().size() < pageSize) {
                                        mSelectGrabRiderAdapter.loadMoreEnd(false);
                                    } else {
                                        mSelectGrabRiderAdapter.loadMoreComplete();
                                    }
                                    break;
                                case 1:
                                    if (requestPage == 1) {
                                        mSelectIdleRiderAdapter.setNewData(riderListEntity.getList());
                                        if (riderListEntity.getList() == null || riderListEntity.getList().size() == 0) {
                                            mSelectIdleRiderAdapter.setEmptyView(emptyView);
                                        }
                                    } else {
                                        if (riderListEntity.getList() != null && !riderListEntity.getList().isEmpty()) {
                                            mSelectIdleRiderAdapter.addData(riderListEntity.getList());
                                        }
                                    }
                                    if (riderListEntity.getList() == null || riderListEntity.getList().size() < pageSize) {
                                        mSelectIdleRiderAdapter.loadMoreEnd(false);
                                    } else {
                                        mSelectIdleRiderAdapter.loadMoreComplete();
                                    }
                                    break;
                                case 2:
                                    if (requestPage == 1) {
                                        mWorkOffRiderAdapter.setNewData(riderListEntity.getList());
                                        if (riderListEntity.getList() == null || riderListEntity.getList().size() == 0) {
                                            mWorkOffRiderAdapter.setEmptyView(emptyView);
                                        }
                                    } else {
                                        if (riderListEntity.getList() != null && !riderListEntity.getList().isEmpty()) {
                                            mWorkOffRiderAdapter.addData(riderListEntity.getList());
                                        }
                                    }
                                    if (riderListEntity.getList() == null || riderListEntity.getList().size() < pageSize) {
                                        mWorkOffRiderAdapter.loadMoreEnd(false);
                                    } else {
                                        mWorkOffRiderAdapter.loadMoreComplete();
                                    }
                                    break;
                                default:
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String errorMsg) {
                        super.onPostError(errorMsg);
                        // A stale failure is ignored entirely, leaving pageNum and the footer to
                        // the newer request.
                        if (generation != listGeneration) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        if (requestPage > 1) {
                            // Setting the value from the captured page instead of decrementing
                            // keeps it correct after interleaved calls: page 3 failing sets
                            // pageNum to 2, so the next load-more retries page 3.
                            pageNum = requestPage - 1;
                            // Chooses the active tab's adapter; the null check covers an adapter
                            // that was never created for this tab.
                            BaseQuickAdapter adapter = currentId == 0 ? mSelectGrabRiderAdapter
                                    : currentId == 1 ? mSelectIdleRiderAdapter : mWorkOffRiderAdapter;
                            if (adapter != null) {
                                adapter.loadMoreFail();
                            }
                        }
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(FilterRiderEvent filterRiderEvent) {
        // A null or empty search clears the name filter for the following requests.
        search = filterRiderEvent.getSearch();
        // The spinner is shown by hand because this refresh does not come from a swipe gesture.
        swipeRefresh.setRefreshing(true);
        refresh();
    }

    @Override
    public void onDestroy() {
        // Removing the sticky event means a fragment created later does not start with this search
        // already applied.
        EventBus.getDefault().removeStickyEvent(FilterRiderEvent.class);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
