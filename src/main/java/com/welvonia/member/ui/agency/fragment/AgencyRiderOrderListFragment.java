/*
 * Shows one rider's orders as a paged, pull-to-refresh list, filtered by a tab index passed in the
 * arguments. initData builds the adapter and listeners and starts the first load. refresh and
 * loadMore set pageNum and then call ordersListApi, which fetches one page for the rider and
 * either replaces or appends the rows. pageNum is shared between the request builder and its
 * callback, so a failed later page rolls it back. Phone fields in each row open the dialer, and
 * the adapter's timer is cancelled on destroy.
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
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.GrabOrdersListEntity;
import com.welvonia.member.ui.director.adapter.RiderOrderAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

public class AgencyRiderOrderListFragment extends BaseFragment {
    /**
     * Tab index from the arguments: 0 filters on TakeMealsWait, 1 on Shipping, and any other value
     * sends no state filter.
     */
    private int currentId;
    private View emptyView;
    private String mRiderMemberId;
    private RiderOrderAdapter mRiderOrderAdapter;
    @BindView(R.id.rv_orders)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * 1-based page of the last request; refresh resets it to 1 and loadMore bumps it before each
     * call.
     */
    private int pageNum = 1;
    private int pageSize = 15;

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
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments bundle, because it is read here without a
        // null check.
        currentId = arguments.getInt("currentId", 0);
        mRiderMemberId = arguments.getString("riderMemberId");
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // The spinner is shown up front because the refresh at the end of this method starts the
        // first load, and both callbacks turn it off.
        swipeRefresh.setRefreshing(true);
        mRiderOrderAdapter = new RiderOrderAdapter();
        mRiderOrderAdapter.setCurrentId(currentId);
        rv.setAdapter(mRiderOrderAdapter);
        mRiderOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GrabOrdersListEntity.GrabOrderItemEntity grabOrderItemEntity = (GrabOrdersListEntity.GrabOrderItemEntity) adapter.getItem(position);
                // Each phone view dials its own number; an empty number returns without opening
                // the dialer.
                switch (view.getId()) {
                    case R.id.tv_merchant_phone:
                        if (TextUtils.isEmpty(grabOrderItemEntity.getMerchantMobile())) {
                            return;
                        }
                        PhoneUtils.dial(grabOrderItemEntity.getMerchantMobile());
                        break;
                    case R.id.tv_receipt_phone:
                        if (TextUtils.isEmpty(grabOrderItemEntity.getReceiverUserPhone())) {
                            return;
                        }
                        PhoneUtils.dial(grabOrderItemEntity.getReceiverUserPhone());
                        break;
                }
            }
        });
        mRiderOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        pageNum = 1;
        ordersListApi();
    }

    private void loadMore() {
        pageNum++;
        ordersListApi();
    }

    /**
     * Builds the query for the current tab, page and rider; on success it converts the times and
     * updates the adapter.
     */
    private void ordersListApi() {
        HttpParams params = new HttpParams();
        // 待取餐
        if (currentId == 0) {
            params.put("orderHeaderState", "TakeMealsWait");
        } else if (currentId == 1) {
            params.put("orderHeaderState", "Shipping");
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("shippingUserId", mRiderMemberId);

        EasyHttp.get("app/v1/manageAgency/center/orderList")
                .params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        swipeRefresh.setRefreshing(false);
                        String data = checkResponseFlag(response);
                        if (data != null) {
                            GrabOrdersListEntity entity = new GsonBuilder().create().fromJson(data, GrabOrdersListEntity.class);
                            List<GrabOrdersListEntity.GrabOrderItemEntity> list = entity.getList();
                            if (list != null && !list.isEmpty()) {
                                // One timestamp is taken for the whole page so that every row's
                                // deadline counts from the same moment.
                                long currentTime = System.currentTimeMillis();
                                for (GrabOrdersListEntity.GrabOrderItemEntity orderItemEntity : list) {
                                    // Seconds become milliseconds and negatives are clamped to 0,
                                    // and the field then holds milliseconds; for example 90
                                    // becomes 90000 with a finished time of now + 90000, while -5
                                    // becomes 0 and the finished time is now.
                                    long value = orderItemEntity.getEstimatedTimeSecond() * 1000L;
                                    if (value <= 0)
                                        value = 0;
                                    orderItemEntity.setEstimatedTimeSecond(value);
                                    orderItemEntity.setFinishedTimeSecond(currentTime + value);
                                }
                            }
                            // Page 1, which includes every pull-to-refresh, replaces the rows, and
                            // a null or empty first page shows the empty view; later pages only
                            // append non-empty lists.
                            if (pageNum == 1) {
                                mRiderOrderAdapter.setNewData(list);
                                if (list == null || list.isEmpty()) {
                                    mRiderOrderAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mRiderOrderAdapter.addData(list);
                                }
                            }
                            // A short page ends paging: with a pageSize of 15, a page of 9 rows
                            // calls loadMoreEnd, while a full 15 leaves load-more open for another
                            // request.
                            if (list == null || list.size() < pageSize) {
                                mRiderOrderAdapter.loadMoreEnd(false);
                            } else {
                                mRiderOrderAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String error) {
                        super.onPostError(error);
                        swipeRefresh.setRefreshing(false);
                        // A failed later page undoes the increment so the next load-more asks for
                        // the same page again; for example, if page 3 fails, pageNum goes back to
                        // 2. A failed first page keeps the rows already shown.
                        if (pageNum > 1) {
                            pageNum--;
                            mRiderOrderAdapter.loadMoreFail();
                        }
                    }
                });

    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_rider_order_list;
    }


    @Override
    public void reloadData() {
        super.reloadData();
        if (mIsMulti) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after initData has run, hence the null check.
        if (mRiderOrderAdapter != null) {
            mRiderOrderAdapter.cancelTimer();
        }
    }
}
