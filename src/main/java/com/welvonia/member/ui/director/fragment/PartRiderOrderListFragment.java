/*
 * Lists the orders of one rider, passed as "riderMemberId", in the state chosen by "currentId",
 * with paging and pull-to-refresh. Each row offers actions: dialing one of several phone numbers,
 * opening an order-detail web page, dispatching the order to a rider, and confirming meal pickup.
 * initInjector reads the arguments and registers for EventBus; updateViews builds the list and
 * triggers the first refresh. Every loaded page has its estimated seconds converted to
 * milliseconds, and each item is stamped with an absolute finish time. A successful pickup posts a
 * sticky RefreshGrabOrderEvent, which reloads this list from page one. The adapter's timer is
 * cancelled in onDestroy.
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
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.entity.AgencyGrabOrdersListEntity;
import com.welvonia.member.eventbus.RefreshGrabOrderEvent;
import com.welvonia.member.ui.agency.WebActivity;
import com.welvonia.member.ui.agency.activity.AgencyRidersActivity;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PartRiderOrderListFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_orders)
    RecyclerView rv;
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Created together with the fragment, so the adapter already exists before initData runs.
     */
    private AgencyGrabOrderAdapter mRiderOrderAdapter = new AgencyGrabOrderAdapter();
    private View emptyView;
    private int currentId;
    private String mRiderMemberId;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_rider_order_list;
    }

    @Override
    protected void initInjector() {
        // The fragment must be created with an arguments Bundle, since the calls below dereference
        // it directly.
        Bundle arguments = getArguments();
        currentId = arguments.getInt("currentId", 0);
        mRiderMemberId=arguments.getString("riderMemberId");
        // The RefreshGrabOrderEvent subscription is sticky, so an event that was already posted is
        // delivered during this call and starts a refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void updateViews() {
        initData();
    }

    private void initData() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        swipeRefresh.setRefreshing(true);
        // Passes -1 rather than this fragment's currentId.
        mRiderOrderAdapter.setCurrentId(-1);
        rv.setAdapter(mRiderOrderAdapter);
        mRiderOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AgencyGrabOrdersListEntity.GrabOrderItemEntity itemEntity = (AgencyGrabOrdersListEntity.GrabOrderItemEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_detail:
                        // The detail URL carries the order id together with the logged-in member's
                        // id from UserHelper, not the rider's id.
                        String memberId = UserHelper.getInstance().getMemberId(getContext());
                        WebActivity.startWebActivity(getContext(), "订单详情", "h5/order-detail/index.html?orderId=" + itemEntity.getOrderId() + "&memberId=" + memberId);
                        break;
                    case R.id.tv_taker_phone:
                        if (TextUtils.isEmpty(itemEntity.getPickerPhone())) {
                            return;
                        }
                        PhoneUtils.dial(itemEntity.getPickerPhone());
                        break;
                    case R.id.tv_receipt_phone:
                        if (TextUtils.isEmpty(itemEntity.getMemberPhone())) {
                            return;
                        }
                        PhoneUtils.dial(itemEntity.getMemberPhone());
                        break;
                    case R.id.tv_merchant_phone:
                        if (TextUtils.isEmpty(itemEntity.getMerchantPhone())) {
                            return;
                        }
                        PhoneUtils.dial(itemEntity.getMerchantPhone());
                        break;
                    case R.id.tv_dispatch:
                            // Opens the rider picker with the "merchant_order" tag and this
                            // order's id so the order can be reassigned.
                            AgencyRidersActivity.startRidersActivity(getContext(), "merchant_order", itemEntity.getOrderId());
                        break;
                    case R.id.tv_rider_phone:
                        if (TextUtils.isEmpty(itemEntity.getShippingMobile())) {
                            return;
                        }
                        PhoneUtils.dial(itemEntity.getShippingMobile());
                        break;
                    case R.id.tv_take_meals:
                        // Pickup is keyed by the order number, whereas the detail page and
                        // dispatch use the order id.
                        takeOrderApi(itemEntity.getOrderNo());
                        break;
                }
            }
        });

        //设置load more listener
        mRiderOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);

        // Set once up front, unlike the other lists, so the empty view appears whenever the
        // adapter has no rows.
        mRiderOrderAdapter.setEmptyView(emptyView);

        //下拉刷新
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

    private void ordersListApi() {
        HttpParams httpParams = new HttpParams();
        // Maps 0 to orders waiting for meal pickup and 1 to orders being delivered. Any other
        // value sends no state filter.
        switch (currentId){
            case 0:
                httpParams.put("orderHeaderState","TakeMealsWait");
                break;
            case 1:
                httpParams.put("orderHeaderState", "Shipping");
                break;
        }
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("shippingUserId", mRiderMemberId);
        EasyHttp.get("app/v1/manageAgency/center/orderList")
                .params(httpParams)
                .execute(new CustomCallBackV2<String>(getContext(), false) {

                    @Override
                    public void onPostSuccess(String s) {
                        swipeRefresh.setRefreshing(false);
                        String data = CustomCallBackV2.checkResponseFlag(s);
                        if (data != null) {
                            Gson gson = new GsonBuilder().create();
                            AgencyGrabOrdersListEntity authenticationList = gson.fromJson(data, AgencyGrabOrdersListEntity.class);
                            List<AgencyGrabOrdersListEntity.GrabOrderItemEntity> list = authenticationList.getList();
                            if (list != null && !list.isEmpty()) {
                                // Reads the clock once per page, so every item on the page is
                                // stamped against the same moment.
                                long currentTimeMillis = System.currentTimeMillis();
                                for (AgencyGrabOrdersListEntity.GrabOrderItemEntity itemEntity : list) {
                                    // Converts seconds to milliseconds. For example, 90 becomes
                                    // 90000 and the finish time is now + 90000. Zero or negative
                                    // values become 0, so the finish time is now. After this the
                                    // field holds milliseconds; each item is converted only once
                                    // because it was freshly parsed.
                                    long estimatedTimeSecond = itemEntity.getEstimatedTimeSecond() * 1000L;
                                    if (estimatedTimeSecond <= 0) {
                                        estimatedTimeSecond = 0;
                                    }
                                    itemEntity.setEstimatedTimeSecond(estimatedTimeSecond);
                                    itemEntity.setFinishedTimeSecond(currentTimeMillis + estimatedTimeSecond);
                                }
                            }
                            if (pageNum == 1) {
                                mRiderOrderAdapter.setNewData(list);
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mRiderOrderAdapter.addData(list);
                                }
                            }
                            // With pageSize 15, a page shorter than 15 rows, or a null list, ends
                            // paging. A full page leaves load-more enabled.
                            if (list == null || list.size() < pageSize) {
                                //数据全部加载完毕
                                mRiderOrderAdapter.loadMoreEnd(false);
                            } else {
                                //成功获取更多数据
                                mRiderOrderAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                        // A failed later page is stepped back so the next scroll asks for the same
                        // page again. A failed page one changes nothing.
                        if (pageNum > 1) {
                            pageNum--;
                            mRiderOrderAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void takeOrderApi(String orderNo) {
        // JSONObject.put declares the checked JSONException, hence the try. If it throws, no
        // request is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            EasyHttp.post("app/v1/orderTake")
                    .upJson(jsonObject.toString())
                    .execute(new CustomCallBackV2<String>(getContext(), true) {
                        @Override
                        public void onPostSuccess(String s) {
                            ToastUtils.showShort("取餐成功");
                            // Posted sticky, so this fragment reloads page one and any subscriber
                            // that registers later also receives the event.
                            EventBus.getDefault().postSticky(new RefreshGrabOrderEvent("刷新"));
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reloads only when the inherited mIsMulti flag is true.
        if (mIsMulti) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the adapter's timer when the fragment is destroyed.
        if (mRiderOrderAdapter != null) {
            mRiderOrderAdapter.cancelTimer();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshMainThread(RefreshGrabOrderEvent event) {
        refresh();
    }
}
