/*
 * Builds a new schedule from a title, an all-day flag, start and end timestamps, a location, a
 * reminder choice and a detail text, and passes them to the presenter's createSchedule. The fields
 * startTime and endTime are shared by three writers: the all-day toggle handler seeds default
 * values, the time picker callback overwrites them, and the done handler trims their seconds
 * before submitting. The reminder state (isRemind, mRemindMinute) is set by the toggle handler and
 * replaced by the result from ScheduleNotifyTimeActivity. After submission, createScheduleIsOk
 * closes the loading dialog and, on success, returns RESULT_OK to the launching screen.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jallaza.base.BaseActivity;
import com.jallaza.im.kpswitcher.util.KeyboardUtil;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.DateUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.view.pickerview.TimePickerView;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.presenter.ScheduleNewPresenter;
import com.ixvenor.eop.module.schedule.presenter.ScheduleNewPresenterImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * description：创建日程
 */

public class ScheduleNewActivity extends BaseActivity<ScheduleNewPresenter> implements ScheduleNewPresenter.ScheduleNewView,View.OnClickListener {

    /**
     * Request code for ScheduleNotifyTimeActivity; onActivityResult matches it to apply the chosen
     * reminder.
     */
    public static final int startSelectTimeCode = 5;

    /**
     * The picker currently in use. initTimePicker replaces it, and the selection callback sets it
     * back to null.
     */
    TimePickerView pvTime;

    /**
     * 请输入日程标题
     */
    @BindView(R.id.et_schedule_title_activity_schedule_new)
    EditText mEtScheduleTitle;
    /**
     * 全天开关
     */
    @BindView(R.id.tb_all_day_activity_schedule_new)
    ToggleButton mTogglBtnIsAllDay;

    /**
     * 输入地点
     */
    @BindView(R.id.et_location_activity_schedule_new)
    EditText mEtLocation;
    /**
     * 提醒时间
     */
    @BindView(R.id.tv_notify_time_activity_schedule_new)
    TextView mTvNotifyTime;
    /**
     * 说点什么吧
     */
    @BindView(R.id.et_detail_activity_schedule_new)
    EditText mEtDetail;
    /**
     * 开始日期
     */
    @BindView(R.id.tv_start_date_activity_schedule_new)
    TextView mTvStartDate;
    /**
     * 开始 时间
     */
    @BindView(R.id.tv_start_time_activity_schedule_new)
    TextView mTvStartTime;
    /**
     * 结束日期
     */
    @BindView(R.id.tv_end_date_activity_schedule_new)
    TextView mTvEndDate;
    /**
     * 结束 时间
     */
    @BindView(R.id.tv_end_time_activity_schedule_new)
    TextView mTvEndTime;


    /**
     * 开始时间戳
     */
    private long startTime;
    /**
     * 结束时间戳
     */
    private long endTime;

    /**
     * 是否开启提醒
     */
    private boolean isRemind = true;

    /**
     * 设置提醒的分钟
     */
    private int mRemindMinute = 0;

    /**
     * 时间选择器显示类型
     */
    private boolean[] mType = new boolean[]{true, true, true, true, true, false};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatus0();
        setContentView(R.layout.activity_schedule_new);
        ButterKnife.bind(this);
        // A ToggleButton only notifies its listener when its state changes. Setting true and then
        // false therefore ensures that onCheckedChange runs with false last, whatever the layout's
        // initial state is, so the labels, timestamps and reminder start with the timed-schedule
        // defaults.
        mTogglBtnIsAllDay.setChecked(true);
        mTogglBtnIsAllDay.setChecked(false);
    }

    @Override
    protected ScheduleNewPresenter initPresenter() {
        mPresenter = new ScheduleNewPresenterImpl();
        return mPresenter;
    }


    @Override
    public void showError(String error) {

    }


    /**
     * 启动创建日程界面
     *
     * @param activity
     * @param requestCOde 新建日程成功之后会设置 resultcode:RESULT_OK
     */
    public static void startActivity(Activity activity, int requestCOde) {
        // The caller receives requestCOde in its own onActivityResult, with RESULT_OK only after
        // createScheduleIsOk reports success.
        Intent intent = new Intent(activity, ScheduleNewActivity.class);
        activity.startActivityForResult(intent, requestCOde);
    }


    @OnCheckedChanged(R.id.tb_all_day_activity_schedule_new)
    public void onCheckedChange(CompoundButton cb, boolean isChecked) {
        // This handler acts only on the all-day toggle.
        switch (cb.getId()) {
            case R.id.tb_all_day_activity_schedule_new:
                Date date = new Date();
                Calendar calendar = DateUtils.getDefaultCalendar();
                if (isChecked) {
                    //开始 时间
                    String dateStr = getTime(date, "yyyy-MM-dd");
                    // In all-day mode the time labels show the weekday in place of a clock time.
                    String weekDay = ScheduleUtils.getWeekDayStr(this, calendar);
                    mTvStartDate.setText(dateStr);
                    mTvStartTime.setText(weekDay);
                    //结束日期
                    mTvEndDate.setText(dateStr);
                    mTvEndTime.setText(weekDay);
                    //时间
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    startTime = calendar.getTimeInMillis();//开始的时间戳
                    // The calendar is lenient, so hour 24 rolls over to 00:00 of the next day, and
                    // millisecond -1 then steps back to 23:59:59.999 of the same day. That value
                    // is the all-day end.
                    calendar.set(Calendar.HOUR_OF_DAY, 24);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, -1);
                    endTime = calendar.getTimeInMillis();//结束的时间戳
                    isRemind = true;
                    // mAllDayMinutes and the all_day_strings array must stay aligned by index,
                    // because index 1 of each gives the default reminder's minutes and its label.
                    mRemindMinute = ScheduleUtils.mAllDayMinutes[1];
                    String remindText = getResources().getStringArray(com.jallaza.im.R.array.all_day_strings)[1];
                    mTvNotifyTime.setText(remindText);
                } else {
                    //如果是开始 结束时间 不为全天，默认为 当前时间的下一个整半点，开始时间+1h
                    int minute = calendar.get(Calendar.MINUTE);
                    // This rounds up to the next half or full hour. For example, 10:05 becomes
                    // 10:30, 10:30 stays 10:30, and 10:45 gets 15 minutes added to become 11:00.
                    // Seconds and milliseconds are kept here; the done handler clears them later.
                    if (minute <= 30) {
                        calendar.set(Calendar.MINUTE, 30);
                    } else {
                        calendar.add(Calendar.MINUTE, 60 - minute);
                    }
                    date = calendar.getTime();
                    startTime = date.getTime();
                    String weekDay = ScheduleUtils.getWeekDayStr(this, calendar);
                    String dateStr = getTime(date, "yyyy-MM-dd");
                    mTvStartDate.setText(dateStr + " " + weekDay);
                    mTvStartTime.setText(getTime(date, "HH:mm"));
                    // The same Date object is moved forward by one hour to become the end. The end
                    // date label is computed again because 23:30 becomes 00:30 of the next day.
                    date.setTime(date.getTime() + 60 * 60 * 1000);
                    endTime = date.getTime();
                    dateStr = getTime(date, "yyyy-MM-dd");
                    mTvEndDate.setText(dateStr + " " + ScheduleUtils.getWeekDayStr(this, date));
                    mTvEndTime.setText(getTime(date, "HH:mm"));
                    isRemind = true;
                    // Index 3 of mNoAllDayMinutes and of no_all_day_strings must refer to the same
                    // reminder choice.
                    mRemindMinute = ScheduleUtils.mNoAllDayMinutes[3];
                    String remindText = getResources().getStringArray(com.jallaza.im.R.array.no_all_day_strings)[3];
                    mTvNotifyTime.setText(remindText);
                }

                break;
            default:

                break;
        }
    }


    @OnClick({R.id.layout_start_time, R.id.layout_end_time, R.id.bg6_activity_schedule_new, R.id.tv_cancel_activity_schedule_new, R.id.tv_done_activity_schedule_new})
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_start_time:
            case R.id.layout_end_time: {
                // The start and end rows share this branch. isStart decides which timestamp seeds
                // the picker and which time label is handed to it.
                boolean isStart = v.getId() == R.id.layout_start_time;
                initTimePicker(isStart);
                Date selectDate = new Date();
                Calendar calendar = DateUtils.getDefaultCalendar();
                // This local variable shadows the startTime field, which is why the field is read
                // as this.startTime below.
                TextView startTime = mTvStartTime;
                if (isStart) {
                    startTime = mTvStartTime;
                    selectDate.setTime(this.startTime);
                } else {
                    selectDate.setTime(this.endTime);
                    startTime = mTvEndTime;
                }
                calendar.setTime(selectDate);
                pvTime.setDate(calendar);
                // The label passed here is the view the selection callback receives as v, and that
                // callback writes the picked time into it.
                pvTime.show(startTime);
                break;
            }
            case R.id.bg6_activity_schedule_new:
                // The current all-day flag and reminder text are passed so the reminder screen can
                // offer the matching set of choices. Its result returns through onActivityResult
                // with startSelectTimeCode.
                ScheduleNotifyTimeActivity.startActivityForResult(this, startSelectTimeCode,
                        mTogglBtnIsAllDay.isChecked(), mTvNotifyTime.getText().toString());
                break;
            case R.id.tv_cancel_activity_schedule_new:
                showComfirmCloseDialog();
                break;
            case R.id.tv_done_activity_schedule_new: {
                // Seconds and milliseconds are cleared and written back into the fields. An
                // all-day end of 23:59:59.999 therefore becomes 23:59:00.000, and the trimmed
                // values remain stored even if the check below fails.
                Calendar startCalendar = DateUtils.getDefaultCalendar();
                startCalendar.setTimeInMillis(startTime);
                startCalendar.set(Calendar.MILLISECOND, 0);
                startCalendar.set(Calendar.SECOND, 0);
                this.startTime = startCalendar.getTimeInMillis();
                Calendar endCalendar = DateUtils.getDefaultCalendar();
                endCalendar.setTimeInMillis(endTime);
                endCalendar.set(Calendar.MILLISECOND, 0);
                endCalendar.set(Calendar.SECOND, 0);
                this.endTime = endCalendar.getTimeInMillis();
                // Only timed schedules are checked, and an end equal to the start is rejected as
                // well. Tracking is done here because this return skips the tracking call at the
                // end of the method.
                if (endTime <= startTime && !mTogglBtnIsAllDay.isChecked()) {
                    ToastUtils.showToast("结束时间不能早于开始时间!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // createScheduleIsOk closes this loading dialog.
                CommonDialogUtil.createLoadingDialog(this, false);
                String title = mEtScheduleTitle.getText().toString();
                String loaction = mEtLocation.getText().toString();
                String detail = mEtDetail.getText().toString();
                boolean isAllDay = mTogglBtnIsAllDay.isChecked();
                // The text fields are read at submit time and passed exactly as entered.
                mPresenter.createSchedule(title, isAllDay, startTime, endTime, loaction, isRemind, mRemindMinute, detail);
                break;
            }
        }
        // Records the click for every path except the early return above, which does its own
        // tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showComfirmCloseDialog() {
        String title = mEtScheduleTitle.getText().toString();
        String loaction = mEtLocation.getText().toString();
        String detail = mEtDetail.getText().toString();
        //如果为空 可以直接关闭界面了---------
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(loaction) && TextUtils.isEmpty(detail)) {
            finish();
        } else {
            // The activity is captured so the confirm lambda can finish it.
            ScheduleNewActivity activity = this;
            CommonDialogUtil.createTitleDialog(this, com.jallaza.im.R.string.close_new_schedule, R.string.confirm,
                    (dialog) -> {
                        dialog.dismiss();
                        activity.finish();
                    }, R.string.cancle, (d -> d.dismiss()));
        }
    }


    @Override
    public void createScheduleIsOk(boolean issuccess) {
        // The loading dialog opened in onClick is closed on both outcomes.
        CommonDialogUtil.closeLoadingDialog(this);
        if (issuccess) {
            setResult(Activity.RESULT_OK);
            ToastUtils.showToast(getString(R.string.schedule_create_succ));
            finish();
        } else {
            ToastUtils.showToast("创建日程失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the reminder screen, leave the
        // reminder state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case startSelectTimeCode:
                    // The extra keys must match the ones ScheduleNotifyTimeActivity puts in its
                    // result. A missing is_remind reads as false, which means no reminder, and a
                    // missing minute_INT reads as 0.
                    isRemind = data.getBooleanExtra("is_remind", false);
                    if (isRemind) {
                        mRemindMinute = data.getIntExtra("minute_INT", 0);
                        String textStr = data.getStringExtra("minute_str");
                        mTvNotifyTime.setText(textStr);
                    } else {
                        mTvNotifyTime.setText(getResources().getString(com.jallaza.im.R.string.none));
                    }
                    break;
            }
        }
    }


    /**
     * 时间选择器
     */
    private void initTimePicker(boolean isStart) {
        //关闭之前的选择器
        if (pvTime != null) {
            // Any earlier picker is dismissed so that only one is shown at a time.
            pvTime.dismiss();
            pvTime = null;
        }
        // Hides the keyboard so it does not cover the picker.
        KeyboardUtil.hideKeyboard(mEtScheduleTitle);
        int titleId = isStart ? R.string.meeting_start_time_title : R.string.meeting_end_time_title;
        ScheduleNewActivity activity = this;

        // The callback writes into the activity's fields through the captured reference. v is the
        // label that was passed to show.
        pvTime = new TimePickerView.Builder(this, (date, v) -> {
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                // In all-day mode, both dates become the picked day and both time labels show its
                // weekday. The start is that day's midnight and the end is 23:59:59.999, derived
                // the same way as in onCheckedChange. Milliseconds of the start are left as picked
                // until the done handler clears them.
                if (activity.mTogglBtnIsAllDay.isChecked()) {
                    //全天----------
                    Calendar calendar = DateUtils.getDefaultCalendar();
                    calendar.setTime(date);
                    String dateStr = activity.getTime(date, "yyyy-MM-dd");
                    activity.mTvStartDate.setText(dateStr);
                    activity.mTvEndDate.setText(dateStr);
                    String weekDay = ScheduleUtils.getWeekDayStr(v.getContext(), calendar);
                    activity.mTvStartTime.setText(weekDay);
                    activity.mTvEndTime.setText(weekDay);
                    //时间----------
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    activity.startTime = calendar.getTimeInMillis();
                    calendar.set(Calendar.HOUR_OF_DAY, 24);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, -1);
                    activity.endTime = calendar.getTimeInMillis();
                } else {
                    //时间更新
                    textView.setText(activity.getTime(date, "HH:mm"));
                    //不是全天，这里是开始 时间--------
                    if (isStart) {
                        String dateStr = activity.getTime(date, "yyyy-MM-dd");
                        String weekDayStr = ScheduleUtils.getWeekDayStr(activity, date);
                        activity.mTvStartDate.setText(dateStr + " " + weekDayStr);
                        activity.startTime = date.getTime();
                        //还得校验结束时间--------
                        if (activity.endTime < activity.startTime + 1000 * 60 * 60) {
                            activity.endTime = activity.startTime + 1000 * 60 * 60;
                        }
                        date.setTime(activity.endTime);
                        activity.mTvEndDate.setText(activity.getTime(date, "yyyy-MM-dd") + " " + ScheduleUtils.getWeekDayStr(activity, date));
                        activity.mTvEndTime.setText(activity.getTime(date, "HH:mm"));
                    } else {
                        // Picking an end never adjusts the start. The done handler checks the
                        // order instead.
                        activity.endTime = date.getTime();
                        activity.mTvEndDate.setText(activity.getTime(date, "yyyy-MM-dd") + " " + ScheduleUtils.getWeekDayStr(activity, date));
                    }
                }
            }
            // After any selection the picker is dismissed and the reference is cleared.
            activity.pvTime.dismiss();
            activity.pvTime = null;
        })
                .setType(mType)
                .setContentSize(18)
                .setTitleSize(17)
                .setTitleText(getString(R.string.meeting_start_time_title))
                .setOutSideCancelable(true)
                .setTitleColor(getResources().getColor(com.jallaza.im.R.color.title_color))
                .setSubmitColor(getResources().getColor(com.jallaza.im.R.color.top_bg_color))
                .setCancelColor(getResources().getColor(com.jallaza.im.R.color.top_bg_color))
                .setLineSpacingMultiplier(2f)
                .isCyclic(true)
                .setTitleText(getString(titleId))
                .build();
        // Shows the picker as soon as it is built.
        pvTime.show();

    }


    /**
     * A null or empty pattern falls back to date plus time. A new SimpleDateFormat is created on
     * each call and uses the default locale and time zone.
     */
    private String getTime(Date date, String pattern) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        if (TextUtils.isEmpty(pattern))
            pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

}
