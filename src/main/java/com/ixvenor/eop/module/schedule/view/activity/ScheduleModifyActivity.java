/*
 * Lets the user edit an existing schedule entry: it loads the entry by its unique id through the
 * presenter, fills the form, and sends the edited fields back through the presenter on save. The
 * all-day toggle handler, the time-picker callback and setDetailData all write the shared
 * startTime, endTime, mRemindMinute and isRemind fields. Their order matters: the toggle resets
 * times and reminder, so loaded values must be written after it. Back and cancel compare the form
 * against the loaded bean (mData) to decide whether to confirm before closing. Reminder choice
 * comes back from ScheduleNotifyTimeActivity through onActivityResult under request code 5.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.ixvenor.eop.module.schedule.presenter.ScheduleModifyPresenter;
import com.ixvenor.eop.module.schedule.presenter.ScheduleModifyPresenterImpl;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Describe:日程修改详情界面类
 */
public class ScheduleModifyActivity extends BaseActivity<ScheduleModifyPresenter> implements ScheduleModifyPresenter.ScheduleModifyView,View.OnClickListener {

    @BindView(R.id.tv_title_activity_schedule_new)
    TextView mTvTitle;
    @BindView(R.id.et_schedule_title_activity_schedule_new)
    EditText mEtScheduleTitle;
    @BindView(R.id.tb_all_day_activity_schedule_new)
    ToggleButton mTogglBtnIsAllDay;
    @BindView(R.id.et_location_activity_schedule_new)
    EditText mEtLocation;
    @BindView(R.id.tv_notify_time_activity_schedule_new)
    TextView mTvNotifyTime;
    @BindView(R.id.et_detail_activity_schedule_new)
    EditText mEtDetail;
    @BindView(R.id.tv_start_date_activity_schedule_new)
    TextView mTvStartDate;
    @BindView(R.id.tv_start_time_activity_schedule_new)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_date_activity_schedule_new)
    TextView mTvEndDate;
    @BindView(R.id.tv_end_time_activity_schedule_new)
    TextView mTvEndTime;
    private long startTime;
    private long endTime;
    /**
     * Start and end as loaded from the server; dealBack compares the current startTime and endTime
     * against these to detect edits.
     */
    private long mBeforeStartTime;//用于比较修改前后开始时间变化
    private long mBeforeEndTime;
    //时间选择器
    TimePickerView pvTime;

    /**
     * Whether a reminder is set. It is reset by the all-day toggle and by the reminder picker
     * result, and it is sent on save.
     */
    private boolean isRemind = true;
    /**
     * Minutes before start for the reminder. Each branch of the toggle handler takes it from a
     * ScheduleUtils minutes array at the same index as the label it shows.
     */
    private int mRemindMinute = 0;//通知提醒时间 分钟
    /**
     * Passed to the picker's setType to choose which picker columns are shown.
     */
    private boolean[] mType = new boolean[]{true, true, true, true, true, false};
    private boolean isAllDay = false;
    private String mUniqueId;
    /**
     * Bean returned by the detail request. It stays null until setDetailData runs, and while it is
     * null dealBack treats the form as unmodified.
     */
    private CalendarViewPOListBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatus0();
        setContentView(R.layout.activity_schedule_new);
        ButterKnife.bind(this);
        mTvTitle.setText(getString(com.jallaza.im.R.string.modify_schedule));
        // Checking then unchecking makes sure the change listener runs its non-all-day branch,
        // which fills default start and end times and the default reminder. Setting false on an
        // already unchecked toggle would not fire the listener.
        mTogglBtnIsAllDay.setChecked(true);
        mTogglBtnIsAllDay.setChecked(false);
        Intent intent = getIntent();
        if (intent != null) {
            mUniqueId = intent.getStringExtra("schedule_uniqueId");
            // The loading dialog opened here is closed in setDetailData when the presenter
            // delivers the detail.
            CommonDialogUtil.createLoadingDialog(this, false);
            mPresenter.requestScheduleDetail(mUniqueId);
        }
    }

    @Override
    protected ScheduleModifyPresenter initPresenter() {
        return new ScheduleModifyPresenterImpl();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches the one passed to ScheduleNotifyTimeActivity in onClick; the
        // extras read below come back from that screen.
        if (resultCode == RESULT_OK && requestCode == 5) {
            isRemind = data.getBooleanExtra("is_remind", false);
            //刷新提醒时间
            if (isRemind) {
                //获取提醒时间
                mRemindMinute = data.getIntExtra("minute_INT", 0);
                // The label is shown as returned. dealBack later reads this text to decide whether
                // a reminder is set.
                mTvNotifyTime.setText(data.getStringExtra("minute_str"));
            } else {
                mTvNotifyTime.setText(getString(com.jallaza.im.R.string.none));
            }
        }
    }

    @Override
    public void isUpdateOk(boolean isOk) {
        // Closes the loading dialog opened by the done button before reporting the result.
        CommonDialogUtil.closeLoadingDialog(this);
        if(isOk){
            ToastUtils.showToast(getString(R.string.schedule_update_succ));
            // RESULT_OK tells the caller of startModifyForResult that the entry changed.
            setResult(RESULT_OK);
            finish();
        }else {
            ToastUtils.showToast("更新失败");
        }
    }

    @Override
    public void setDetailData(CalendarViewPOListBean poListBean, boolean isSuccess) {
        CommonDialogUtil.closeLoadingDialog(this);
        if (poListBean != null) {
            mData = poListBean;
            mEtScheduleTitle.setText(poListBean.getSubject());
            mEtLocation.setText(poListBean.getLocation());
            mEtDetail.setText(poListBean.getBody());
            isAllDay = poListBean.isAllDay();
            //切换全天状态会重置提醒时间，需在读取提醒时间之前切换
            mTogglBtnIsAllDay.setChecked(isAllDay);
            isRemind = poListBean.isRemindSet();
            mRemindMinute = poListBean.getReminderMinuBeforeStart();
            if (poListBean.isRemindSet()) {//是否设置提醒
                String strNotifyTime = ScheduleUtils.getRemindStr(this,mRemindMinute,isAllDay);
                mTvNotifyTime.setText(strNotifyTime);
            } else {
                mTvNotifyTime.setText(getString(com.jallaza.im.R.string.none));
            }
            //开始结束时间
            startTime = poListBean.getStart();
            endTime = poListBean.getEnd();
            mBeforeStartTime = poListBean.getStart();
            mBeforeEndTime = poListBean.getEnd();
            Date temp = new Date();
            //全天显示
            if (poListBean.isAllDay()) {
                temp.setTime(mBeforeStartTime);
                Calendar cal = DateUtils.getDefaultCalendar();
                cal.setTime(temp);
                String originDay = getTime(temp, "yyyy-MM-dd");
                String dayOfTheWeek = ScheduleUtils.getWeekDayStr(this, cal);

                mTvStartDate.setText(originDay);
                mTvEndDate.setText(originDay);

                mTvStartTime.setText(dayOfTheWeek);
                mTvEndTime.setText(dayOfTheWeek);
            } else {
                // Timed entries show date plus weekday and HH:mm for start, then reuse the same
                // Date object for the end.
                temp.setTime(mBeforeStartTime);
                String startDay = getTime(temp, "yyyy-MM-dd");
                String startTime = getTime(temp, "HH:mm");
                mTvStartDate.setText(startDay + " " + ScheduleUtils.getWeekDayStr(this, temp));
                mTvStartTime.setText(startTime);
                temp.setTime(mBeforeEndTime);

                startDay = getTime(temp, "yyyy-MM-dd");
                startTime = getTime(temp, "HH:mm");
                mTvEndDate.setText(startDay + " " + ScheduleUtils.getWeekDayStr(this, temp));
                mTvEndTime.setText(startTime);
            }
        }
    }

    /**
     * Builds a fresh picker for the start or end slot. onClick then seeds it with the current time
     * and shows it anchored to a time TextView. The callback receives that TextView as v and
     * writes startTime and endTime according to the all-day state at the moment of selection.
     */
    private void initTimePicker(boolean isStart) {
        // Dismisses any earlier picker so only one is open and pvTime always refers to the one
        // being shown.
        if (pvTime != null) {
            pvTime.dismiss();
            pvTime = null;
        }
        KeyboardUtil.hideKeyboard(mEtScheduleTitle);
        int id = isStart ? R.string.meeting_start_time_title : R.string.meeting_end_time_title;
        //时间选择器
        ScheduleModifyActivity that = this;
        // In all-day mode one chosen day sets both start and end, whichever slot was tapped.
        pvTime = new TimePickerView.Builder(this, (date, v) -> {
            if (v instanceof TextView) {
                TextView strTime = (TextView) v;
                if (that.mTogglBtnIsAllDay.isChecked()) {
                    Calendar cal = DateUtils.getDefaultCalendar();
                    cal.setTime(date);
                    String startDay = getTime(date, "yyyy-MM-dd");
                    mTvStartDate.setText(startDay);
                    mTvEndDate.setText(startDay);
                    String dayOfTheWeek = ScheduleUtils.getWeekDayStr(v.getContext(), cal);
                    mTvStartTime.setText(dayOfTheWeek);
                    mTvEndTime.setText(dayOfTheWeek);
                    //开始时间设置为0点 00分
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    ScheduleModifyActivity.this.startTime = cal.getTimeInMillis();
                    //结束时间设置为24点 00分
                    cal.set(Calendar.HOUR_OF_DAY, 24);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, -1);
                    ScheduleModifyActivity.this.endTime = cal.getTimeInMillis();
                } else {
                    strTime.setText(getTime(date, "HH:mm"));
                    //开始时间的话 则需要设置结束时间在开始时间后1小时
                    if (isStart) {
                        mTvStartDate.setText(getTime(date, "yyyy-MM-dd") + " " + ScheduleUtils.getWeekDayStr(that, date));
                        ScheduleModifyActivity.this.startTime = date.getTime();
                        //结束时间早于开始时间后1小时  则将结束时间设为开始时间后1小时
                        if (ScheduleModifyActivity.this.endTime < (ScheduleModifyActivity.this.startTime + 1000 * 60 * 60)) {
                            ScheduleModifyActivity.this.endTime = (ScheduleModifyActivity.this.startTime + 1000 * 60 * 60);
                        }
                        date.setTime(ScheduleModifyActivity.this.endTime);
                        mTvEndDate.setText(getTime(date, "yyyy-MM-dd") + " " + ScheduleUtils.getWeekDayStr(that, date));
                        mTvEndTime.setText(getTime(date, "HH:mm"));
                    } else {
                        // Choosing an end earlier than the start is not checked here; the done
                        // button rejects it for timed entries.
                        ScheduleModifyActivity.this.endTime = date.getTime();
                        mTvEndDate.setText(getTime(date, "yyyy-MM-dd") + " " + ScheduleUtils.getWeekDayStr(that, date));
                    }
                }
            }
            // Clears the reference after selection so the next tap builds a new picker.
            pvTime.dismiss();
            pvTime = null;
        }).setType(mType)
            .setContentSize(18)
            .setTitleSize(20)
            .setTitleText(getString(R.string.meeting_start_time_title))
            .setOutSideCancelable(true)
            .setTitleColor(getResources().getColor(com.jallaza.im.R.color.title_color))
            .setSubmitColor(getResources().getColor(com.jallaza.im.R.color.top_bg_color))
            .setCancelColor(getResources().getColor(com.jallaza.im.R.color.top_bg_color))
            .setLineSpacingMultiplier(2.0f)
            .isCyclic(true)
            .setTitleText(getString(id))
            .build();
        // Anchors the picker dialog's content full width at the bottom of the screen, with a slide
        // animation style, when the picker runs as a dialog.
        Dialog dialog = pvTime.getDialog();
        if (dialog != null) {
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.jallaza.im.R.style.pickerview_dialogAnim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Formats in the default locale and time zone. An empty or null format falls back to
     * "yyyy-MM-dd HH:mm". A new formatter is built per call.
     */
    private String getTime(Date date, String format) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        format = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm" : format;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    @OnCheckedChanged({R.id.tb_all_day_activity_schedule_new})
    public void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.tb_all_day_activity_schedule_new) {
            Date temp = new Date();
            Calendar cal = DateUtils.getDefaultCalendar();
            // Turning all-day on always resets to today, not to the previously chosen day. The
            // start is 00:00:00.000 and the end is the last millisecond of today.
            if (isChecked) {
                String originDay = getTime(temp, "yyyy-MM-dd");
                String dayOfTheWeek = ScheduleUtils.getWeekDayStr(this, cal);
                mTvStartDate.setText(originDay);
                mTvStartTime.setText(dayOfTheWeek);
                mTvEndDate.setText(originDay);
                mTvEndTime.setText(dayOfTheWeek);
                //开始时间设置为0点 00分
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                startTime = cal.getTimeInMillis();
                //结束时间设置为24点 00分
                cal.set(Calendar.HOUR_OF_DAY, 24);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, -1);
                endTime = cal.getTimeInMillis();
                // Index 1 in mAllDayMinutes and index 1 in the all_day_strings array are read
                // together, so the minutes and the label stay paired.
                mRemindMinute = ScheduleUtils.mAllDayMinutes[1];
                isRemind = true;
                mTvNotifyTime.setText(getResources().getStringArray(com.jallaza.im.R.array.all_day_strings)[1]);
            } else {
                // Rounds up to the next half or full hour from now. Example: 10:12 becomes 10:30,
                // 10:30 stays 10:30, 10:45 gets 15 minutes added to become 11:00. Seconds are left
                // as they are until save.
                int minute = cal.get(Calendar.MINUTE);
                //非全天日程下 开始时间默认设置为下一个半点/整点 时刻
                if (minute <= 30) {
                    cal.set(Calendar.MINUTE, 30);
                } else {
                    cal.add(Calendar.MINUTE, 60 - minute);
                }
                String dayOfTheWeek = ScheduleUtils.getWeekDayStr(this, cal);
                Date date = cal.getTime();
                startTime = date.getTime();
                mTvStartDate.setText(getTime(date, "yyyy-MM-dd") + " " + dayOfTheWeek);
                mTvStartTime.setText(getTime(date, "HH:mm"));
                //结束时间默认设置为开始时间顺延1小时
                date.setTime(date.getTime() + (1000 * 60 * 60));
                endTime = date.getTime();
                mTvEndDate.setText(getTime(date, "yyyy-MM-dd") + " " + ScheduleUtils.getWeekDayStr(this, date));
                mTvEndTime.setText(getTime(date, "HH:mm"));
                // The same index, 3, is used for the minutes array and the no_all_day_strings
                // label so the two match.
                mRemindMinute = ScheduleUtils.mNoAllDayMinutes[3];
                isRemind = true;
                mTvNotifyTime.setText(getResources().getStringArray(com.jallaza.im.R.array.no_all_day_strings)[3]);
            }
        }
    }

    @OnClick({R.id.layout_start_time, R.id.layout_end_time, R.id.bg6_activity_schedule_new, R.id.tv_cancel_activity_schedule_new, R.id.tv_done_activity_schedule_new})
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_start_time:
            case R.id.layout_end_time:
                //时间选择
                boolean isStart = v.getId() == R.id.layout_start_time;
                initTimePicker(isStart);
                // The picker opens on the current startTime or endTime. The chosen TextView is
                // handed to show so the callback can tell which slot it updates.
                Date selectDate = new Date();
                Calendar selectedDate = DateUtils.getDefaultCalendar();
                TextView textView;
                if (isStart) {
                    textView = mTvStartTime;
                    selectDate.setTime(startTime);
                } else {
                    selectDate.setTime(endTime);
                    textView = mTvEndTime;
                }
                //设置当前日期时间
                selectedDate.setTime(selectDate);
                //日期选中
                pvTime.setDate(selectedDate);
                pvTime.show(textView);
                break;
            case R.id.bg6_activity_schedule_new:
                //通知提醒时间选择
                ScheduleNotifyTimeActivity.startActivityForResult(ScheduleModifyActivity.this, 5,
                    mTogglBtnIsAllDay.isChecked(), mTvNotifyTime.getText().toString());
                break;
            case R.id.tv_cancel_activity_schedule_new:
                dealBack();
                break;
            case R.id.tv_done_activity_schedule_new://保存设置
                //去掉秒和毫秒
                Calendar cal = DateUtils.getDefaultCalendar();
                cal.setTimeInMillis(startTime);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = cal.getTimeInMillis();
                cal.setTimeInMillis(endTime);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.SECOND, 0);
                endTime = cal.getTimeInMillis();
                // Only timed entries are checked. Example: start 10:30:00 and end 10:30:45 both
                // become 10:30 and are rejected. The early return still records the click for
                // analytics.
                if (endTime <= startTime && !mTogglBtnIsAllDay.isChecked()) {
                    ToastUtils.showToast("结束时间不能早于开始时间!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String scheduleTitle = mEtScheduleTitle.getText().toString();
                String contactAddress = mEtLocation.getText().toString();
                String detail = mEtDetail.getText().toString();
                boolean isAllDay = mTogglBtnIsAllDay.isChecked();
                // The loading dialog is closed in isUpdateOk once the presenter reports the
                // result.
                CommonDialogUtil.createLoadingDialog(ScheduleModifyActivity.this, false);
                mPresenter.updateSchedule(scheduleTitle, mUniqueId, isAllDay, startTime,
                    endTime, contactAddress, isRemind,mRemindMinute, detail);
                break;
        }
        // Every path through onClick ends with this analytics call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        dealBack();
    }

    /**
     * Confirms leaving with unsaved edits: the first action finishes and discards the edits, the
     * second only dismisses the dialog and stays on the form.
     */
    private void showQuitDialog() {
        CommonDialogUtil.createDefaultDialog(this,
            R.string.schedule_modify_cancle_content,
            0,
            R.string.schedule_cancle_no,
            iDialog -> {
                ScheduleModifyActivity.this.finish();
            },
            R.string.schedule_cancle_yes,
            iDialog -> {
                iDialog.dismiss();
            }, true, true);
    }

    /**
     * Shared by the back key and the cancel button. It finishes right away when nothing changed,
     * otherwise it asks first.
     */
    private void dealBack() {
        boolean isModify = false;
        if (mData != null) {
            String subject = mData.getSubject();
            String location = mData.getLocation();
            String bodyDesc = mData.getBody();
            int mRemindMinBefore = mData.getReminderMinuBeforeStart();
            boolean allDay = mData.isAllDay();
            boolean remindSet = mData.isRemindSet();
            String tipMinuteString = mTvNotifyTime.getText().toString();
            boolean isAllDay = mTogglBtnIsAllDay.isChecked();
            // The reminder state is taken from the label text: any text other than the "none"
            // string counts as a reminder being set.
            boolean isSetRemind = !tipMinuteString.equals(getString(com.jallaza.im.R.string.none));
            // A null loaded field counts as changed once the matching input holds any text; a
            // non-null field must match the input exactly. The times are compared with the values
            // as loaded, to the millisecond.
            if (remindSet != isSetRemind ||
                allDay != isAllDay ||
                mRemindMinute != mRemindMinBefore||
                (subject == null && mEtScheduleTitle.getText().toString().length() > 0) ||
                (subject != null && !mEtScheduleTitle.getText().toString().equals(subject)) ||

                (location == null && mEtLocation.getText().toString().length() > 0) ||
                (location != null && !mEtLocation.getText().toString().equals(location)) ||

                (bodyDesc == null && mEtDetail.getText().toString().length() > 0) ||
                (bodyDesc != null && !mEtDetail.getText().toString().equals(bodyDesc)) ||

                mBeforeStartTime != startTime ||
                mBeforeEndTime != endTime
                ) {
                isModify = true;
            }
        }
        if (!isModify) {
            ScheduleModifyActivity.this.finish();
        } else {
            showQuitDialog();
        }
    }

    @Override
    public void showError(String error) {
    }

    /**
     * The extra key must match the one read in onCreate. The caller receives RESULT_OK in its
     * onActivityResult after a successful update.
     */
    public static void startModifyForResult(Activity activity, String mUniqueId,int RequestCode) {
        Intent intent = new Intent(activity, ScheduleModifyActivity.class);
        intent.putExtra("schedule_uniqueId", mUniqueId);
        activity.startActivityForResult(intent,RequestCode);
    }
}
