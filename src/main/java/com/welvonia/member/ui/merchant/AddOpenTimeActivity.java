/*
 * Lets a merchant pick a start and an end time of day and save them as an opening period for one
 * school. startAddOpenTimeActivity puts the school id in the Intent, and initViews reads it back.
 * Each tap on a time label opens an hour-minute picker, which writes its result both into a String
 * field and onto that label. The confirm tap needs both times, then posts the merchant id, school
 * id and times. On success it announces the change on EventBus, returns RESULT_OK and finishes.
 */
package com.welvonia.member.ui.merchant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.eventbus.OpenTimeEvent;
import com.welvonia.member.url.Url;
import com.welvonia.member.utils.PhoneUtils;
import com.zhouyou.http.EasyHttp;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加营业时间（商家在某个学校的一段营业时间）
 */
public class AddOpenTimeActivity extends BaseActivity {
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Null until initViews reads the extra; a missing extra leaves it null.
     */
    private String schoolId;
    /**
     * startTime and endTime stay null until a picker confirms, which is how the confirm tap knows
     * a time was chosen; a set value looks like "09:30".
     */
    private String startTime;
    private String endTime;
    /**
     * Kept in a field because the custom layout's buttons, created inside the builder, must call
     * back into the built picker.
     */
    private TimePickerView pvTime;

    /**
     * schoolId is the school the new time belongs to; it is sent with the time.
     */
    public static void startAddOpenTimeActivity(Context context, String schoolId) {
        // The key "schoolId" must match the one initViews reads, or the school id arrives as null.
        Intent intent = new Intent(context, AddOpenTimeActivity.class);
        intent.putExtra("schoolId", schoolId);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_add_open_time;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText(R.string.add_open_time);
        schoolId = getIntent().getStringExtra("schoolId");
    }

    @Override
    protected void updateViews() {

    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                showTimePicker(true);
                break;
            case R.id.tv_end_time:
                showTimePicker(false);
                break;
            case R.id.tv_confirm:
                // TextUtils.isEmpty covers both the never-picked null and an empty string; the
                // first missing time is reported and nothing is sent.
                if (TextUtils.isEmpty(startTime)) {
                    PhoneUtils.showToastMessage(this, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    PhoneUtils.showToastMessage(this, "请选择结束时间");
                    return;
                }
                saveOpenTimeApi();
                break;
            default:
                break;
        }
    }

    //保存营业时间
    private void saveOpenTimeApi() {
        // merchantId comes from the stored user, not from the Intent.
        EasyHttp.post(Url.MERCHANT_OPEN_TIME_SAVE)
                .params("merchantId", UserHelper.getInstance().getMerchantId(this))
                .params("schoolId", schoolId)
                .params("startTime", startTime)
                .params("endTime", endTime)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        String data = CustomCallBack.checkResponseFlag(response);
                        // Only a non-null result from checkResponseFlag counts as success;
                        // otherwise the screen stays open with the chosen times.
                        if (data != null) {
                            PhoneUtils.showToastMessage(AddOpenTimeActivity.this, "添加成功");
                            // The "mine" tab and the store page show the times too.
                            EventBus.getDefault().post(new OpenTimeEvent("刷新营业时间"));
                            // RESULT_OK only reaches a caller that started this screen for a
                            // result; startAddOpenTimeActivity uses startActivity, so that path
                            // gets none.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Hour and minute wheels only; the picked time is kept as "HH:mm".
     */
    private void showTimePicker(final boolean isStart) {
        // A new picker is built on every tap, replacing the previous pvTime, and the captured
        // isStart decides which field this one writes.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern keeps only hour and minute, so a picked 14:05 is stored as "14:05"
                // and the date part is dropped.
                String time = TimeUtils.date2String(date, "HH:mm");
                if (isStart) {
                    startTime = time;
                    tvStartTime.setText(time);
                } else {
                    endTime = time;
                    tvEndTime.setText(time);
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLayoutRes(R.layout.pickerview_time_hour_minutes, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnCancel = v.findViewById(R.id.btnCancel);
                        Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel value to onTimeSelect; cancel only
                                // dismisses, so the stored time stays unchanged.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .setTitleBgColor(ContextCompat.getColor(this, R.color.white))
                .isDialog(false)
                .build();
        pvTime.show();
    }
}
