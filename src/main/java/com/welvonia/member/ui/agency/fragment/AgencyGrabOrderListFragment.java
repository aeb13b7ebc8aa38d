/*
 * Shows a paged, pull-to-refresh order list for one status tab, chosen by the "currentId"
 * argument, either as a flat list or grouped by delivery staff, merchant, rider or building
 * through five adapters that share one RecyclerView. Every reload goes through refresh, which
 * resets or advances pageNum, raises requestSeq on a full refresh so older responses are dropped,
 * fetches the group counts shown on the radio buttons, and dispatches on reqType to one of the
 * five list requests. Filters arrive through sticky EventBus events and the local time-range
 * controls; both rewrite the shared date, school and search fields and then start a full refresh.
 * Each list callback installs its adapter on page one, appends on later pages, and continues or
 * ends load-more based on the page size.
 */
package com.welvonia.member.ui.agency.fragment;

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
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.entity.AgencyGrabOrdersListEntity;
import com.welvonia.member.entity.AgencyGrabOrdersMerchantEntity;
import com.welvonia.member.entity.AgencyGrabOrdersMerchantListEntity;
import com.welvonia.member.entity.PartMerchantRiderCountEntity;
import com.welvonia.member.eventbus.AgencyFilterGrabOrderEvent;
import com.welvonia.member.eventbus.RefreshGrabOrderCountEvent;
import com.welvonia.member.eventbus.RefreshGrabOrderEvent;
import com.welvonia.member.ui.agency.WebActivity;
import com.welvonia.member.ui.agency.activity.AgencyRidersActivity;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderAdapter;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderDeliveryAdapter;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderHouseAdapter;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderMerchantAdapter;
import com.welvonia.member.ui.agency.adapter.AgencyGrabOrderRiderAdapter;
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
 * 校级代理 - 抢单大厅列表
 */
public class AgencyGrabOrderListFragment extends BaseFragment {

    /**
     * These views must be bound before initViews runs, because initData uses them directly and at
     * once.
     */
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_orders) RecyclerView rv;
    /**
     * The checked button in this group sets reqType, which picks the list request. reqPartCount
     * rewrites the labels of four of its buttons with counts.
     */
    @BindView(R.id.rg_filter) RadioGroup rgFilter;
    @BindView(R.id.rb_all) RadioButton rbAll;
    @BindView(R.id.rb_delivery) RadioButton rbDelivery;
    @BindView(R.id.rb_merchant) RadioButton rbMerchant;
    @BindView(R.id.rb_rider) RadioButton rbRider;
    @BindView(R.id.rb_house) RadioButton rbHouse;

    /**
     * These hold the hour-minute-second strings chosen in the picker. They stay null until a time
     * is picked or the clear button sets full-day bounds. The search button refuses to run while
     * either one is empty.
     */
    private String tempHmStart;
    private String tempHmEnd;

    @BindView(R.id.tv_sel_start_time) TextView tvStartTime;
    @BindView(R.id.tv_sel_end_time) TextView tvEndTime;
    @BindView(R.id.tv_search_date) TextView tvSearchDate;
    @BindView(R.id.tv_clean_date) TextView tvCleanDate;

    /**
     * Status tab index. The initial 1 is replaced in initData by the "currentId" argument, which
     * defaults to 0 when the key is absent. Values 0 to 5 each pick a flat-list endpoint. Values 0
     * to 4 also map to an orderHeaderState for the grouped lists and the counts; 5 leaves that
     * state empty.
     */
    private int currentId = 1;

    /**
     * Page sent with the next list request. refresh(true) resets it to 1, load-more raises it
     * before sending, and a failed later page rolls it back by one.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size and also used as the end-of-data test: a page with fewer than 10 items
     * ends load-more.
     */
    private int pageSize = 10;
    // Raised by each refresh; responses to requests sent before it are ignored.
    private int requestSeq = 0;
    /**
     * All five adapters are created once and swapped into the same RecyclerView. rv.setAdapter is
     * called only when page one of the matching request succeeds, so after a radio change the
     * previous adapter stays on screen until that response arrives.
     */
    private AgencyGrabOrderAdapter mGrabOrderAdapter = new AgencyGrabOrderAdapter(); // 校级代理 - 分:全部订单
    private AgencyGrabOrderMerchantAdapter mGrabOrderMerchantAdapter = new AgencyGrabOrderMerchantAdapter(); // 校级代理 - 分:商家
    private AgencyGrabOrderRiderAdapter mGrabOrderRiderAdapter = new AgencyGrabOrderRiderAdapter(); // 校级代理 - 分:骑手
    private AgencyGrabOrderHouseAdapter mGrabOrderHouseAdapter = new AgencyGrabOrderHouseAdapter(); // 校级代理 - 分:分楼栋
    private AgencyGrabOrderDeliveryAdapter mGrabOrderDeliveryAdapter = new AgencyGrabOrderDeliveryAdapter(); // 校级代理 - 分:送餐员
    /**
     * Values of reqType, one for each radio button handled in the filter listener.
     */
    private static final int REQ_TYPE_ALL = 0;
    private static final int REQ_TYPE_DELIVERY = 1;
    private static final int REQ_TYPE_MERCHANT = 2;
    private static final int REQ_TYPE_RIDER = 3;
    private static final int REQ_TYPE_HOUSE = 4;
    /**
     * Both bounds are sent unchanged with every list and count request. They are replaced by the
     * filter event, the search button or the clear button.
     */
    private String startDate = com.welvonia.member.utils.TimeUtils.getTodayFirst();// by default, today 00:00:00
    private String endDate = com.welvonia.member.utils.TimeUtils.getTodayLast();// by default, today 23:59:59

    /**
     * Sent as merchantName, only by the flat list request.
     */
    private String search = ""; // merchant name
    /**
     * Flat-list endpoint, reassigned on each ordersListApi call from currentId. If currentId is
     * outside 0 to 5, the previous value is reused, which is the empty string on the first call.
     */
    private String url = "";
    /**
     * The grouped and count requests send a value containing a comma as schoolIds and any other
     * value as schoolId. The flat list always sends it as schoolIds.
     */
    private String collageId = ""; // school id
    /**
     * Day part, in yyyy-MM-dd form, of startDate. It is recomputed in initData and on each filter
     * event, then joined with the picked times by the search and clear buttons.
     */
    private String yydDate;
    /**
     * Selects which of the five list requests refresh sends. Only the radio group listener sets
     * it.
     */
    private int reqType = 0; //分订单的类型

    /**
     * Comes from the filter event. The flat list and count requests add it only when it is
     * non-empty; the four grouped list requests never send it.
     */
    private String upFloorFlag;

    @Override protected int attachLayoutRes() {
        return R.layout.fragment_agency_grab_order_list;
    }

    @Override protected void initInjector() {
    }

    /**
     * All setup happens in initData. The first load is started there, either by a sticky event
     * delivered on registration or by the radio check.
     */
    @Override protected void initViews() {
        initData();
    }

    @Override protected void updateViews() {
    }

    /**
     * Order matters here. currentId must be read before registering, because the sticky handlers
     * call refresh and refresh uses currentId. Listeners and adapters are wired before the radio
     * check so that the check's refresh finds them ready.
     */
    private void initData() {
        // getArguments() must be non-null here. A missing "currentId" key yields 0, the tab whose
        // flat endpoint ends in "Reserve".
        currentId = this.getArguments().getInt("currentId", 0);
        // Registering delivers any stored sticky AgencyFilterGrabOrderEvent or
        // RefreshGrabOrderEvent right away, after the argument above has been read.
        EventBus.getDefault().register(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // The spinner starts on. The first list callback that passes its requestSeq check turns it
        // off.
        swipeRefresh.setRefreshing(true);
        // 全部订单
        mGrabOrderAdapter.setCurrentId(currentId);
        // Only the flat adapter gets a child-click handler. The cast is valid because that adapter
        // holds GrabOrderItemEntity rows fetched by position.
        mGrabOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AgencyGrabOrdersListEntity.GrabOrderItemEntity grabOrderItemEntity = (AgencyGrabOrdersListEntity.GrabOrderItemEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_detail:
                        String memberId = UserHelper.getInstance().getMemberId(getContext());
                        // Opens the order detail page in WebActivity, with the order id and the
                        // logged-in member id appended as query parameters.
                        WebActivity.startWebActivity(getActivity(), "订单详情", "h5/order-detail/index.html?orderId=" + grabOrderItemEntity.getOrderId() + "&memberId=" + memberId);
                        break;
                    case R.id.tv_dispatch:
                        // Opens the rider list with the "merchant_order" mode and this order's id.
                        AgencyRidersActivity.startRidersActivity(getActivity(), "merchant_order", grabOrderItemEntity.getOrderId());
                        break;
                    case R.id.tv_merchant_phone: // call up
                        // An empty number returns early, so the dialer opens only when there is a
                        // number to show.
                        if (TextUtils.isEmpty(grabOrderItemEntity.getMerchantPhone())) return;
                        PhoneUtils.dial(grabOrderItemEntity.getMerchantPhone());
                        break;
                    case R.id.tv_receipt_phone: // call up
                        // The member phone is preferred and the receiver phone is the fallback.
                        // When both are empty, nothing is dialed.
                        String orderPhone = "";
                        if (TextUtils.isEmpty(grabOrderItemEntity.getMemberPhone())) {
                            orderPhone = grabOrderItemEntity.getReceiverUserPhone();
                        } else {
                            orderPhone = grabOrderItemEntity.getMemberPhone();
                        }
                        if (TextUtils.isEmpty(orderPhone)) return;
                        PhoneUtils.dial(orderPhone);
                        break;
                    case R.id.tv_rider_phone: // call up
                        if (TextUtils.isEmpty(grabOrderItemEntity.getShippingMobile())) return;
                        PhoneUtils.dial(grabOrderItemEntity.getShippingMobile());
                        break;
                    case R.id.tv_take_meals:
                        // Takes the order by its number. On success a sticky refresh event makes
                        // this list reload.
                        takeOrderApi(grabOrderItemEntity.getOrderNo());
                        break;
                    case R.id.tv_taker_phone:
                        if (TextUtils.isEmpty(grabOrderItemEntity.getPickerPhone())) return;
                        PhoneUtils.dial(grabOrderItemEntity.getPickerPhone());
                        break;
                }
            }
        });
        // A pull gives a full refresh: page 1, a new requestSeq, and new group counts.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
        // All five adapters send load-more to the same loadMore. It pages whichever list reqType
        // currently selects, which is the one whose adapter is installed once page one has loaded.
        mGrabOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        // 分商家
        mGrabOrderMerchantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        // 分骑手
        mGrabOrderRiderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        // 送餐员
        mGrabOrderDeliveryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        // 分楼栋
        mGrabOrderHouseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        // The rider grouping button is hidden on tab 1 and shown on every other tab.
        rgFilter.setVisibility(View.VISIBLE);//默认显示
        if (currentId != 1) {//待抢单
            rbRider.setVisibility(View.VISIBLE);
        } else {
            rbRider.setVisibility(View.GONE);
        }
        // Maps the checked button to reqType and then schedules a full refresh. An id not listed
        // here leaves reqType as it was but still refreshes.
        rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all://全部订单
                        reqType = REQ_TYPE_ALL;
                        break;
                    case R.id.rb_delivery://送餐员
                        reqType = REQ_TYPE_DELIVERY;
                        break;
                    case R.id.rb_merchant://分商家
                        reqType = REQ_TYPE_MERCHANT;
                        break;
                    case R.id.rb_rider://分骑手
                        reqType = REQ_TYPE_RIDER;
                        break;
                    case R.id.rb_house://分楼栋
                        reqType = REQ_TYPE_HOUSE;
                        break;
                }
                //刷新一下
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                        refresh(true);
                    }
                }, 50);
            }
        });
        // RadioGroup.check calls the listener only when the checked button actually changes.
        // Whether this line starts a load therefore depends on which button the layout checks
        // first.
        rgFilter.check(R.id.rb_all);
        try {
            // DateFormat.parse reads the leading yyyy-MM-dd and ignores the time that follows, so
            // the default start of today's midnight yields today's day. On a parse failure,
            // yydDate keeps its previous value, which is null the first time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(startDate);
            yydDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The start label opens the hour-minute picker, tagged "startTime" so the picked value
        // lands in tempHmStart.
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker("startTime");
            }
        });
        // The end label opens the same picker, tagged "endTime" so the picked value lands in
        // tempHmEnd.
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker("endTime");
            }
        });
        // Both picked times are required. Each toast names the missing one using the label's hint
        // text.
        tvSearchDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tempHmStart)) {
                    ToastUtils.showShort("请选择" + tvStartTime.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(tempHmEnd)) {
                    ToastUtils.showShort("请选择" + tvEndTime.getHint().toString());
                    return;
                }
                // Joins the stored day with each time. For example, tempHmStart "08:30:00" gives
                // startDate "<yydDate> 08:30:00". The range is always within the single day held
                // in yydDate.
                startDate = String.format("%s %s", yydDate, tempHmStart);
                endDate = String.format("%s %s", yydDate, tempHmEnd);
                refresh(true);
                swipeRefresh.setRefreshing(true);
            }
        });
        // Clears both labels and resets the range to the whole day in yydDate. Setting tempHmStart
        // and tempHmEnd means a later search works even when no time has been picked.
        tvCleanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvStartTime.setText("");
                tvEndTime.setText("");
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
     * Posts a JSON body such as {"orderNo": "..."} to the take endpoint. The refresh event is
     * posted sticky, so EventBus keeps it and also delivers it to any subscriber that registers
     * later, including a new instance of this fragment.
     */
    private void takeOrderApi(String orderNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            PostRequest request = (PostRequest) EasyHttp.post("app/v1/orderTake")
                    .upJson(jsonObject.toString());
            request.execute(new CustomCallBackV2<String>(getContext(), true) {
                @Override
                public void onPostSuccess(String statusV2) {
                    ToastUtils.showShort("取餐成功");
                    EventBus.getDefault().postSticky(new RefreshGrabOrderEvent("刷新"));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Delivered on the main thread, and also once at registration if a filter event was posted
     * earlier. It replaces the search, school, date and upFloorFlag filters, recomputes yydDate,
     * and starts a full refresh. This handler does not remove the stored event, so each new
     * registration reapplies the last filter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onFilterMainThread(AgencyFilterGrabOrderEvent agencyFilterGrabOrderEvent) {
        search = agencyFilterGrabOrderEvent.getSearch();
        collageId = agencyFilterGrabOrderEvent.getCollageId();
        startDate = agencyFilterGrabOrderEvent.getStartDate();
        endDate = agencyFilterGrabOrderEvent.getEndDate();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(startDate);
            yydDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        upFloorFlag = agencyFilterGrabOrderEvent.getUpFloorFlag();
        refresh(true);
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Any RefreshGrabOrderEvent, including the one posted by takeOrderApi, triggers a full refresh
     * with the spinner on. As a sticky subscriber, this handler also runs at registration when
     * such an event is stored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onRefreshMainThread(
            RefreshGrabOrderEvent refreshGrabOrderEvent) {
        refresh(true);
        swipeRefresh.setRefreshing(true);
    }

    /**
     * With isRefresh true: page 1, a new requestSeq, and the count request. With false: the next
     * page. For example, after pages 1 and 2 have loaded, a load-more sends page 3. If the user
     * pulls before that returns, pageNum goes back to 1 and requestSeq rises, so the late page-3
     * response is ignored.
     */
    private void refresh(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            requestSeq += 1;
            reqPartCount();
        } else {
            // pageNum advances before the request is sent, and the callbacks test the page their
            // request was sent with to choose between replacing and appending.
            pageNum += 1;
        }

        // A reqType outside 0 to 4 sends no list request. The count event below is still posted.
        switch (reqType) {
            case REQ_TYPE_ALL:
                ordersListApi();
                break;
            case REQ_TYPE_DELIVERY:
                deliveryListApi();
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
        }

        // The count event is posted sticky on every call, load-more included, so its subscribers
        // recount even when only a later page was requested.
        EventBus.getDefault().postSticky(new RefreshGrabOrderCountEvent("刷新订单数量统计"));
    }

    /**
     * Load-more does not raise requestSeq, so its response is dropped only if a full refresh
     * starts after it was sent.
     */
    private void loadMore() {
        refresh(false);
    }

    // ==============全部订单==============
    private void ordersListApi() {
        // Builds the flat order list for the current tab. The endpoint is chosen by currentId, and
        // the request sends the merchant search text, the school ids, the date range, and
        // upFloorFlag when that is set.
        HttpParams httpParams = new HttpParams();
        // Tabs 0 to 5 each have their own endpoint. Any other value falls through and keeps the
        // old url.
        switch (currentId) {
            case 0:
                url = "app/v2/city_agency/orders/Reserve";
                break;
            case 1:
                url = "app/v2/city_agency/orders/will_grab";
                break;
            case 2:
                url = "app/v2/city_agency/orders/will_pick_up";
                break;
            case 3:
                url = "app/v2/city_agency/orders/in_delivery";
                break;
            case 4:
                url = "app/v2/city_agency/orders/delivered";
                break;
            case 5:
                url = "app/v2/city_agency/orders/all";
                break;
        }
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("merchantName", search);
        httpParams.put("schoolIds", collageId);
        httpParams.put("startDate", startDate);
        httpParams.put("endDate", endDate);
        if (!TextUtils.isEmpty(upFloorFlag)) httpParams.put("upFloorFlag", upFloorFlag);
        GetRequest request = (GetRequest) EasyHttp.get(url)
                .params(httpParams);
        // The sequence and page are captured at send time. The callbacks compare them with the
        // live fields, which may have moved on by the time the response arrives.
        final int reqSeq = requestSeq;
        final int reqPage = pageNum;
        request.execute(new CustomCallBackV2<String>(getActivity(), false) {
            @Override public void onPostSuccess(String statusV2) {
                // The response belongs to a superseded refresh. It is discarded without touching
                // the spinner or the adapter.
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                // checkResponseFlag returns the payload JSON or null. On null, the list and the
                // load-more state stay as they were; only the spinner has been stopped.
                String respJson = CustomCallBackV2.checkResponseFlag(statusV2);
                if (respJson != null) {
                    AgencyGrabOrdersListEntity orderListEntity = new GsonBuilder().create().fromJson(
                            respJson, AgencyGrabOrdersListEntity.class);
                    List<AgencyGrabOrdersListEntity.GrabOrderItemEntity> orders = orderListEntity.getList();
                    if (orders != null && !orders.isEmpty()) {
                        for (AgencyGrabOrdersListEntity.GrabOrderItemEntity item : orders) {
                            // The server value is multiplied by 1000 and stored back, so after
                            // this loop the field holds milliseconds. finishedTimeSecond becomes
                            // an absolute time: 90 gives 90000 and a finish at now plus 90000 ms.
                            // Zero gives a finish of now. A negative value gets finish -1 and
                            // keeps its estimated value unscaled.
                            long timeMillis = item.getEstimatedTimeSecond();
                            timeMillis *= 1000;
                            if (timeMillis >= 0) {
                                long currentTimeMillis = System.currentTimeMillis();
                                item.setEstimatedTimeSecond(timeMillis);
                                item.setFinishedTimeSecond(timeMillis + currentTimeMillis);
                            } else {
                                item.setFinishedTimeSecond(-1);
                            }
                        }
                    }
                    // On page one the flat adapter is installed and its timer is cancelled before
                    // the rows are replaced. When the page is empty, an empty view is set;
                    // requireContext throws if the fragment is detached, and that is caught.
                    if (reqPage == 1) {
                        rv.setAdapter(mGrabOrderAdapter);
                        mGrabOrderAdapter.cancelTimer();
                        mGrabOrderAdapter.setNewData(orders);
                        if (orders == null || orders.isEmpty()) {

                            try {
                                View emptyView = LayoutInflater.from(requireContext())
                                        .inflate(R.layout.include_empty_view, null);
                                mGrabOrderAdapter.setEmptyView(emptyView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // Later pages only append. An empty or null later page adds nothing and
                        // falls through to loadMoreEnd below.
                        if (orders != null && !orders.isEmpty()) {
                            mGrabOrderAdapter.addData(orders);
                        }
                    }
                    // A full page of 10 keeps load-more enabled. A page of 7, or a null list, ends
                    // it with loadMoreEnd(false). If the last page holds exactly 10 items, one
                    // more request is made, returns fewer, and then ends.
                    if (orders != null && orders.size() >= pageSize) {
                        mGrabOrderAdapter.loadMoreComplete();
                    } else {
                        mGrabOrderAdapter.loadMoreEnd(Boolean.FALSE);
                    }
                }
            }

            // Runs the base error handling first, then applies the same stale check as success. A
            // failed page 3 sets pageNum back to 2 and marks load-more failed, so a retry asks for
            // page 3 again. A failed page 1 keeps the current adapter and rows.
            @Override protected void onPostError(String msg) {
                super.onPostError(msg);
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                if (reqPage > 1) {
                    pageNum = reqPage - 1;
                    mGrabOrderAdapter.loadMoreFail();
                }
            }
        });
    }

    // 送餐员
    private void deliveryListApi() {
        // Grouped by delivery staff. The request sends the page, the state mapped from currentId,
        // the school id or ids, and the date range; it sends no search text and no upFloorFlag.
        HttpParams httpParams = new HttpParams();
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        String orderHeaderState = "";
        // Tabs 0 to 4 map to a state name. Tab 5, or any other value, sends an empty
        // orderHeaderState.
        switch (currentId) {
            case 0:
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2:
                orderHeaderState = "TakeMealsWait";
                break;
            case 3:
                orderHeaderState = "Shipping";
                break;
            case 4:
                orderHeaderState = "Delivery";
                break;
        }
        httpParams.put("orderHeaderState", orderHeaderState);
        // A list of schools such as "12,15" goes out as schoolIds. A single id, or an empty value,
        // goes out as schoolId.
        if (!TextUtils.isEmpty(collageId) && collageId.contains(",")) {
            httpParams.put("schoolIds", collageId);
        } else {
            httpParams.put("schoolId", collageId);
        }
        httpParams.put("startDate", startDate);
        httpParams.put("endDate", endDate);
        // Copied into a final local so the anonymous callback can read it.
        final String finalOrderHeaderState = orderHeaderState;
        GetRequest request =
                (GetRequest) EasyHttp.get("/app/v1/manageAgency/center/deliverRiderOrderList").params(httpParams);
        final int reqSeq = requestSeq;
        final int reqPage = pageNum;
        request.execute(new CustomCallBackV2<String>(getActivity(), false) {
            @Override public void onPostSuccess(String statusV2) {
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                String respJson = CustomCallBackV2.checkResponseFlag(statusV2);
                if (respJson != null) {
                    AgencyGrabOrdersMerchantListEntity orderListEntity = new GsonBuilder().create().fromJson(
                            respJson, AgencyGrabOrdersMerchantListEntity.class);
                    List<AgencyGrabOrdersMerchantEntity> orders = orderListEntity.getList();
                    // The adapter receives the state this page was requested with. The dates,
                    // however, are the fields' values at the moment the response arrives.
                    mGrabOrderDeliveryAdapter.setOrderHeaderState(finalOrderHeaderState);
                    mGrabOrderDeliveryAdapter.setStartDate(startDate);
                    mGrabOrderDeliveryAdapter.setEndDate(endDate);
                    // Same page-one, append and load-more handling as the flat list, without the
                    // timer step or the time conversion.
                    if (reqPage == 1) {
                        rv.setAdapter(mGrabOrderDeliveryAdapter);
                        mGrabOrderDeliveryAdapter.setNewData(orders);
                        if (orders == null || orders.isEmpty()) {
                            try {
                                View emptyView = LayoutInflater.from(requireContext())
                                        .inflate(R.layout.include_empty_view, null);
                                mGrabOrderDeliveryAdapter.setEmptyView(emptyView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (orders != null && !orders.isEmpty()) {
                            mGrabOrderDeliveryAdapter.addData(orders);
                        }
                    }
                    if (orders != null && orders.size() >= pageSize) {
                        mGrabOrderDeliveryAdapter.loadMoreComplete();
                    } else {
                        mGrabOrderDeliveryAdapter.loadMoreEnd(Boolean.FALSE);
                    }
                }
            }

            // Same rollback as the flat list: a failed later page returns pageNum to the page
            // before it and marks load-more failed on this adapter.
            @Override protected void onPostError(String msg) {
                super.onPostError(msg);
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                if (reqPage > 1) {
                    pageNum = reqPage - 1;
                    mGrabOrderDeliveryAdapter.loadMoreFail();
                }
            }
        });
    }

    // 校级代理 - 分:商家
    private void merchantListApi() {
        // Grouped by merchant. The request parameters and the paging handling match the delivery
        // list, with the merchant endpoint and adapter.
        HttpParams httpParams = new HttpParams();
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        String orderHeaderState = "";
        switch (currentId) {
            case 0:
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2:
                orderHeaderState = "TakeMealsWait";
                break;
            case 3:
                orderHeaderState = "Shipping";
                break;
            case 4:
                orderHeaderState = "Delivery";
                break;
        }
        httpParams.put("orderHeaderState", orderHeaderState);
        if (!TextUtils.isEmpty(collageId) && collageId.contains(",")) {
            httpParams.put("schoolIds", collageId);
        } else {
            httpParams.put("schoolId", collageId);
        }
        httpParams.put("startDate", startDate);
        httpParams.put("endDate", endDate);
        final String finalOrderHeaderState = orderHeaderState;
        GetRequest request =
                (GetRequest) EasyHttp.get("app/v1/manageAgency/center/merchantOrderList").params(httpParams);
        final int reqSeq = requestSeq;
        final int reqPage = pageNum;
        request.execute(new CustomCallBackV2<String>(getActivity(), false) {
            @Override public void onPostSuccess(String statusV2) {
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                String respJson = CustomCallBackV2.checkResponseFlag(statusV2);
                if (respJson != null) {
                    AgencyGrabOrdersMerchantListEntity orderListEntity = new GsonBuilder().create().fromJson(
                            respJson, AgencyGrabOrdersMerchantListEntity.class);
                    List<AgencyGrabOrdersMerchantEntity> orders = orderListEntity.getList();
                    // Passes the state and the response-time dates to the merchant adapter. It
                    // also passes currentId to the flat adapter.
                    mGrabOrderMerchantAdapter.setOrderHeaderState(finalOrderHeaderState);
                    mGrabOrderMerchantAdapter.setStartDate(startDate);
                    mGrabOrderMerchantAdapter.setEndDate(endDate);
                    mGrabOrderAdapter.setCurrentId(currentId);
                    if (reqPage == 1) {
                        rv.setAdapter(mGrabOrderMerchantAdapter);
                        mGrabOrderMerchantAdapter.setNewData(orders);
                        if (orders == null || orders.isEmpty()) {
                            try {
                                View emptyView = LayoutInflater.from(requireContext())
                                        .inflate(R.layout.include_empty_view, null);
                                mGrabOrderMerchantAdapter.setEmptyView(emptyView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (orders != null && !orders.isEmpty()) {
                            mGrabOrderMerchantAdapter.addData(orders);
                        }
                    }
                    if (orders != null && orders.size() >= pageSize) {
                        mGrabOrderMerchantAdapter.loadMoreComplete();
                    } else {
                        mGrabOrderMerchantAdapter.loadMoreEnd(Boolean.FALSE);
                    }
                }
            }

            // A stale or page-one error only stops the spinner (when current). A later-page error
            // rolls pageNum back by one.
            @Override protected void onPostError(String msg) {
                super.onPostError(msg);
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                if (reqPage > 1) {
                    pageNum = reqPage - 1;
                    mGrabOrderMerchantAdapter.loadMoreFail();
                }
            }
        });
    }

    // 校级代理 - 分:骑手
    private void riderListApi() {
        // Grouped by rider. The parameters and paging follow the delivery list, but only the state
        // is passed to the adapter, not the dates.
        HttpParams httpParams = new HttpParams();
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        String orderHeaderState = "";
        switch (currentId) {
            case 0:
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2:
                orderHeaderState = "TakeMealsWait";
                break;
            case 3:
                orderHeaderState = "Shipping";
                break;
            case 4:
                orderHeaderState = "Delivery";
                break;
        }
        httpParams.put("orderHeaderState", orderHeaderState);
        if (!TextUtils.isEmpty(collageId) && collageId.contains(",")) {
            httpParams.put("schoolIds", collageId);
        } else {
            httpParams.put("schoolId", collageId);
        }
        httpParams.put("startDate", startDate);
        httpParams.put("endDate", endDate);
        final String finalOrderHeaderState = orderHeaderState;
        GetRequest request =
                (GetRequest) EasyHttp.get("app/v1/manageAgency/center/riderOrderList").params(httpParams);
        final int reqSeq = requestSeq;
        final int reqPage = pageNum;
        request.execute(new CustomCallBackV2<String>(getActivity(), false) {
            @Override public void onPostSuccess(String statusV2) {
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                String respJson = CustomCallBackV2.checkResponseFlag(statusV2);
                if (respJson != null) {
                    AgencyGrabOrdersMerchantListEntity orderListEntity = new GsonBuilder().create().fromJson(
                            respJson, AgencyGrabOrdersMerchantListEntity.class);
                    List<AgencyGrabOrdersMerchantEntity> orders = orderListEntity.getList();
                    // Only orderHeaderState reaches the rider adapter. It gets no start or end
                    // date.
                    mGrabOrderRiderAdapter.setOrderHeaderState(finalOrderHeaderState);
                    if (reqPage == 1) {
                        rv.setAdapter(mGrabOrderRiderAdapter);
                        mGrabOrderRiderAdapter.setNewData(orders);
                        if (orders == null || orders.isEmpty()) {
                            try {
                                View emptyView = LayoutInflater.from(requireContext())
                                        .inflate(R.layout.include_empty_view, null);
                                mGrabOrderRiderAdapter.setEmptyView(emptyView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (orders != null && !orders.isEmpty()) {
                            mGrabOrderRiderAdapter.addData(orders);
                        }
                    }
                    if (orders != null && orders.size() >= pageSize) {
                        mGrabOrderRiderAdapter.loadMoreComplete();
                    } else {
                        mGrabOrderRiderAdapter.loadMoreEnd(Boolean.FALSE);
                    }
                }
            }

            // A later-page failure moves pageNum back one so the next load-more retries the same
            // page.
            @Override protected void onPostError(String msg) {
                super.onPostError(msg);
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                if (reqPage > 1) {
                    pageNum = reqPage - 1;
                    mGrabOrderRiderAdapter.loadMoreFail();
                }
            }
        });
    }

    // 校级代理 - 分:分楼栋
    private void houseListApi() {
        // Grouped by building. The parameters and paging follow the delivery list, with the house
        // endpoint and adapter.
        HttpParams httpParams = new HttpParams();
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        String orderHeaderState = "";
        switch (currentId) {
            case 0:
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2:
                orderHeaderState = "TakeMealsWait";
                break;
            case 3:
                orderHeaderState = "Shipping";
                break;
            case 4:
                orderHeaderState = "Delivery";
                break;
        }
        httpParams.put("orderHeaderState", orderHeaderState);
        if (!TextUtils.isEmpty(collageId) && collageId.contains(",")) {
            httpParams.put("schoolIds", collageId);
        } else {
            httpParams.put("schoolId", collageId);
        }
        httpParams.put("startDate", startDate);
        httpParams.put("endDate", endDate);
        final String finalOrderHeaderState = orderHeaderState;
        GetRequest request =
                (GetRequest) EasyHttp.get("app/v1/manageAgency/center/houseOrderList").params(httpParams);
        final int reqSeq = requestSeq;
        final int reqPage = pageNum;
        request.execute(new CustomCallBackV2<String>(getActivity(), false) {
            @Override public void onPostSuccess(String statusV2) {
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                String respJson = CustomCallBackV2.checkResponseFlag(statusV2);
                if (respJson != null) {
                    AgencyGrabOrdersMerchantListEntity orderListEntity = new GsonBuilder().create().fromJson(
                            respJson, AgencyGrabOrdersMerchantListEntity.class);
                    List<AgencyGrabOrdersMerchantEntity> orders = orderListEntity.getList();
                    // Gives the house adapter the state along with the start and end dates as they
                    // stand when the response arrives.
                    mGrabOrderHouseAdapter.setOrderHeaderState(finalOrderHeaderState);
                    mGrabOrderHouseAdapter.setStartDate(startDate);
                    mGrabOrderHouseAdapter.setEndDate(endDate);
                    if (reqPage == 1) {
                        rv.setAdapter(mGrabOrderHouseAdapter);
                        mGrabOrderHouseAdapter.setNewData(orders);
                        if (orders == null || orders.isEmpty()) {
                            try {
                                View emptyView = LayoutInflater.from(requireContext())
                                        .inflate(R.layout.include_empty_view, null);
                                mGrabOrderHouseAdapter.setEmptyView(emptyView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        if (orders != null && !orders.isEmpty()) {
                            mGrabOrderHouseAdapter.addData(orders);
                        }
                    }
                    if (orders != null && orders.size() >= pageSize) {
                        mGrabOrderHouseAdapter.loadMoreComplete();
                    } else {
                        mGrabOrderHouseAdapter.loadMoreEnd(Boolean.FALSE);
                    }
                }
            }

            // Same stale check and later-page rollback as the other list callbacks, applied to the
            // house adapter.
            @Override protected void onPostError(String msg) {
                super.onPostError(msg);
                if (reqSeq != requestSeq) return;
                swipeRefresh.setRefreshing(false);
                if (reqPage > 1) {
                    pageNum = reqPage - 1;
                    mGrabOrderHouseAdapter.loadMoreFail();
                }
            }
        });
    }

    //请求分楼栋 送餐员 骑手 商家 的统计数量
    private void reqPartCount() {
        // Fetches the sizes of the four groupings for the current tab, school and date range,
        // sending upFloorFlag when it is set. refresh calls it only on a full refresh, never on
        // load-more.
        String orderHeaderState = "";
        switch (currentId) {
            case 0:
                orderHeaderState = "Reserve";
                break;
            case 1:
                orderHeaderState = "MerchantGet";
                break;
            case 2:
                orderHeaderState = "TakeMealsWait";
                break;
            case 3:
                orderHeaderState = "Shipping";
                break;
            case 4:
                orderHeaderState = "Delivery";
                break;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderHeaderState", orderHeaderState);
        httpParams.put("startDate", startDate);
        httpParams.put("endDate", endDate);
        if (!TextUtils.isEmpty(collageId) && collageId.contains(",")) {
            httpParams.put("schoolIds", collageId);
        } else {
            httpParams.put("schoolId", collageId);
        }
        if (!TextUtils.isEmpty(upFloorFlag)) httpParams.put("upFloorFlag", upFloorFlag);
        GetRequest stringGetRequest =
                (GetRequest) EasyHttp.get("app/v1/manageAgency/center/orderMerchantAndRiderCount")
                        .params(httpParams);
        stringGetRequest.execute(new CustomCallBackV2<String>(getContext(), false) {
            @Override public void onPostSuccess(String statusV2) {
                String respJson = CustomCallBackV2.checkResponseFlag(statusV2);
                if (respJson != null) {
                    PartMerchantRiderCountEntity countEntity = new GsonBuilder().create().fromJson(respJson,
                            PartMerchantRiderCountEntity.class);
                    // Each count is written into its radio label. For example, a rider count of 3
                    // gives "分骑手(3)". Any error leaves the old labels in place, because only
                    // success is handled here.
                    rbRider.setText(String.format("分骑手(%s)", countEntity.getRiderCount()));
                    rbMerchant.setText(String.format("分商家(%s)", countEntity.getMerchantCount()));
                    rbHouse.setText(String.format("分楼栋(%s)", countEntity.getHouseCount()));
                    rbDelivery.setText(String.format("送餐员(%s)", countEntity.getDeliverMealCount()));
                }
            }
        });
    }

    /**
     * Unregistering stops sticky and normal events from reaching a destroyed fragment. Cancelling
     * the flat adapter's timer stops its countdown; the grouped adapters have none cancelled here.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGrabOrderAdapter != null) {
            mGrabOrderAdapter.cancelTimer();
        }
    }

    /**
     * The type string decides which field and label receive the picked time; any other string
     * changes nothing. The boolean array follows the picker library's year, month, day, hour,
     * minute, second order, so only the hour and minute wheels are shown. The value is stored as
     * HH:mm:ss for the query and shown as HH:mm.
     */
    private void showTimePicker(final String type) {
        TimePickerView timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override public void onTimeSelect(Date date, View v) {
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
        }).setType(new boolean[] { false, false, false, true, true, false })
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
                .build();

        // The picker is built anew on every tap. Cancelling it or tapping outside leaves the
        // stored times unchanged.
        timePickerView.show();
    }
}
