/*
 * Shows a paged, pull-to-refresh list of merchants from the agency merchant-list endpoint,
 * filtered by open state (taken from the "currentId" argument) and by a name search. updateViews
 * calls initData, which registers for EventBus, wires the adapter and listeners, then loads page
 * one. Pull-to-refresh, a FilterMerchantEvent and an EditOpenTimeEvent all go through refresh, and
 * scrolling to the end goes through loadMore. Both set the shared pageNum before calling
 * ordersListApi, whose callback replaces or appends rows depending on pageNum and tells the
 * adapter whether more pages remain.
 */
package com.welvonia.member.ui.director.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.PhoneUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.DirectorMerchantListEntity;
import com.welvonia.member.eventbus.EditOpenTimeEvent;
import com.welvonia.member.eventbus.FilterMerchantEvent;
import com.welvonia.member.ui.director.activity.BusinessActivity;
import com.welvonia.member.ui.director.adapter.MerchantsAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MerchantListFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_orders)
    RecyclerView rv;
    /**
     * Shared by refresh, loadMore and both response callbacks. The callbacks read the field when
     * the response arrives, not the value that was sent with the request.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size and also used as the end-of-data test: a page with fewer than 15 rows
     * stops further load-more requests.
     */
    private int pageSize = 15;
    private MerchantsAdapter mMerchantsAdapter;
    private View emptyView;
    private int currentId;
    /**
     * Stays empty, and is sent as an empty name, until a FilterMerchantEvent replaces it.
     */
    private String search = "";

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_merchant_list;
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
        // FilterMerchantEvent is sticky, so registering here delivers the last posted filter at
        // once. That sets search and starts a refresh before the one at the end of this method.
        // onDestroy unregisters.
        // Missing argument defaults to 0, the open-merchants tab.
        currentId = getArguments().getInt("currentId",0);
        EventBus.getDefault().register(this);
        // Inflated without a parent. It is attached to the adapter only when page one comes back
        // empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // Shows the spinner before the first request. Both the success and error callbacks turn it
        // off.
        swipeRefresh.setRefreshing(true);
        mMerchantsAdapter = new MerchantsAdapter();
        rv.setAdapter(mMerchantsAdapter);

        //设置load more listener
        mMerchantsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMerchantsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DirectorMerchantListEntity.DirectorMerchantItemEntity entity = (DirectorMerchantListEntity.DirectorMerchantItemEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_merchant_phone:
                        // A row without a phone number ignores the tap rather than dialing an
                        // empty string.
                        if(TextUtils.isEmpty(entity.getMobile())){
                            return;
                        }
                        PhoneUtils.dial(entity.getMobile());
                        break;
                    case R.id.tv_business_time:
                        BusinessActivity.startBusinessActivity(getActivity(),entity.getMerchantId(),entity.getMerchantOpenTimeForManageAgency());
                        break;
                }
            }
        });
        refresh();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(FilterMerchantEvent event) {
        search = event.getSearch();
        swipeRefresh.setRefreshing(true);
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(EditOpenTimeEvent event) {
        swipeRefresh.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        // Resetting to 1 makes the response callback replace the adapter data instead of appending
        // to it.
        pageNum = 1;
        ordersListApi();
    }

    private void loadMore() {
        pageNum++;
        ordersListApi();
    }

    private void ordersListApi() {
        HttpParams httpParams = new HttpParams();
        // Maps currentId 0 to open merchants ("Y") and 1 to closed ones ("N"). Any other value
        // sends no openState, so no open-state filter is applied.
        switch (currentId){
            case 0:
                httpParams.put("openState","Y");
                break;
            case 1:
                httpParams.put("openState","N");
                break;
        }
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("name", search);
        EasyHttp.get("app/v1/manageAgency/center/merchant/merchantList")
                .params(httpParams)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {

                    @Override
                    public void onPostSuccess(String s) {
                        swipeRefresh.setRefreshing(false);
                        // When this returns null, only the spinner is hidden; the rows and the
                        // load-more state stay as they were.
                        String data = CustomCallBackV2.checkResponseFlag(s);
                        if (data != null) {
                            Gson gson = new GsonBuilder().create();
                            DirectorMerchantListEntity authenticationList = gson.fromJson(data, DirectorMerchantListEntity.class);
                            List<DirectorMerchantListEntity.DirectorMerchantItemEntity> list = authenticationList.getList();
                            // Page one replaces all rows. The empty view is set only here, because
                            // an empty later page just means there is no more data.
                            if (pageNum == 1) {
                                mMerchantsAdapter.setNewData(list);
                                if (list == null || list.isEmpty()) {
                                    mMerchantsAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mMerchantsAdapter.addData(list);
                                }
                            }
                            // With pageSize 15, a page of 15 rows marks loading complete so the
                            // next scroll asks for more. A page of 7 rows, or a null list, ends
                            // paging.
                            if (list == null || list.size() < pageSize) {
                                //数据全部加载完毕
                                mMerchantsAdapter.loadMoreEnd(false);
                            } else {
                                //成功获取更多数据
                                mMerchantsAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                        // A failed later page steps pageNum back so the next scroll retries the
                        // same page. A failed page one leaves the list as it was.
                        if (pageNum > 1) {
                            pageNum--;
                            mMerchantsAdapter.loadMoreFail();
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
