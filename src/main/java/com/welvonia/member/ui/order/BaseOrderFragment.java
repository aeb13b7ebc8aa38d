/*
 * Shows one paged list of a merchant's orders and lets the user act on each row, with the
 * currentId argument choosing which server endpoint feeds the list. initData wires the adapter's
 * row callbacks and the swipe and load-more triggers, then starts the first load. refresh and
 * loadMore both set pageNum and call ordersListApi, whose callback uses pageNum to decide between
 * replacing and appending rows and to drop pages that are no longer current. Accept, reject and
 * delivery requests remove the finished order's row by id on success, while refund reviews and
 * reloadData reload from page one.
 */
package com.welvonia.member.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.adapter.OrderListAdapter;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.entity.OrdersListEntity;
import com.welvonia.member.utils.PhoneUtils;
import com.welvonia.member.view.MyLinearLayoutManager;
import com.welvonia.member.view.aleretview.AlertView;
import com.welvonia.member.view.aleretview.OnItemClickListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseOrderFragment extends BaseFragment{
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Page to request, counted from 1. refresh resets it to 1 and loadMore raises it before
     * sending, so it holds the page most recently asked for, except after a failed load-more rolls
     * it back.
     */
    private int pageNum = 1;
    /**
     * Tab selector read from the fragment arguments. It picks url, and when it is 3 it drops
     * merchantId from list requests.
     */
    private int currentId;
    /**
     * Inflated once in initData and reused whenever the list is empty after a load or a row
     * removal.
     */
    private View emptyView;
    private OrderListAdapter orderListAdapter;
    /**
     * Backing list handed to the adapter when it is created. Later loads replace or extend it
     * through setNewData and addData.
     */
    private List<OrdersListEntity.ListBean> productOrderList = new ArrayList<>();
    private String url;

    @Override
    protected void initInjector() {

    }

    @Override
    protected void updateViews() {
        initData();
    }

    @Override
    protected void initViews() {

    }


    private void initData() {
        // The arguments must carry currentId from 0 to 3. Any other value matches no case and
        // leaves url unset for ordersListApi.
        currentId = getArguments().getInt("currentId", 0);
        switch (currentId){
            case 0://待接单
                url = "app/v1/orders/willGetOrders";
                break;
            case 1://待配送
                url = "app/v1/orders/willFinishOrders";
                break;
            case 2://已配送
                url = "app/v1/orders/merchantFinishedOrders";
                break;
            case 3://申请退款
                url = "app/v1/orders/refundOrders/merchant";
                break;
        }
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        orderListAdapter = new OrderListAdapter(productOrderList);
        rv.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        rv.setAdapter(orderListAdapter);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // Shows the spinner before the first request. The callbacks in ordersListApi turn it off.
        swipeRefresh.setRefreshing(true);
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrdersListEntity.ListBean info = (OrdersListEntity.ListBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderId", info.getOrderId());
                startActivity(intent);
            }
        });
        orderListAdapter.setOnItemStudentPhoneListener(new OrderListAdapter.OnSetItemStudentPhoneListener() {
            @Override
            public void setOnStudentPhoneListener(OrdersListEntity.ListBean listBean, int position) {
                // Self-pickup orders dial the taker's phone and all other orders dial the
                // receiver's. A blank number shows a toast instead of dialing.
                if (listBean.getShippingType().equals("SELF_GET")) {
                    if (!TextUtils.isEmpty(listBean.getTakerPhone())) {
                        PhoneUtils.callPhone(getActivity(), "确定拨打客户电话吗?", listBean.getTakerPhone());
                    } else {
                        PhoneUtils.showToastMessage(getActivity(), "未获取到客户电话");
                    }
                } else {
                    if (!TextUtils.isEmpty(listBean.getReceiverUserPhone())) {
                        PhoneUtils.callPhone(getActivity(), "确定拨打客户电话吗?",  listBean.getReceiverUserPhone());
                    } else {
                        PhoneUtils.showToastMessage(getActivity(), "未获取到客户电话");
                    }
                }
            }
        });
        orderListAdapter.setOnItemRiderPhoneListener(new OrderListAdapter.OnSetItemRiderPhoneListener() {
            @Override
            public void setOnRiderPhoneListener(OrdersListEntity.ListBean listBean, int position) {
                if (!TextUtils.isEmpty(listBean.getRiderPhone())) {
                    PhoneUtils.callPhone(getActivity(), "确定拨打配送员电话吗?",  listBean.getRiderPhone());
                } else {
                    PhoneUtils.showToastMessage(getActivity(), "未获取到配送员电话");
                }
            }
        });
        orderListAdapter.setOnItemMerchantGetListener(new OrderListAdapter.OnSetItemMerchantGetListener() {
            @Override
            public void setOnMerchantGetListener(OrdersListEntity.ListBean listBean, int position) {
                // Accepting sends the request straight away with no confirmation dialog, unlike
                // reject and delivery below.
                merchantGetOrderApi(listBean.getOrderId(), position);
            }
        });
        orderListAdapter.setOnItemMerchantRejectListener(new OrderListAdapter.OnSetItemMerchantRejectListener() {
            @Override
            public void setOnMerchantRejectListener(OrdersListEntity.ListBean listBean, int position) {
                new AlertView("温馨提示", "确定拒单吗？", "取消", new String[]{"确定"},
                        null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position1) {
                        // Only index 0 sends the reject, and the button array passed to this
                        // dialog has just that one entry.
                        if (position1 == 0){
                            merchantRejectOrderApi(listBean.getOrderId(), position);
                        }
                    }
                }).setCancelable(true).show();

            }
        });
        orderListAdapter.setOnItemSureGoodListener(new OrderListAdapter.OnSetItemSureGoodListener() {
            @Override
            public void setOnSureGoodListener(OrdersListEntity.ListBean listBean, int mPosition) {
                new AlertView("温馨提示", "确认送达吗?", "取消", new String[]{"确定"},
                        null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0){
                            orderDeliveryApi(listBean.getOrderId(), mPosition);
                        }
                    }
                }).setCancelable(true).show();

            }
        });
        orderListAdapter.setOnRefundListener(new OrderListAdapter.OnRefundListener() {
            @Override
            public void onRefund(String id, String status, String remark, int position) {
                // The adapter supplies the refund id, decision and remark. The position is not
                // passed on because success reloads the whole list.
                refund(id, status, remark);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is hidden right after the request is sent rather than when the
                // response arrives. onPostSuccess hides it again.
                swipeRefresh.setRefreshing(false);
            }
        });
        orderListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // loadMore raises pageNum first, so the callback appends this page instead of
                // replacing the list.
                loadMore();
            }
        },rv);
        refresh();
    }

    private void refund(String id, String status, String remark) {
        // Builds the JSON body by hand. An exception from put is swallowed, and whatever was
        // filled in is still posted.
        JSONObject object = new JSONObject();
        try {
            object.put("refundId", id);
            object.put("approveStatus", status);
            object.put("remark", remark);
        } catch (Exception e) {

        }
        // The review endpoint takes the JSON string as its request body.
        EasyHttp.post("app/v1/orders/merchantAuit")
                .upJson(object.toString())
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String s) {
                        String response = checkResponseFlag(s);
                        if (response != null) {
                            // Reloads from page 1 so the reviewed refund's new state comes from
                            // the server.
                            refresh();
                        }
                    }
                });
    }

    private void refresh() {
        pageNum = 1;
        ordersListApi();
    }

    private void loadMore() {
        // Example: after page 2 has loaded, pageNum becomes 3 and the request asks for rows 21 to
        // 30.
        pageNum += 1;
        ordersListApi();
    }

    private void orderDeliveryApi(String orderId, final int position) {
        HttpParams params = new HttpParams();
        EasyHttp.post("app/v1/orders/" + orderId + "/delivery")
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String s) {
                        String response = checkResponseFlag(s);
                        if (response != null) {
                            // The server's success message is shown as a toast before the row is
                            // removed.
                            PhoneUtils.showToastMessage(getActivity(), response);
                            // Removes the row whose order id matches the delivered order.
                            // notifyDataSetChanged redraws every row, so the remaining rows shift
                            // up.
                            removeOrderRow(orderId);
                            orderListAdapter.notifyDataSetChanged();
                            // Once the last row is gone, the empty view replaces the blank list.
                            if (orderListAdapter.getData().size() == 0) {
                                orderListAdapter.setEmptyView(emptyView);
                            }
                        }
                    }
                });
    }

    /**
     * Removes only the first row whose orderId equals the given id, then stops. With no match the
     * list is unchanged. Matching by id finds the right row even if positions moved while the
     * request was pending. orderId must be non-null because equals is called on it.
     */
    private void removeOrderRow(String orderId) {
        for (int i = 0; i < orderListAdapter.getData().size(); i++) {
            if (orderId.equals(orderListAdapter.getData().get(i).getOrderId())) {
                orderListAdapter.getData().remove(i);
                return;
            }
        }
    }

    private void ordersListApi() {
        HttpParams params = new HttpParams();
        // The refund tab (currentId 3) is queried without merchantId.
        if (currentId != 3){
            params.put("merchantId", UserHelper.getInstance().getMerchantId(getActivity()));
        }
        // Page size 10 must match the threshold used below to detect the last page.
        params.put("pageSize", "10");
        params.put("pageNum", pageNum + "");
        // Captures the page this request asks for, so the callback can tell whether a later
        // refresh or loadMore has moved pageNum in the meantime.
        final int requestedPage = pageNum;
        EasyHttp.get(url)
                .params(params)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String s) {
                        swipeRefresh.setRefreshing(false);
                        String response = checkResponseFlag(s);
                        // Responses for a page that is no longer current are dropped. Example:
                        // loadMore sends page 3, then the user pulls to refresh and pageNum
                        // becomes 1. When page 3 arrives, requestedPage 3 differs from 1, so it is
                        // not appended to the fresh list.
                        if (response != null && requestedPage == pageNum) {
                            Gson gson = new GsonBuilder().create();
                            OrdersListEntity listEntity = gson.fromJson(response, OrdersListEntity.class);
                            // Page 1 replaces the adapter data and shows the empty view when it
                            // has no rows. Later pages are appended.
                            if (pageNum == 1) {
                                orderListAdapter.setNewData(listEntity.getList());
                                if (listEntity.getList() == null || listEntity.getList().size() == 0) {
                                    orderListAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                orderListAdapter.addData(listEntity.getList());
                            }
                            // Fewer than 10 rows means there are no more pages. For example, 7
                            // rows ends load-more, while exactly 10 keeps it enabled and the next
                            // scroll asks for the following page.
                            if (listEntity.getList().size() < 10) {
                                //不同true表示没有数据了
                                orderListAdapter.loadMoreEnd(false);
                            }else {
                                orderListAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String fatalMessage) {
                        super.onPostError(fatalMessage);
                        swipeRefresh.setRefreshing(false);
                        // Only a failed load-more that is still current rolls back. Example:
                        // loadMore moves pageNum from 2 to 3 and page 3 fails, so pageNum returns
                        // to 2 and loadMoreFail lets the next retry request page 3 again. A failed
                        // page 1 leaves pageNum at 1.
                        if (requestedPage > 1 && requestedPage == pageNum) {
                            pageNum--;
                            orderListAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void merchantGetOrderApi(String orderId, final int position) {
        EasyHttp.post("app/v1/orders/" + orderId + "/merchantGet")
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String s) {
                        String response = checkResponseFlag(s);
                        if (response != null) {
                            // Uses the same success handling as delivery, but without the toast.
                            removeOrderRow(orderId);
                            orderListAdapter.notifyDataSetChanged();
                            if (orderListAdapter.getData().size() == 0) {
                                orderListAdapter.setEmptyView(emptyView);
                            }
                        }
                    }
                });
    }

    private void merchantRejectOrderApi(String orderId, final int position) {
        EasyHttp.post("app/v1/orders/" + orderId + "/merchantReject")
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String s) {
                        String response = checkResponseFlag(s);
                        if (response != null) {
                            // A rejected order leaves this tab, so its row is removed by id just
                            // like an accepted one.
                            removeOrderRow(orderId);
                            orderListAdapter.notifyDataSetChanged();
                            if (orderListAdapter.getData().size() == 0) {
                                orderListAdapter.setEmptyView(emptyView);
                            }
                        }
                    }
                });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Refreshes only when mIsMulti is set. Otherwise only the base class's reloadData runs.
        if (mIsMulti){
            refresh();
        }
    }

    @Override
    protected int attachLayoutRes() {
        // This layout must contain views with ids rv and swipe_refresh for the bound fields to
        // resolve.
        return R.layout.common_fragment_base_recyclerview;
    }
}
