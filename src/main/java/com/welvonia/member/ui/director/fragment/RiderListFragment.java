/*
 * Shows a paged, pull-to-refresh list of riders filtered by approval state (from the "currentId"
 * argument) and by a name search. The search arrives in a sticky FilterRiderEvent, and tapping a
 * phone number dials it. updateViews calls initData, which registers for events, wires the adapter
 * and loads page one. refresh and loadMore set the shared pageNum before calling ordersListApi.
 * Each request records the page it asked for, and its callback acts only if pageNum has not moved
 * since the request was sent.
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
import com.welvonia.member.entity.DirectorRiderListEntity;
import com.welvonia.member.eventbus.FilterRiderEvent;
import com.welvonia.member.ui.director.adapter.RidersAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RiderListFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_orders)
    RecyclerView rv;
    private int pageNum = 1;
    private int pageSize = 15;
    private RidersAdapter mRidersAdapter;
    private View emptyView;
    private int currentId;
    /**
     * Sent as an empty name until a FilterRiderEvent replaces it.
     */
    private String search = "";

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_rider_list;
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
        currentId = getArguments().getInt("currentId",0);
        // The filter subscription is sticky, so a previously posted search is delivered here
        // immediately and starts a refresh before the one at the end of this method. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Inflated without attaching to a parent. It is added to the adapter only when page one
        // comes back empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null,false);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        swipeRefresh.setRefreshing(true);
        mRidersAdapter = new RidersAdapter();
        rv.setAdapter(mRidersAdapter);

        //设置load more listener
        mRidersAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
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

        mRidersAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DirectorRiderListEntity.DirectorRiderItemEntity entity = (DirectorRiderListEntity.DirectorRiderItemEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_rider_phone:
                        if(TextUtils.isEmpty(entity.getMobile())){
                            return;
                        }
                        PhoneUtils.dial(entity.getMobile());
                        break;
                }
            }
        });
        refresh();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(FilterRiderEvent event) {
        search = event.getSearch();
        swipeRefresh.setRefreshing(true);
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
        // Maps 0 to approved riders and 1 to unapproved ones. Any other value sends no checkState
        // filter.
        switch (currentId){
            case 0:
                httpParams.put("checkState","APPROVE");
                break;
            case 1:
                httpParams.put("checkState","UNAPPROVED");
                break;
        }
        httpParams.put("pageNum", String.valueOf(pageNum));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("name", search);
        // Records the page this request is for. For example, if a page-3 load is still pending
        // when a pull-to-refresh resets pageNum to 1, the page-3 response sees 3 != 1 and is
        // discarded.
        final int requestPage = pageNum;
        EasyHttp.get("app/v1/manageAgency/center/riderList")
                .params(httpParams)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {

                    @Override
                    public void onPostSuccess(String s) {
                        // A discarded response also leaves the spinner alone; the newer request's
                        // callback hides it.
                        if (requestPage != pageNum) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        String data = CustomCallBackV2.checkResponseFlag(s);
                        if (data != null) {
                            Gson gson = new GsonBuilder().create();
                            DirectorRiderListEntity authenticationList = gson.fromJson(data, DirectorRiderListEntity.class);
                            List<DirectorRiderListEntity.DirectorRiderItemEntity> list = authenticationList.getList();
                            // Equal to pageNum here, because of the check above. Page one replaces
                            // the rows and shows the empty view if there are none.
                            if (requestPage == 1) {
                                mRidersAdapter.setNewData(list);
                                if (list == null || list.isEmpty()) {
                                    mRidersAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mRidersAdapter.addData(list);
                                }
                            }
                            // With pageSize 15, a page shorter than 15 rows, or a null list, ends
                            // paging. A full page lets the next scroll request more.
                            if (list == null || list.size() < pageSize) {
                                //数据全部加载完毕
                                mRidersAdapter.loadMoreEnd(false);
                            } else {
                                //成功获取更多数据
                                mRidersAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                        // Steps back only when the failed request is a later page that is still
                        // current. For example, if page 2 fails while pageNum is 2, pageNum
                        // returns to 1 and the load-more footer shows a failure. If a refresh has
                        // already reset pageNum to 1, the failure changes nothing.
                        if (requestPage > 1 && requestPage == pageNum) {
                            pageNum--;
                            mRidersAdapter.loadMoreFail();
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
