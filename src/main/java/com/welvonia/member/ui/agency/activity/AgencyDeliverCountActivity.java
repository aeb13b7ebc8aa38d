/*
 * Shows delivery statistics for riders under a city agency: a ranked list with the top three
 * riders on a podium, plus the total rider and order counts. Filters are a school selection from
 * the toolbar title, a preset period from a radio group, and a custom date range from a picker
 * opened by the toolbar subtitle. Every filter change updates the shared fields collegeIds,
 * statDtType, startDate and endDate, then calls refresh(). refresh() resets paging and fires the
 * list and count requests with those fields. Load-more requests later pages of the same list, and
 * a failed or stale page is rolled back through pageNum.
 */
package com.welvonia.member.ui.agency.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.AgencyRiderListEntity;
import com.welvonia.member.entity.AgencySchoolListEntity;
import com.welvonia.member.ui.agency.adapter.AgencyDeliverCountAdapter;
import com.welvonia.member.ui.agency.dialog.SelectSchoolPopup;
import com.welvonia.member.utils.ShapeImageView;
import com.welvonia.member.utils.imageload.ImageLoaderV4;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgencyDeliverCountActivity extends BaseActivity {

    @BindView(R.id.ll_school_arrow)
    LinearLayout mLLSelectSchool;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.layout_deliver_sort)
    FrameLayout layoutDeliverSort;
    @BindView(R.id.layout_deliver_sort_1)
    FrameLayout layoutDeliverSort1;
    @BindView(R.id.iv_deliver_sort_1_avatar)
    ShapeImageView ivDeliverSort1Avatar;
    @BindView(R.id.tv_deliver_sort_1_name)
    TextView tvDeliverSort1Name;
    @BindView(R.id.tv_deliver_sort_1_count)
    TextView tvDeliverSort1Count;
    @BindView(R.id.layout_deliver_sort_2)
    FrameLayout layoutDeliverSort2;
    @BindView(R.id.iv_deliver_sort_2_avatar)
    ShapeImageView ivDeliverSort2Avatar;
    @BindView(R.id.tv_deliver_sort_2_name)
    TextView tvDeliverSort2Name;
    @BindView(R.id.tv_deliver_sort_2_count)
    TextView tvDeliverSort2Count;
    @BindView(R.id.layout_deliver_sort_3)
    FrameLayout layoutDeliverSort3;
    @BindView(R.id.iv_deliver_sort_3_avatar)
    ShapeImageView ivDeliverSort3Avatar;
    @BindView(R.id.tv_deliver_sort_3_name)
    TextView tvDeliverSort3Name;
    @BindView(R.id.tv_deliver_sort_3_count)
    TextView tvDeliverSort3Count;
    @BindView(R.id.tv_deliver_count)
    TextView tvDeliverCount;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.rg_sel_date)
    RadioGroup rgSelDate;
    @BindView(R.id.rb_today)
    RadioButton rbToday;
    @BindView(R.id.layout_sel_date_tip)
    LinearLayout layoutSelDateTip;
    @BindView(R.id.tv_sel_date_tip)
    TextView tvSelDateTip;
    @BindView(R.id.iv_sel_date_tip_close)
    ImageView ivSelDateTip;

    private View emptyView;
    private AgencyDeliverCountAdapter mAdapter;

    /**
     * Page of the list being requested, 1-based; it is incremented before a load-more request and
     * decremented again when that request fails.
     */
    private int pageNum = 1;
    /**
     * A page returning fewer than this many rows is taken as the last page.
     */
    private int pageSize = 15;
    /**
     * Empty means no school filter is sent; otherwise it holds one id or several ids joined by
     * commas, as handed back by the school popup.
     */
    private String collegeIds = "";
    /**
     * Stays null until the school list is first fetched; after that the cached list is reused for
     * every popup.
     */
    private List<AgencySchoolListEntity> schoolList;
    private String statDtType = "TD"; //统计日期类型（TD.今日；T.自定义日期范围；LM.上月；YD.昨日；TM.本月）
    /**
     * Custom range bounds in yyyy-MM-dd form, filled by the picker and cleared by its reset button
     * or the tip's close icon; used only when statDtType is "T".
     */
    private String startDate;
    private String endDate;
    /**
     * Rebuilt each time the subtitle is tapped, so it and the two buttons below always refer to
     * the latest picker.
     */
    private TimePickerView pvCustomTime;
    /**
     * Set in the picker's customLayout callback; whichever of the two is checked decides which
     * bound a picked date fills.
     */
    private RadioButton rbStartDate;
    private RadioButton rbEndDate;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AgencyDeliverCountActivity.class));
    }


    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("全部学校");
        TextView tvSubTitle = getSubTitle();
        tvSubTitle.setText("  ");
        // setCompoundDrawables draws a drawable using its existing bounds, so the bounds must be
        // set first or the icon would not show.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_delivery_count_sel_date);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSubTitle.setCompoundDrawables(drawable, null, null, null);
        tvSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        //时间选择
        rgSelDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck() and check() also report the button being unchecked; only a checked
                // button sets the type.
                RadioButton checkedButton = group.findViewById(checkedId);
                // The guard also covers clearCheck(), which reports -1; findViewById(-1) gives
                // null, so choosing a custom range does not overwrite statDtType.
                if (checkedButton == null || !checkedButton.isChecked()) {
                    return;
                }
                switch (checkedId) {
                    case R.id.rb_last_month:
                        //上月
                        statDtType = "LM";
                        break;
                    case R.id.rb_month:
                        //本月
                        statDtType = "TM";
                        break;
                    case R.id.rb_yesterday:
                        statDtType = "YD";
                        break;
                    case R.id.rb_today:
                        statDtType = "TD";
                        break;
                    default:
                        return;
                }

                // A preset period replaces any custom range, so the range tip is hidden before
                // reloading.
                layoutSelDateTip.setVisibility(View.GONE);
                refresh();
            }
        });
        rgSelDate.check(R.id.rb_today);
        //移除时间筛选
        ivSelDateTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutSelDateTip.setVisibility(View.GONE);
                startDate = "";
                endDate = "";
                // check() on an already checked button does not notify the listener, so the reset
                // is done here directly; otherwise checking today makes the listener set "TD" and
                // refresh.
                if (rbToday.isChecked()) {
                    statDtType = "TD";
                    refresh();
                } else {
                    rgSelDate.check(R.id.rb_today);
                }
            }
        });

        getToolbarTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches schools and opens the popup when they arrive; later taps
                // open it at once from the cache.
                if (schoolList != null) {
                    showSelectSchoolPop(schoolList);
                } else {
                    schoolListApi();
                }
            }
        });

        // Inflated against the list's parent only for its layout params, and not attached; the
        // adapter shows it when a first page has no rows below the podium.
        emptyView = getLayoutInflater().inflate(R.layout.include_empty_view2, (ViewGroup) rv.getParent(), false);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        // Shows the spinner before the first load; each list response or error turns it off.
        swipeRefresh.setRefreshing(true);
        mAdapter = new AgencyDeliverCountAdapter();
        rv.setAdapter(mAdapter);
        // Bound to rv, the adapter calls this when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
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

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_deliver_count_agency;
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Each filter change and pull-to-refresh ends here: paging restarts at page 1, and both the
     * list and the totals are requested again.
     */
    private void refresh() {
        pageNum = 1;

        deliverStatListApi();

        deliverStatCountApi();

    }

    private void loadMore() {
        pageNum++;

        deliverStatListApi();
    }

    /**
     * Ends a list load that never reached the server. Beyond page 1 it undoes loadMore's
     * increment, so a retry asks for the same page again.
     */
    private void stopListLoading() {
        swipeRefresh.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
    }

    //骑手配送统计列表
    private void deliverStatListApi() {
        // The page is captured so a late response can be matched against the current pageNum.
        final int requestPage = pageNum;
        HttpParams params = new HttpParams();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // 统计日期类型（TD.今日；T.自定义日期范围；LM.上月；YD.昨日；TM.本月）
        params.put("statDtType", statDtType);
        if (!TextUtils.isEmpty(collegeIds)) {
            // A comma means several schools, which are sent under the plural key; a single id goes
            // under collegeId.
            if (collegeIds.contains(",")) {
                params.put("collegeIds", collegeIds);
            } else {
                params.put("collegeId", collegeIds);
            }
        }
        // 自定义日期范围
        if ("T".equals(statDtType)) {
            // Both bounds are required for a custom range; without one the load is abandoned with
            // a hint and the spinner stopped.
            if (TextUtils.isEmpty(startDate)) {
                ToastUtils.showShort("请选择开始日期");
                stopListLoading();
                return;
            }
            if (TextUtils.isEmpty(endDate)) {
                ToastUtils.showShort("请选择结束日期");
                stopListLoading();
                return;
            }
            // Dates are sent as date-times at midnight, e.g. a yyyy-MM-dd value becomes
            // "yyyy-MM-dd 00:00:00".
            params.put("startDate", String.format("%s 00:00:00", startDate));
            params.put("endDate", String.format("%s 00:00:00", endDate));
        }

        ((GetRequest) EasyHttp.get("/app/v1/cityAgency/deliverRiders/deliverRiderStatList")
                .params(params))
                .execute(new CustomCallBackV2<String>(this, false) {
                    @Override
                    public void onPostSuccess(String response) {
                        // A response for a page other than the current one is dropped; e.g. a
                        // refresh resets pageNum to 1 while page 2 is still loading, and page 2's
                        // rows must not be appended to the new list.
                        if (requestPage != pageNum) {
                            return;
                        }
                        swipeRefresh.setRefreshing(false);
                        // When no usable JSON comes back nothing else changes, though the spinner
                        // has already been stopped.
                        String json = CustomCallBackV2.checkResponseFlag(response);
                        if (json != null) {
                            Gson gson = new GsonBuilder().create();
                            AgencyRiderListEntity riderEntity = gson.fromJson(json, AgencyRiderListEntity.class);
                            List<AgencyRiderListEntity.AgencyRiderItemEntity> list = riderEntity.getList();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // Only the first page feeds the podium: with 15 rows, rows 0 to 2 go
                            // to the podium and rows 3 to 14 to the list. With 2 rows, both go to
                            // the podium and the list is empty.
                            if (pageNum == 1) {
                                List<AgencyRiderListEntity.AgencyRiderItemEntity> showSortList = new ArrayList<>();
                                List<AgencyRiderListEntity.AgencyRiderItemEntity> listData;
                                if (list.size() > 3) {
                                    showSortList = list.subList(0, 3);
                                    listData = list.subList(3, list.size());
                                } else {
                                    // 不足三条，全部显示于排序
                                    showSortList = list.subList(0, list.size());
                                    listData = new ArrayList<>();
                                }

                                // The podium area is 240 dp when it has riders and shrinks to 100
                                // dp when it has none.
                                int heightSort = 240;
                                if (showSortList.isEmpty()) {
                                    heightSort = 100;
                                }
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(heightSort));
                                layoutDeliverSort.setLayoutParams(layoutParams);

                                // All three slots are hidden first so riders from an earlier
                                // filter don't linger, and only the slots with data are shown
                                // again. INVISIBLE keeps the slots' space.
                                layoutDeliverSort1.setVisibility(View.INVISIBLE);
                                layoutDeliverSort2.setVisibility(View.INVISIBLE);
                                layoutDeliverSort3.setVisibility(View.INVISIBLE);
                                for (int i = 0; i < showSortList.size(); i++) {
                                    AgencyRiderListEntity.AgencyRiderItemEntity entity = showSortList.get(i);
                                    if (i == 0) {
                                        layoutDeliverSort1.setVisibility(View.VISIBLE);
                                        ImageLoaderV4.getInstance().displayImageByNet(AgencyDeliverCountActivity.this,
                                                entity.getPhoto(), ivDeliverSort1Avatar, R.drawable.icon_avatar_default, new CenterCrop());
                                        tvDeliverSort1Name.setText(entity.getName());
                                        tvDeliverSort1Count.setText(entity.getDeliverRiderOrdCount());
                                    } else if (i == 1) {
                                        layoutDeliverSort2.setVisibility(View.VISIBLE);
                                        ImageLoaderV4.getInstance().displayImageByNet(AgencyDeliverCountActivity.this,
                                                entity.getPhoto(), ivDeliverSort2Avatar, R.drawable.icon_avatar_default, new CenterCrop());
                                        tvDeliverSort2Name.setText(entity.getName());
                                        tvDeliverSort2Count.setText(entity.getDeliverRiderOrdCount());
                                    } else if (i == 2) {
                                        layoutDeliverSort3.setVisibility(View.VISIBLE);
                                        ImageLoaderV4.getInstance().displayImageByNet(AgencyDeliverCountActivity.this,
                                                entity.getPhoto(), ivDeliverSort3Avatar, R.drawable.icon_avatar_default, new CenterCrop());
                                        tvDeliverSort3Name.setText(entity.getName());
                                        tvDeliverSort3Count.setText(entity.getDeliverRiderOrdCount());
                                    }
                                }
                                // Replaces whatever the previous filter or refresh showed.
                                mAdapter.setNewData(listData);
                                if (listData.isEmpty()) {
                                    mAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                // Later pages go to the list in full; the podium is not touched.
                                if (!list.isEmpty()) {
                                    mAdapter.addData(list);
                                }
                            }
                            // Load-more stops once a page is short: 15 rows leaves it open, 9 rows
                            // ends it. The count is taken before the podium split, so a first page
                            // of 15 still allows page 2.
                            if (list.size() < pageSize) {
                                mAdapter.loadMoreEnd(false);

                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                        // Only a failed load-more for the current page rolls pageNum back, so the
                        // next scroll retries that page; a stale or first-page failure leaves it
                        // alone.
                        if (requestPage > 1 && requestPage == pageNum) {
                            pageNum--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    // 学院列表
    private void schoolListApi() {
        EasyHttp.get("app/v2/city_agency/schools")
                .execute(new CustomCallBack<String>(this, true) {
                    @Override
                    public void onPostSuccess(String response) {
                        String json = CustomCallBack.checkResponseFlag(response);
                        if (json != null) {
                            Gson gson = new GsonBuilder().create();
                            schoolList = gson.fromJson(json,
                                    new TypeToken<List<AgencySchoolListEntity>>() {
                                    }.getType());
                            // An empty list replaces a null parse, so the cache is set and later
                            // taps don't fetch again.
                            if (schoolList == null) {
                                schoolList = new ArrayList<>();
                            }
                            showSelectSchoolPop(schoolList);
                        }
                    }
                });
    }

    private void showSelectSchoolPop(List<AgencySchoolListEntity> list) {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false) //弹窗不随软键盘上移
                .enableDrag(true)
                .atView(mLLSelectSchool)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnTouchOutside(true)
                .asCustom(new SelectSchoolPopup(this, list, new SelectSchoolPopup.OnSelectSchoolListener() {
                    @Override
                    public void onSelectSchool(String schoolIds, String schoolTitle) {
                        // Choosing schools renames the toolbar title, stores their ids as the
                        // filter and reloads from page 1.
                        getToolbarTitle().setText(schoolTitle);

                        collegeIds = schoolIds;
                        refresh();
                    }
                }, false, true))
                .show();
    }

    // 骑手配送单统计总数
    private void deliverStatCountApi() {

        HttpParams params = new HttpParams();
        // 统计日期类型（TD.今日；T.自定义日期范围；LM.上月；YD.昨日；TM.本月）
        params.put("statDtType", statDtType);
        if (!TextUtils.isEmpty(collegeIds)) {
            if (collegeIds.contains(",")) {
                params.put("collegeIds", collegeIds);
            } else {
                params.put("collegeId", collegeIds);
            }
        }
        // 自定义日期范围
        if ("T".equals(statDtType)) {
            // A custom range missing a bound is skipped silently here, because the list request
            // run by the same refresh already shows the hint.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                return;
            }
            params.put("startDate", String.format("%s 00:00:00", startDate));
            params.put("endDate", String.format("%s 00:00:00", endDate));
        }

        ((GetRequest) EasyHttp.get("/app/v1/cityAgency/deliverRiders/deliverRiderStatCount")
                .params(params))
                .execute(new CustomCallBack<String>(this, false) {
                    @Override
                    public void onPostSuccess(String response) {
                        String json = CustomCallBack.checkResponseFlag(response);
                        if (json != null) {
                            Gson gson = new GsonBuilder().create();
                            AgencyRiderListEntity.AgencyRiderItemEntity riderCountEntity = gson.fromJson(json,
                                    AgencyRiderListEntity.AgencyRiderItemEntity.class);
                            tvDeliverCount.setText(riderCountEntity.getDeliverRiderCnt());
                            tvOrderCount.setText(riderCountEntity.getDeliverRiderOrdCnt());
                        }
                    }
                });
    }

    /**
     * 自定义时间
     */
    private void showTimePicker() {
        //时间选择器
        // 系统时间
        Calendar selectedDate = Calendar.getInstance();
        // 起始时间：183天前
        Calendar startCalendar = Calendar.getInstance();
        // Earliest selectable day is 183 days before now: 183 × 86,400,000 ms = 15,811,200,000 ms
        // back.
        long startTime = System.currentTimeMillis() - 183 * 24 * 60 * 60 * 1000L;
        Date dateStart = new Date(startTime);
        startCalendar.setTime(dateStart);
        // 结束时间
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(2035, 11, 31);

        // 时间选择器
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked day is kept as a yyyy-MM-dd string; the request code later appends
                // the time of day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String time = sdf.format(date);

                // Fired by the finish button through returnData(); the date fills whichever
                // bound's button is checked in the picker.
                if (rbStartDate != null && rbStartDate.isChecked()) {
                    startDate = time;
                    rbStartDate.setText(time);
                } else if (rbEndDate != null && rbEndDate.isChecked()) {
                    endDate = time;
                    rbEndDate.setText(time);
                }

                // The picker stays open until both the field and the shown button text hold a date
                // for each bound, so both ends must be chosen on the current picker.
                if (TextUtils.isEmpty(startDate) || rbStartDate.getText().toString().isEmpty()) {
                    Toast.makeText(AgencyDeliverCountActivity.this, "请选择开始日期", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(endDate) || rbEndDate.getText().toString().isEmpty()) {
                    Toast.makeText(AgencyDeliverCountActivity.this, "请选择结束日期", Toast.LENGTH_SHORT).show();
                } else {
                    pvCustomTime.dismiss();

                    layoutSelDateTip.setVisibility(View.VISIBLE);
                    tvSelDateTip.setText(String.format("日期：%s到%s", startDate, endDate));

                    // No preset button stays checked while a custom range is active; the listener
                    // ignores this clear, so setting "T" afterwards holds.
                    rgSelDate.clearCheck();
                    statDtType = "T";
                    refresh();
                }

            }
        })
                .setDate(selectedDate)
                .setRangDate(startCalendar, endCalendar)
                .setLayoutRes(R.layout.pickerview_custom_deliver_sel_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Start is checked first, so the first picked date fills the start bound
                        // unless the user switches to end.
                        RadioGroup rgDate = (RadioGroup) v.findViewById(R.id.rg_date);
                        rbStartDate = (RadioButton) v.findViewById(R.id.rb_start_date);
                        rbEndDate = (RadioButton) v.findViewById(R.id.rb_end_date);
                        rgDate.check(R.id.rb_start_date);

                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvReset = (TextView) v.findViewById(R.id.tv_reset);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomTime.returnData();
                            }
                        });
                        // Reset empties both bounds, so both must be chosen again before the
                        // picker will close.
                        tvReset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (rbStartDate != null) {
                                    startDate = "";
                                    rbStartDate.setText("");
                                }
                                if (rbEndDate != null) {
                                    endDate = "";
                                    rbEndDate.setText("");
                                }
                            }
                        });
                    }
                }).setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFFF5F5F5)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)) //非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setLineSpacingMultiplier(2.0f)
                .build();

        pvCustomTime.show();

    }

}
