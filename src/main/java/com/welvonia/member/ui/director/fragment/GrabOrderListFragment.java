/*
 * Shows one order-state tab of the agency order list in four views of the same orders: all orders,
 * grouped by merchant, grouped by rider and grouped by building, chosen with the radio group. Each
 * reload goes through refresh, which resets or advances pageNum, sends the matching list request
 * and posts a sticky count event; a reset also requests the per-group counts. Each list callback
 * parses the response, binds its own adapter to the shared RecyclerView on page 1 and appends on
 * later pages, while reqSeq drops responses from an older reload. Date, search and floor filters
 * come from the time pickers here or from sticky EventBus filter events, and every request reads
 * them from shared fields.
 */
package com.welvonia.member.ui.director.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.entity.AgencyGrabOrdersMerchantEntity;
import com.welvonia.member.entity.AgencyGrabOrdersMerchantListEntity;
import com.welvonia.member.entity.GrabOrdersListEntity;
import com.welvonia.member.entity.PartMerchantRiderCountEntity;
import com.welvonia.member.eventbus.FilterGrabOrderEvent;
import com.welvonia.member.eventbus.RefreshGrabOrderCountEvent;
import com.welvonia.member.eventbus.RefreshGrabOrderEvent;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderHouseAdapter;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderMerchantAdapter;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderRiderAdapter;
import com.welvonia.member.ui.director.WebActivity;
import com.welvonia.member.ui.director.activity.RidersActivity;
import com.welvonia.member.ui.director.adapter.GrabOrderAdapter;
import com.welvonia.member.utils.TimeUtils;
import com.welvonia.member.view.MyLinearLayoutManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 文件描述：订单页面列表fragment
 */
public class GrabOrderListFragment extends BaseFragment {
    /**
     * Order-state tab index, overwritten from the fragment arguments in initData, where a missing
     * argument gives 0. Values 0 to 4 map to the orderHeaderState sent by every request, and 1
     * also hides the rider filter.
     */
    private int currentId = 1;
    /**
     * Page requested by the next list call. A reload resets it to 1, load-more raises it, and a
     * failed later page lowers it back.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server and also the threshold for ending load-more: any page shorter
     * than this is treated as the last one.
     */
    private int pageSize = 10;
    /**
     * This is raised on every page-1 reload, so list responses from earlier requests are ignored.
     */
    private int reqSeq;
    /**
     * Adapter for the all-orders mode. It is the first one bound, the only one whose item clicks
     * are handled, and the only one whose timer is cancelled in onDestroy.
     */
    private GrabOrderAdapter mGrabOrderAdapter = new GrabOrderAdapter();
    /**
     * Adapters for the grouped modes. Each list callback binds its own adapter to the shared
     * RecyclerView on page 1, so only one is attached at a time, and all four share the same
     * loadMore handler.
     */
    private AgencyGrabOrderMerchantAdapter mGrabOrderMerchantAdapter = new AgencyGrabOrderMerchantAdapter();
    private AgencyGrabOrderRiderAdapter mGrabOrderRiderAdapter = new AgencyGrabOrderRiderAdapter();
    private AgencyGrabOrderHouseAdapter mGrabOrderHouseAdapter = new AgencyGrabOrderHouseAdapter();
    /**
     * Empty placeholder inflated once and reused by the all-orders adapter; the grouped modes
     * inflate a new one each time.
     */
    private View emptyView;
    /**
     * Time window sent as startDate and endDate. It starts as today's bounds from TimeUtils and is
     * replaced by the picker search, the clear button or a filter event.
     */
    private String startDate = TimeUtils.getTodayFirst();
    private String endDate = TimeUtils.getTodayLast();
    /**
     * Merchant-name search, sent only by the all-orders request.
     */
    private String search = "";
    /**
     * Optional floor filter taken from FilterGrabOrderEvent. It is sent only when not empty, and
     * only by the all-orders and count requests.
     */
    private String upFloorFlag;
    /**
     * Selected grouping mode, one of the REQ_TYPE constants. refresh dispatches on it, and a value
     * outside the four constants sends no list request.
     */
    private int reqType = REQ_TYPE_ALL;
    private final static int REQ_TYPE_ALL = 0;
    private final static int REQ_TYPE_MERCHANT = 1;
    private final static int REQ_TYPE_RIDER = 2;
    private final static int REQ_TYPE_HOUSE = 3;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.rv_orders)
    RecyclerView rv;

    @BindView(R.id.rg_filter)
    RadioGroup rgFilter;

    @BindView(R.id.rb_all)
    RadioButton rbAll;

    @BindView(R.id.rb_merchant)
    RadioButton rbMerchant;

    @BindView(R.id.rb_rider)
    RadioButton rbRider;

    @BindView(R.id.rb_house)
    RadioButton rbHouse;

    @BindView(R.id.tv_sel_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_sel_end_time)
    TextView tvEndTime;

    @BindView(R.id.tv_search_date)
    TextView tvSearchDate;

    @BindView(R.id.tv_clean_date)
    TextView tvCleanDate;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_grab_order_list;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        initData();
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Picked start and end times as HH:mm:ss, combined with yydDate (the day part as yyyy-MM-dd)
     * to build startDate and endDate. Both stay null until a time is picked or the clear button
     * runs.
     */
    private String tempHmStart;
    private String tempHmEnd;
    private String yydDate;

    /**
     * Runs once from initViews. It reads the tab index and registers with EventBus, which also
     * delivers any sticky filter or refresh event already posted. It then wires the list, filter
     * and time controls and selects the all-orders filter.
     */
    private void initData() {
        currentId = getArguments().getInt("currentId", 0);
        EventBus.getDefault().register(this);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        rv.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        // The main adapter is given the tab index before it is bound to the list.
        mGrabOrderAdapter.setCurrentId(currentId);
        rv.setAdapter(mGrabOrderAdapter);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // Shows the spinner up front; the list callbacks clear it on success or on error.
        swipeRefresh.setRefreshing(true);
        mGrabOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts straight to the all-orders item type, which holds because this listener is
                // set only on mGrabOrderAdapter.
                GrabOrdersListEntity.GrabOrderItemEntity item = (GrabOrdersListEntity.GrabOrderItemEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_detail:
                        String memberId = UserHelper.getInstance().getMemberId(getContext());
                        // Opens the order-detail web page, passing the order id and the current
                        // member id as query parameters.
                        WebActivity.startWebActivity(getActivity(), "订单详情", "h5/order-detail/index.html?orderId="
                                + item.getOrderId() + "&memberId=" + memberId);
                        break;
                    case R.id.tv_dispatch:
                        // Opens rider selection in merchant_order mode for this order.
                        RidersActivity.startRidersActivity(getActivity(), "merchant_order", item.getOrderId());//订单派单
                        break;
                    case R.id.tv_take_meals://取餐
                        // Sends the pick-up for this order; on success the list reloads through a
                        // refresh event.
                        takeOrderApi(item.getOrderNo());
                        break;
                    case R.id.tv_merchant_phone:
                        // Each phone case returns without dialing when the number is empty. The
                        // taker case also returns when OrderTakeDTO is missing.
                        if (TextUtils.isEmpty(item.getMerchantMobile())) {
                            return;
                        }
                        PhoneUtils.dial(item.getMerchantMobile());
                        break;
                    case R.id.tv_rider_phone:
                        if (TextUtils.isEmpty(item.getShippingMobile())) {
                            return;
                        }
                        PhoneUtils.dial(item.getShippingMobile());
                        break;
                    case R.id.tv_receipt_phone:
                        if (TextUtils.isEmpty(item.getReceiverUserPhone())) {
                            return;
                        }
                        PhoneUtils.dial(item.getReceiverUserPhone());
                        break;
                    case R.id.tv_taker_phone:
                        if (item.getOrderTakeDTO() == null || TextUtils.isEmpty(item.getOrderTakeDTO().getShippingPhone())) {
                            return;
                        }
                        PhoneUtils.dial(item.getOrderTakeDTO().getShippingPhone());
                        break;
                    default:
                        break;
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });

        // All four adapters share one load-more handler, which pages whichever mode reqType
        // currently selects.
        mGrabOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        mGrabOrderMerchantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        mGrabOrderRiderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        mGrabOrderHouseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);

        rgFilter.setVisibility(View.VISIBLE);
        // The rider grouping is offered on every tab except index 1.
        if (currentId != 1) {
            rbRider.setVisibility(View.VISIBLE);
        } else {
            rbRider.setVisibility(View.GONE);
        }

        rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        reqType = REQ_TYPE_ALL;
                        break;
                    case R.id.rb_rider:
                        reqType = REQ_TYPE_RIDER;
                        break;
                    case R.id.rb_merchant:
                        reqType = REQ_TYPE_MERCHANT;
                        break;
                    case R.id.rb_house:
                        reqType = REQ_TYPE_HOUSE;
                        break;
                    default:
                        break;
                }
                // The reload is posted 50 ms after the mode changes rather than run inline. It
                // restarts from page 1, so the new mode's adapter is bound afresh.
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新
                        swipeRefresh.setRefreshing(true);
                        refresh(true);
                    }
                }, 50);
            }
        });
        // Selects all orders as the default mode. When this changes the checked button, the
        // listener above schedules the first reload.
        rgFilter.check(R.id.rb_all);//默认选择全部

        // Derives yydDate, the day part of startDate, by parsing its leading yyyy-MM-dd text and
        // formatting it back. If parsing fails, yydDate keeps its previous value.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(startDate);
            yydDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker("startTime");
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker("endTime");
            }
        });

        tvSearchDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both times must be picked before searching; the toast names the missing field
                // using the view's hint.
                if (TextUtils.isEmpty(tempHmStart)) {
                    ToastUtils.showShort("请选择" + tvStartTime.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(tempHmEnd)) {
                    ToastUtils.showShort("请选择" + tvEndTime.getHint().toString());
                    return;
                }
                // Builds the window on the current day. For example, a start pick of 08:30 gives
                // yydDate followed by 08:30:00.
                startDate = String.format("%s %s", yydDate, tempHmStart);
                endDate = String.format("%s %s", yydDate, tempHmEnd);
                refresh(true);
                swipeRefresh.setRefreshing(true);
            }
        });

        tvCleanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStartTime.setText("");
                tvEndTime.setText("");
                // Restores the full-day window, 00:00:00 to 23:59:59, and fills the temp times
                // too, so a later search passes the checks even without a new pick.
                tempHmStart = "00:00:00";
                tempHmEnd = "23:59:59";
                startDate = String.format("%s %s", yydDate, tempHmStart);
                endDate = String.format("%s %s", yydDate, tempHmEnd);
                refresh(true);
                swipeRefresh.setRefreshing(true);
            }
        });
    }

    /**
     * api 取餐
     *
     * @param orderNo
     */
    private void takeOrderApi(String orderNo) {
        // Sends the order number as a JSON body. Any exception while building or sending is
        // swallowed, so a failure before the call shows nothing to the user.
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderNo", orderNo);
            String object = obj.toString();
            PostRequest request = EasyHttp.post("app/v1/orderTake");
            request.upJson(object)
                    .execute(new CustomCallBackV2<String>(getContext(), true) {
                        @Override
                        public void onPostSuccess(String s) {
                            ToastUtils.showShort("取餐成功");
                            // Posts a sticky refresh event, which this fragment's own
                            // onRefreshMainThread receives to reload page 1. Because it is sticky,
                            // it is also kept for subscribers that register later.
                            EventBus.getDefault().postSticky(new RefreshGrabOrderEvent("刷新"));
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Reloads page 1 each time the fragment becomes visible, but only once its view exists, since
     * refresh touches the bound views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            refresh(true);
        }
    }

    /**
     * Sticky subscriber, so a filter posted before this fragment registered is applied on
     * registration. It copies the search, dates and floor flag, derives yydDate again from the new
     * startDate and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFilterMainThread(FilterGrabOrderEvent event) {
        search = event.getSearch();
        startDate = event.getStartDate();
        endDate = event.getEndDate();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(startDate);
            yydDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        upFloorFlag = event.getUpFloorFlag();
        refresh(true);
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Sticky subscriber for reload requests, including the one this fragment posts after a
     * pick-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshMainThread(RefreshGrabOrderEvent event) {
        refresh(true);
        swipeRefresh.setRefreshing(true);
    }

    /**
     * 刷新接口
     *
     * @param reset 是否重置页数
     */
    private void refresh(boolean reset) {
        // A reset raises reqSeq so in-flight list responses are dropped, returns to page 1 and
        // refreshes the group counts. Load-more only advances the page and leaves reqSeq as is, so
        // its response is still accepted.
        if (reset) {
            reqSeq++;
            pageNum = 1;
            reqPartCount();
        } else {
            pageNum++;
        }
        switch (reqType) {
            case REQ_TYPE_ALL:
                ordersListApi();
                break;
            case REQ_TYPE_MERCHANT:
                merchantListApi();
                break;
            case REQ_TYPE_RIDER:
                riderListApi();
                break;
            case REQ_TYPE_HOUSE:
                houseListApi();
                break;
            default:
                break;
        }
        // Posted on every call, load-more included, and sticky, so the latest count event stays
        // available to subscribers.
        EventBus.getDefault().postSticky(new RefreshGrabOrderCountEvent("刷新订单数量统计"));
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        refresh(false);
    }

    /**
     * 获取抢单列表
     */
    private void ordersListApi() {
        // Builds the all-orders query: the tab's orderHeaderState, paging, merchant search, date
        // window and, when set, the floor flag. A tab index outside 0 to 4 sends an empty state.
        HttpParams params = new HttpParams();
        String orderHeaderState = "";
        switch (currentId) {
            case 0://已预定
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2://待取餐
                orderHeaderState = "TakeMealsWait";
                break;
            case 3://配送中
                orderHeaderState = "Shipping";
                break;
            case 4://确认收餐
                orderHeaderState = "Delivery";
                break;
        }
        params.put("orderHeaderState", orderHeaderState);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("merchantName", search);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        if (!TextUtils.isEmpty(upFloorFlag)) {
            params.put("upFloorFlag", upFloorFlag);
        }
        GetRequest request = EasyHttp.get("app/v1/manageAgency/center/orderList");
        // Captures the reload sequence when the request is sent; a later reset turns this callback
        // into a no-op.
        final int seq = reqSeq;
        request.params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        if (seq != reqSeq) {
                            return;
                        }
                        // Only a current response clears the spinner; a stale one leaves it to the
                        // newer request.
                        swipeRefresh.setRefreshing(false);
                        // A null from checkResponseFlag leaves the list and the load-more state
                        // untouched.
                        String info = checkResponseFlag(response);
                        if (info != null) {
                            GrabOrdersListEntity entity =
                                    new GsonBuilder().create().fromJson(info, GrabOrdersListEntity.class);
                            List<GrabOrdersListEntity.GrabOrderItemEntity> list = entity.getList();
                            //处理完成时间
                            if (list != null && !list.isEmpty()) {
                                for (GrabOrdersListEntity.GrabOrderItemEntity item : list) {
                                    // The server value is treated as seconds and converted to
                                    // milliseconds. A negative value marks the item as having no
                                    // finish time (-1); otherwise both the millisecond duration
                                    // and the absolute finish time are stored. For example, 90
                                    // becomes 90000, and the finish time is the current time plus
                                    // 90000.
                                    long second = item.getEstimatedTimeSecond();
                                    second = second * 1000L;
                                    if (second < 0) {
                                        item.setFinishedTimeSecond(-1);
                                    } else {
                                        long time = System.currentTimeMillis();
                                        item.setEstimatedTimeSecond(second);
                                        item.setFinishedTimeSecond(time + second);
                                    }
                                }
                            }

                            // Page 1 binds this adapter again, because another mode may be
                            // attached, and replaces its data; later pages only append non-empty
                            // results.
                            if (pageNum == 1) {
                                rv.setAdapter(mGrabOrderAdapter);
                                mGrabOrderAdapter.setNewData(list);
                                if (list == null || list.isEmpty()) {
                                    mGrabOrderAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mGrabOrderAdapter.addData(list);
                                }
                            }

                            // With pageSize 10, a page of 7 items ends load-more. A full page of
                            // 10 keeps it open, and if the next page comes back empty, load-more
                            // ends there.
                            if (list == null || list.size() < pageSize) {
                                mGrabOrderAdapter.loadMoreEnd(false);
                            } else {
                                mGrabOrderAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String errorInfo) {
                        super.onPostError(errorInfo);
                        swipeRefresh.setRefreshing(false);
                        // Only a failed later page of the current reload is rolled back. For
                        // example, if page 3 fails, pageNum goes back to 2 and the retry asks for
                        // page 3 again; a failed page 1 only stops the spinner.
                        if (seq == reqSeq && pageNum > 1) {
                            pageNum--;
                            mGrabOrderAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 分商家订单列表
     */
    private void merchantListApi() {
        // The merchant grouping sends only paging, state and dates; the search text and floor flag
        // are not included.
        HttpParams params = new HttpParams();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        String orderHeaderState = "";
        switch (currentId) {
            case 0://已预定
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2://待取餐
                orderHeaderState = "TakeMealsWait";
                break;
            case 3://配送中
                orderHeaderState = "Shipping";
                break;
            case 4://确认收餐
                orderHeaderState = "Delivery";
                break;
        }
        params.put("orderHeaderState", orderHeaderState);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        GetRequest request = EasyHttp.get("app/v1/manageAgency/center/merchantOrderList");
        // A copy of the state so the callback can hand the same value to the adapter.
        String finalOrderHeaderState = orderHeaderState;
        final int seq = reqSeq;
        request.params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        if (seq != reqSeq) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        String info = checkResponseFlag(response);
                        if (info != null) {
                            AgencyGrabOrdersMerchantListEntity entity =
                                    new GsonBuilder().create().fromJson(info, AgencyGrabOrdersMerchantListEntity.class);
                            List<AgencyGrabOrdersMerchantEntity> list = entity.getList();
                            // The adapter receives the state and the current date window before
                            // any data is set.
                            mGrabOrderMerchantAdapter.setOrderHeaderState(finalOrderHeaderState);
                            mGrabOrderMerchantAdapter.setStartDate(startDate);
                            mGrabOrderMerchantAdapter.setEndDate(endDate);
                            if (pageNum == 1) {
                                rv.setAdapter(mGrabOrderMerchantAdapter);
                                mGrabOrderMerchantAdapter.setNewData(list);
                                if (list == null || list.isEmpty()) {
                                    // Inflates a fresh empty view each time instead of reusing the
                                    // shared one.
                                    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
                                    mGrabOrderMerchantAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mGrabOrderMerchantAdapter.addData(list);
                                }
                            }

                            if (list == null || list.size() < pageSize) {
                                mGrabOrderMerchantAdapter.loadMoreEnd(false);
                            } else {
                                mGrabOrderMerchantAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String errorInfo) {
                        super.onPostError(errorInfo);
                        swipeRefresh.setRefreshing(false);
                        if (seq == reqSeq && pageNum > 1) {
                            pageNum--;
                            mGrabOrderMerchantAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 分配送员订单列表
     */
    private void riderListApi() {
        // The rider grouping sends the same query as the merchant mode to the rider endpoint and
        // parses it into the same merchant list entity. Unlike the merchant and building modes, it
        // passes no state or dates to its adapter.
        HttpParams params = new HttpParams();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        String orderHeaderState = "";
        switch (currentId) {
            case 0://已预定
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2://待取餐
                orderHeaderState = "TakeMealsWait";
                break;
            case 3://配送中
                orderHeaderState = "Shipping";
                break;
            case 4://确认收餐
                orderHeaderState = "Delivery";
                break;
        }
        params.put("orderHeaderState", orderHeaderState);
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        GetRequest request = EasyHttp.get("app/v1/manageAgency/center/riderOrderList");
        final int seq = reqSeq;
        request.params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        if (seq != reqSeq) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        String info = checkResponseFlag(response);
                        if (info != null) {
                            AgencyGrabOrdersMerchantListEntity entity =
                                    new GsonBuilder().create().fromJson(info, AgencyGrabOrdersMerchantListEntity.class);
                            List<AgencyGrabOrdersMerchantEntity> list = entity.getList();
                            if (pageNum == 1) {
                                rv.setAdapter(mGrabOrderRiderAdapter);
                                mGrabOrderRiderAdapter.setNewData(list);
                                if (list == null || list.isEmpty()) {
                                    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
                                    mGrabOrderRiderAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mGrabOrderRiderAdapter.addData(list);
                                }
                            }

                            if (list == null || list.size() < pageSize) {
                                mGrabOrderRiderAdapter.loadMoreEnd(false);
                            } else {
                                mGrabOrderRiderAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String errorInfo) {
                        super.onPostError(errorInfo);
                        swipeRefresh.setRefreshing(false);
                        if (seq == reqSeq && pageNum > 1) {
                            pageNum--;
                            mGrabOrderRiderAdapter.loadMoreFail();
                        }
                    }
                });
    }


    /**
     * 分楼栋订单列表
     */
    private void houseListApi() {
        // The building grouping mirrors the merchant mode against the building endpoint, handing
        // state and dates to its adapter before binding.
        HttpParams params = new HttpParams();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        String orderHeaderState = "";
        switch (currentId) {
            case 0://已预定
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2://待取餐
                orderHeaderState = "TakeMealsWait";
                break;
            case 3://配送中
                orderHeaderState = "Shipping";
                break;
            case 4://确认收餐
                orderHeaderState = "Delivery";
                break;
        }
        params.put("orderHeaderState", orderHeaderState);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        GetRequest request = EasyHttp.get("app/v1/manageAgency/center/houseOrderList");
        String finalOrderHeaderState = orderHeaderState;
        final int seq = reqSeq;
        request.params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        if (seq != reqSeq) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        String info = checkResponseFlag(response);
                        if (info != null) {
                            AgencyGrabOrdersMerchantListEntity entity =
                                    new GsonBuilder().create().fromJson(info, AgencyGrabOrdersMerchantListEntity.class);
                            List<AgencyGrabOrdersMerchantEntity> list = entity.getList();
                            mGrabOrderHouseAdapter.setOrderHeaderState(finalOrderHeaderState);
                            mGrabOrderHouseAdapter.setStartDate(startDate);
                            mGrabOrderHouseAdapter.setEndDate(endDate);
                            if (pageNum == 1) {
                                rv.setAdapter(mGrabOrderHouseAdapter);
                                mGrabOrderHouseAdapter.setNewData(list);
                                if (list == null || list.isEmpty()) {
                                    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
                                    mGrabOrderHouseAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mGrabOrderHouseAdapter.addData(list);
                                }
                            }

                            if (list == null || list.size() < pageSize) {
                                mGrabOrderHouseAdapter.loadMoreEnd(false);
                            } else {
                                mGrabOrderHouseAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String errorInfo) {
                        super.onPostError(errorInfo);
                        swipeRefresh.setRefreshing(false);
                        if (seq == reqSeq && pageNum > 1) {
                            pageNum--;
                            mGrabOrderHouseAdapter.loadMoreFail();
                        }
                    }
                });
    }


    /**
     * Fetches per-group counts for the radio labels, using the tab state, date window and floor
     * flag. It has no sequence check, so whichever response arrives last sets the labels.
     */
    private void reqPartCount() {
        String orderHeaderState = "";
        switch (currentId) {
            case 0://已预定
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2://待取餐
                orderHeaderState = "TakeMealsWait";
                break;
            case 3://配送中
                orderHeaderState = "Shipping";
                break;
            case 4://确认收餐
                orderHeaderState = "Delivery";
                break;
        }
        HttpParams params = new HttpParams();
        params.put("orderHeaderState", orderHeaderState);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        if (!TextUtils.isEmpty(upFloorFlag)) {
            params.put("upFloorFlag", upFloorFlag);
        }

        GetRequest request = EasyHttp.get("app/v1/manageAgency/center/orderMerchantAndRiderCount");
        request.params(params)
                .execute(new CustomCallBackV2<String>(getContext(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        String info = checkResponseFlag(response);
                        if (info != null) {
                            PartMerchantRiderCountEntity entity =
                                    new GsonBuilder().create().fromJson(info, PartMerchantRiderCountEntity.class);
                            // Each label shows the group name followed by its count in
                            // parentheses, taken from the response.
                            rbRider.setText(String.format("分骑手(%s)", entity.getRiderCount()));
                            rbMerchant.setText(String.format("分商家(%s)", entity.getMerchantCount()));
                            rbHouse.setText(String.format("分楼栋(%s)", entity.getHouseCount()));
                        }
                    }
                });
    }

    /**
     * Unregisters from EventBus and stops the timer of mGrabOrderAdapter, the only adapter whose
     * timer is cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGrabOrderAdapter != null) {
            mGrabOrderAdapter.cancelTimer();
        }
    }

    /**
     * Opens an hour-and-minute picker, and type chooses which field receives the choice; any value
     * other than startTime or endTime is ignored. The picked time is stored as HH:mm:ss for
     * queries and shown as HH:mm.
     */
    private void showTimePicker(String type) {
        new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (type) {
                    case "startTime":
                        tempHmStart = com.blankj.utilcode.util.TimeUtils.date2String(date, "HH:mm:ss");
                        tvStartTime.setText(com.blankj.utilcode.util.TimeUtils.date2String(date, "HH:mm"));
                        break;
                    case "endTime":
                        tempHmEnd = com.blankj.utilcode.util.TimeUtils.date2String(date, "HH:mm:ss");
                        tvEndTime.setText(com.blankj.utilcode.util.TimeUtils.date2String(date, "HH:mm"));
                        break;
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("选择时间")
                .setSubCalSize(15)
                .setTitleSize(15)
                .setContentTextSize(21)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2)
                .isCenterLabel(false)
                .isDialog(false)
                .build()
                .show();
    }
}
