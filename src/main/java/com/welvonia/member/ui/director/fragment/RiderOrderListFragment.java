/*
 * Shows one rider's orders in a single delivery state and pages them from the agency order-list
 * endpoint into a RiderOrderAdapter. updateViews calls initData, which reads the "currentId" and
 * "riderMemberId" arguments. It then wires dialing on phone taps, load-more and swipe-to-refresh,
 * and requests page one. refresh and loadMore change the shared pageNum before calling
 * ordersListApi. Its callback replaces or appends data based on that same field, and turns each
 * item's estimated seconds into milliseconds plus a deadline on the local clock. onDestroy cancels
 * the adapter's timer.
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
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.GrabOrdersListEntity;
import com.welvonia.member.ui.director.adapter.RiderOrderAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

/**
 * 骑手订单列表，分为待配送和配送中
 */
public class RiderOrderListFragment extends BaseFragment {

    @BindView(R.id.rv_orders)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private RiderOrderAdapter mRiderOrderAdapter;
    private View emptyView;
    /**
     * One-based page index: refresh resets it to 1, loadMore increments it, and a failed load-more
     * rolls it back.
     */
    private int pageNum = 1;
    /**
     * Also the end-of-list test: a response with fewer than 15 items means no further page exists.
     */
    private int pageSize = 15;
    /**
     * 0待配送，1配送中
     */
    private int currentId;
    /**
     * Sent as shippingUserId, so only this rider's orders are listed.
     */
    private String mRiderMemberId;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_rider_order_list;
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
        Bundle bundle = getArguments();
        // getArguments is dereferenced without a check, so the fragment must be created with a
        // Bundle; a missing currentId falls back to 0 (awaiting delivery).
        currentId = bundle.getInt("currentId", 0);
        mRiderMemberId = bundle.getString("riderMemberId");
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // The spinner is shown before the first request and is hidden again in both the success
        // and error callbacks.
        swipeRefresh.setRefreshing(true);
        mRiderOrderAdapter = new RiderOrderAdapter();
        mRiderOrderAdapter.setCurrentId(currentId);
        rv.setAdapter(mRiderOrderAdapter);
        mRiderOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's items are assumed to be GrabOrderItemEntity; the clicked child
                // view decides which number to dial.
                GrabOrdersListEntity.GrabOrderItemEntity entity = (GrabOrdersListEntity.GrabOrderItemEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_merchant_phone:
                        // An empty or null number is ignored rather than opening the dialer with
                        // nothing.
                        if (TextUtils.isEmpty(entity.getMerchantMobile())) {
                            return;
                        }
                        PhoneUtils.dial(entity.getMerchantMobile());
                        break;
                    case R.id.tv_receipt_phone:
                        if (TextUtils.isEmpty(entity.getReceiverUserPhone())) {
                            return;
                        }
                        PhoneUtils.dial(entity.getReceiverUserPhone());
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

        // First load; later loads come only from swipe, load-more or reloadData.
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

    //======================================================================数据请求

    /**
     * 订单列表
     */
    private void ordersListApi() {
        HttpParams httpParams = new HttpParams();

        //0代表待配送，1代表配送中
        switch (currentId) {
            case 0:
                //待配送
                httpParams.put("orderHeaderState", "TakeMealsWait");
                break;
            case 1:
                //配送中
                httpParams.put("orderHeaderState", "Shipping");
                break;
        }
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("shippingUserId", mRiderMemberId);
        EasyHttp.get("app/v1/manageAgency/center/orderList")
                .params(httpParams)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        swipeRefresh.setRefreshing(false);
                        // When checkResponseFlag returns null, nothing below runs: the list and
                        // its load-more footer keep their current state, and only the spinner is
                        // hidden.
                        String data = CustomCallBackV2.checkResponseFlag(response);
                        if (data != null) {
                            GsonBuilder builder = new GsonBuilder();
                            GrabOrdersListEntity grabOrdersListEntity = builder.create().fromJson(data, GrabOrdersListEntity.class);
                            List<GrabOrdersListEntity.GrabOrderItemEntity> list = grabOrdersListEntity.getList();
                            if (list != null && !list.isEmpty()) {
                                // One timestamp for the whole page, so all items on it share the
                                // same base time.
                                long localTime = System.currentTimeMillis();
                                for (GrabOrdersListEntity.GrabOrderItemEntity itemEntity : list) {
                                    // Example: 90 seconds becomes 90000 ms and the deadline
                                    // becomes now + 90000; zero or negative values are clamped to
                                    // 0, so the deadline is now.
                                    long finishedTime = itemEntity.getEstimatedTimeSecond() * 1000L;
                                    if (finishedTime <= 0) {
                                        finishedTime = 0;
                                    }
                                    itemEntity.setEstimatedTimeSecond(finishedTime);
                                    long finishedTimeSecond = finishedTime + localTime;
                                    itemEntity.setFinishedTimeSecond(finishedTimeSecond);
                                }
                            }
                            // pageNum is read when the response arrives, not when the request was
                            // sent, so a refresh or load-more in between changes whether this page
                            // replaces or appends.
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
                            // Example with pageSize 15: 15 items keep load-more enabled, while 7
                            // items or a null list end it.
                            if (list == null || list.size() < pageSize) {
                                mRiderOrderAdapter.loadMoreEnd(false);
                            } else {
                                mRiderOrderAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String errorMsg) {
                        super.onPostError(errorMsg);
                        swipeRefresh.setRefreshing(false);
                        // Only load-more failures roll back: page 3 failing sets pageNum to 2, so
                        // the next load-more asks for page 3 again; a failed page 1 leaves the
                        // list unchanged.
                        if (pageNum > 1) {
                            pageNum--;
                            mRiderOrderAdapter.loadMoreFail();
                        }
                    }
                });

    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reloads only when BaseFragment's mIsMulti flag is set.
        if (mIsMulti) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRiderOrderAdapter != null) {
            // Null check covers destruction before initData has created the adapter.
            mRiderOrderAdapter.cancelTimer();
        }
    }
}
