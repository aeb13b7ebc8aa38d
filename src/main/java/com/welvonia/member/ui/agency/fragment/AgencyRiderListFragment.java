/*
 * Shows a paged list of an agency's riders for one review-state tab, with search and college
 * filters. From each row the user can change a rider's order limit, review a pending rider, call
 * them or move them to another school. refresh and loadMore set pageNum and call riderListApi,
 * whose callback replaces the list for page 1 or appends later pages and drives the adapter's
 * load-more state. Filter and refresh events update search or collegeIds and reload from page 1,
 * and every reload started here also posts a sticky rider-count refresh event. The school list is
 * fetched on first use and cached in schoolList for later school switches.
 */
package com.welvonia.member.ui.agency.fragment;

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
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.DoubleUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.welvonia.member.BaseFragment;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.AgencyRiderListEntity;
import com.welvonia.member.entity.AgencySchoolListEntity;
import com.welvonia.member.eventbus.FilterRiderEvent;
import com.welvonia.member.eventbus.RefreshDirectorRiderEvent;
import com.welvonia.member.eventbus.RefreshRiderCountEvent;
import com.welvonia.member.eventbus.SwitchSchoolEvent;
import com.welvonia.member.ui.agency.adapter.AgencyRidersAdapter;
import com.welvonia.member.ui.agency.dialog.CenterSetCountPopup;
import com.welvonia.member.ui.agency.dialog.CenterVerifyPopup;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgencyRiderListFragment extends BaseFragment {
    /**
     * 待审核 0，已通过 1，未通过 2
     */
    private int currentId;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    private AgencyRidersAdapter mAgencyRidersAdapter;
    private View emptyView;
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Rider name filter, sent as "name". Filter and refresh events set it, and it is also passed
     * to the review popup.
     */
    private String search = "";
    /**
     * College filter, sent as "collegeId" and replaced by SwitchSchoolEvent.
     */
    private String collegeIds = "";
    /**
     * Cache of schools. Null means not fetched yet, so the next switch-school tap calls
     * schoolListApi.
     */
    private List<AgencySchoolListEntity> schoolList;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_rider_list_agency;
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

    /**
     * Sets up the adapter, load-more, pull-to-refresh and row-button handlers, then loads page 1
     * and posts the count-refresh event.
     */
    private void initData() {
        currentId = getArguments().getInt("currentId", 0);
        EventBus.getDefault().register(this);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        swipeRefresh.setRefreshing(true);
        mAgencyRidersAdapter = new AgencyRidersAdapter() ;
        rv.setAdapter(mAgencyRidersAdapter);
        // Load-more is bound to rv, so scrolling to the end calls loadMore to request the next
        // page.
        mAgencyRidersAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                EventBus.getDefault().postSticky(new RefreshRiderCountEvent("刷新骑手数量"));
            }
        });
        // Row buttons are told apart by view id. The entity at the tapped position is read before
        // the switch, so every case acts on the same rider.
        mAgencyRidersAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AgencyRiderListEntity.AgencyRiderItemEntity entity = (AgencyRiderListEntity.AgencyRiderItemEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_switch_school:
                        // The first tap fetches schools and opens the picker from the callback;
                        // later taps reuse the cache.
                        if (schoolList == null) {
                            schoolListApi(entity.getRiderId());
                        } else {
                            showSelectSchoolPop(entity.getRiderId(), schoolList);
                        }
                        break;
                    case R.id.tv_receive_state:
                        // When the take-order limit flag is already "Y", the receive-state button
                        // does nothing. The grab-count button below opens the same dialog without
                        // this check.
                        if ("Y".equals(entity.getTakeOrderLimitFlag())) {
                            return;
                        }
                        showSetCountDialog(entity, position);
                        break;
                    case R.id.tv_grab_count_limit:
                        showSetCountDialog(entity, position);
                        break;
                    case R.id.tv_state_in_review:
                        new XPopup.Builder(getActivity())
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new CenterVerifyPopup(getActivity(), entity.getName(), "rider", entity.getRiderId(),search))
                                .show();
                        break;
                    // No dial attempt is made when the mobile number is missing or empty.
                    case R.id.tv_rider_phone:
                        if (TextUtils.isEmpty(entity.getMobile())) {
                            return;
                        }
                        PhoneUtils.dial(entity.getMobile());
                        break;
                }
            }
        });
        refresh();
        EventBus.getDefault().postSticky(new RefreshRiderCountEvent("刷新骑手数量"));
    }

    /**
     * Opens the limit editor preloaded with the rider's current limit. A second click within the
     * double-click window is ignored, so two dialogs are not stacked.
     */
    private void showSetCountDialog(AgencyRiderListEntity.AgencyRiderItemEntity entity, int position) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        new XPopup.Builder(getActivity())
                .moveUpToKeyboard(true)
                .enableDrag(true)
                .dismissOnTouchOutside(true)
                .asCustom(new CenterSetCountPopup(getActivity(), entity.getTakeOrderLimit(), entity.getRiderId(), limit -> {
                    // When the popup reports a new limit, the row is updated in place at the same
                    // position instead of reloading the list. The flag becomes "Y", so later
                    // receive-state taps on that row are ignored.
                    entity.setTakeOrderLimit(limit);
                    entity.setTakeOrderLimitFlag("Y");
                    mAgencyRidersAdapter.setData(position, entity);
                }))
                .show();
    }

    /**
     * Sticky, so the latest search posted before this fragment registered is also applied once it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(FilterRiderEvent event) {
        search = event.getSearch();
        swipeRefresh.setRefreshing(true);
        EventBus.getDefault().postSticky(new RefreshRiderCountEvent("刷新骑手数量"));
        refresh();
    }

    /**
     * Sticky like the search event; it sets the college filter and reloads from page 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(SwitchSchoolEvent event) {
        collegeIds = event.getCollegeIds();
        swipeRefresh.setRefreshing(true);
        EventBus.getDefault().postSticky(new RefreshRiderCountEvent("刷新骑手数量"));
        refresh();
    }

    /**
     * Not sticky, so only refresh requests posted while this fragment is registered reach this
     * tab.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onFilterMainThread(RefreshDirectorRiderEvent event) {
        search = event.getSearch();
        swipeRefresh.setRefreshing(true);
        EventBus.getDefault().postSticky(new RefreshRiderCountEvent("刷新骑手数量"));
        refresh();
    }

    /**
     * Resets to page 1 so the next response replaces the list instead of appending to it.
     */
    private void refresh() {
        pageNum = 1;
        riderListApi();
    }

    /**
     * Advances the page before requesting it; if that page fails, onPostError steps pageNum back.
     */
    private void loadMore() {
        pageNum++;
        riderListApi();
    }

    private void riderListApi() {
        // Captures the page this request is for, so the callbacks can tell whether pageNum has
        // moved on since it was sent.
        final int requestPage = pageNum;
        HttpParams params = new HttpParams();
        // Maps the tab to the server check state; for any other tab no checkState is sent.
        switch (currentId) {
            case 0:
                params.put("checkState", "IN_REVIEW");
                break;
            case 1:
                params.put("checkState", "APPROVE");
                break;
            case 2:
                params.put("checkState", "UNAPPROVED");
                break;
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("name", search);
        params.put("collegeId", collegeIds);
        EasyHttp.get("app/v2/city_agency/riders")
                .params(params)
                .execute(new CustomCallBackV2<String>(getActivity(), false) {

                    @Override
                    public void onPostSuccess(String response) {
                        // Drops stale responses. If page 3 was requested and a refresh then reset
                        // pageNum to 1, the page-3 reply arrives with requestPage 3 and is
                        // ignored, so it is never appended to the fresh list.
                        if (requestPage != pageNum) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        String dataJson = CustomCallBackV2.checkResponseFlag(response);
                        if (dataJson != null) {
                            Gson gson = new GsonBuilder().create();
                            // The payload is an object whose list holds the riders, not a bare
                            // array.
                            List<AgencyRiderListEntity.AgencyRiderItemEntity> datas = gson.fromJson(dataJson, AgencyRiderListEntity.class).getList();
                            // Page 1 replaces the list and shows the empty view when nothing came
                            // back; later pages append only non-empty results.
                            if (pageNum == 1) {
                                mAgencyRidersAdapter.setNewData(datas);
                                if (datas == null || datas.isEmpty()) {
                                    mAgencyRidersAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                if (datas != null && !datas.isEmpty()) {
                                    mAgencyRidersAdapter.addData(datas);
                                }
                            }
                            // A full page means more riders may exist. With pageSize 15, a reply
                            // of 15 keeps load-more open, while a reply of 7 or none ends it.
                            if (datas != null && datas.size() >= pageSize) {
                                mAgencyRidersAdapter.loadMoreComplete();
                            } else {
                                mAgencyRidersAdapter.loadMoreEnd(false);
                            }
                        }
                    }

                    @Override
                    protected void onPostError(String response) {
                        super.onPostError(response);
                        swipeRefresh.setRefreshing(false);
                        // Only a failed later page that is still current rolls back. If page 3
                        // fails, pageNum returns to 2 and the next load-more asks for page 3
                        // again; a failed page 1 just stops the spinner.
                        if (requestPage > 1 && requestPage == pageNum) {
                            pageNum--;
                            mAgencyRidersAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Fetches schools for the picker. A null parse becomes an empty list so the cache counts as
     * loaded; if checkResponseFlag rejects the reply, schoolList stays null and the next tap tries
     * again.
     */
    private void schoolListApi(String riderId) {
        EasyHttp.get("app/v2/city_agency/schools")
                .execute(new CustomCallBack<String>(getContext(), true) {

                    @Override
                    public void onPostSuccess(String response) {
                        String dataJson = CustomCallBack.checkResponseFlag(response);
                        if (dataJson != null) {
                            Gson gson = new GsonBuilder().create();
                            schoolList = gson.fromJson(dataJson, new TypeToken<List<AgencySchoolListEntity>>() {
                            }.getType());
                            if (schoolList == null) {
                                schoolList = new ArrayList<>();
                            }
                            showSelectSchoolPop(riderId, schoolList);
                        }
                    }
                });
    }

    /**
     * Names are built in list order, so the position the picker returns indexes straight back into
     * list to find that school's id.
     */
    private void showSelectSchoolPop(String riderId, List<AgencySchoolListEntity> list) {
        List<String> schoolName = new ArrayList<>();
        for (AgencySchoolListEntity agencySchoolListEntity : list) {
            schoolName.add(agencySchoolListEntity.getName());
        }
        new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnTouchOutside(true)
                .asBottomList("选择学校", schoolName.toArray(new String[]{}),
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                AgencySchoolListEntity entity = list.get(position);
                                changeRiderCollege(riderId, entity.getCollageId());
                            }
                        })
                .show();
    }

    /**
     * Moves the rider to the chosen college, then reloads from page 1 and posts the count-refresh
     * event so the list and counts reflect the move.
     */
    private void changeRiderCollege(String riderId, String collegeId) {
        EasyHttp.post("app/v2/city_agency/riders/changeCollege")
                .params("riderId", riderId)
                .params("collegeId", collegeId)
                .execute(new CustomCallBack<String>(getContext(), true) {

                    @Override
                    public void onPostSuccess(String response) {
                        swipeRefresh.setRefreshing(true);
                        EventBus.getDefault().postSticky(new RefreshRiderCountEvent("刷新骑手数量"));
                        refresh();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData.
        EventBus.getDefault().unregister(AgencyRiderListFragment.this);
    }
}
