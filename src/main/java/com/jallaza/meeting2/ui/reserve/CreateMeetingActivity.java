/*
 * Collects a new meeting's subject, all-day flag, start and end times, invitees, reminder and
 * remark, and hands them to the presenter. Start and end live in two Calendar fields that the
 * pickers and the all-day switch rewrite, and the text views show them through the current format.
 * Invitees and the reminder come back from other screens through onActivityResult. On success it
 * posts a MeetingEvent, returns RESULT_OK and closes; cancel or back closes at once only when
 * nothing differs from the defaults.
 */
package com.jallaza.meeting2.ui.reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.meeting2.R;
import com.jallaza.meeting2.bean.MeetingEvent;
import com.jallaza.meeting2.ui.remind.RemindMeetingActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;
import com.briroza.platform.framework.view.pickerview.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：创建新会议
 */
public class CreateMeetingActivity extends BaseActivity<CreateMeetingPresenter> implements CreateMeetingPresenter.CreateMeetingView, View.OnClickListener {

    /**
     * Request codes for the contact selector and the reminder screen; onActivityResult tells the
     * two results apart by these.
     */
    public static final int CONTACT_REQUEST_CODE = 0x42;
    public static final int REMIND_REQUEST_CODE = 0x4d;
    private TopBar mTopBar;
    private CreateMeetingPresenter mPresenter;
    private EditText etSubject;//主题
    private ToggleButton tbAllDay;//是否是全天
    private RelativeLayout startTimeLayout;
    private TextView tvStartTime;
    private RelativeLayout endTimeLayout;
    private TextView tvEndTime;
    private RelativeLayout inviteeLayout;
    private TextView tvInviteeCount;
    private RelativeLayout remindLayout;
    private TextView tvRemind;
    private EditText etRemark;
    private TimePickerView startTimeView;
    private TimePickerView endTimeView;
    //会议提醒时间
    private String remindTime = "";

    /**
     * Pattern for both time labels when not all-day; the all-day switch replaces it and then
     * reformats both labels.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Flags passed to each picker's setType; all-day mode clears the fourth and fifth, matching
     * the date-only format.
     */
    private boolean[] dayType = new boolean[]{true, true, true, true, true, false};

    private Calendar selectedStartDate;//开始时间
    private Calendar selectedEndDate;//结束时间
    /**
     * Bounds for both pickers' range, filled in setDefaultTime.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    private String defaultStartTime;//默认开始时间
    private String defaultEndTime;//默认结束时间

    /**
     * Emails of the selected invitees, rebuilt on each contact result and passed as this same list
     * to the presenter.
     */
    private List<String> attendees = new ArrayList<>();//邀请人邮件列表
    private boolean isAllDay = false;//是否全天

    /**
     * 跳转方法
     */
    public static void startActivityForResult(Activity activity, int code) {
        Intent intent = new Intent(activity, CreateMeetingActivity.class);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        // The default time labels shown by initView are set only in setDefaultTime, so they must
        // be filled before initView runs.
        mPresenter.initTime();
        initTopBar();
        initView();
        EventBus.getDefault().register(this);
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        // Index 8 starts disabled and is switched only by setConfirmBtnStatus, which enables it
        // once at least one invitee email exists.
        mTopBar.hide(0)
                .show(2).leftText(R.string.cancel, v -> {
            dealCancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).title(R.string.create_meeting_title).show(8).enable(8, false).rightText(R.string.finish, v -> {
            Statistics.onEvent(CreateMeetingActivity.this, "meeting_cal_completeMeeting");
            request();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * 处理取消回退
     */
    private void dealCancel() {
        Statistics.onEvent(CreateMeetingActivity.this, "meeting_cal_cancelmeeting");
        setCancel();
    }

    @Override
    protected CreateMeetingPresenter initPresenter() {
        mPresenter = new CreateMeetingPresenterImpl();
        return mPresenter;
    }

    @Override
    public void setDefaultTime(Calendar selectedStartDate) {
        // Keeps the passed Calendar object itself, so later setTime calls on selectedStartDate
        // change that same object.
        this.selectedStartDate = selectedStartDate;
        selectedEndDate = Calendar.getInstance();
        selectedEndDate.setTime(selectedStartDate.getTime());
        // End defaults to one hour after start; Calendar.add carries into the next day, so a 23:30
        // start gives an end of 00:30 on the following date.
        selectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        // Calendar months are zero-based, so 0 is January and 11 is December.
        startDate.set(1970, 0, 1);
        endDate.set(2070, 11, 31);
        // These strings are the baseline that setCancel compares against to decide whether
        // anything changed.
        defaultStartTime = format.format(selectedStartDate.getTime());
        defaultEndTime = format.format(selectedEndDate.getTime());
    }

    @Override
    public void initView() {
        etSubject = findViewById(R.id.et_subject);
        tbAllDay = findViewById(R.id.tb_all_day);
        startTimeLayout = findViewById(R.id.start_time_layout);
        startTimeLayout.setOnClickListener(this);
        tvStartTime = findViewById(R.id.tv_start_time);
        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeLayout.setOnClickListener(this);
        tvEndTime = findViewById(R.id.tv_end_time);
        inviteeLayout = findViewById(R.id.invitee_layout);
        inviteeLayout.setOnClickListener(this);
        tvInviteeCount = findViewById(R.id.tv_invitee_count);
        remindLayout = findViewById(R.id.remind_layout);
        remindLayout.setOnClickListener(this);
        tvRemind = findViewById(R.id.tv_remind);
        etRemark = findViewById(R.id.et_remark);

        // Takes the layout's initial reminder label as the baseline, before any result from the
        // reminder screen replaces it.
        remindTime = tvRemind.getText().toString();
        setToggleListener();

        tvStartTime.setText(defaultStartTime);
        tvEndTime.setText(defaultEndTime);
    }

    @Override
    public void setRemindTime(String time) {
        tvRemind.setText(time);
    }

    @Override
    public void success() {
        Toast.makeText(this, R.string.meeting_create_success, Toast.LENGTH_SHORT).show();
        // Posted before finishing; this activity is still registered, so its own empty subscriber
        // receives it too.
        EventBus.getDefault().post(new MeetingEvent());
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        DialogUtils.getInstants().showLoadingDialog(this, getString(R.string.loading), false);
    }

    @Override
    public void dismissProgress() {
        DialogUtils.getInstants().dismiss();
    }

    private void setToggleListener() {
        tbAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any English locale, with or without a country, gets English weekday names;
                // other locales get Chinese ones.
                if (isChecked) {
                    Statistics.onEvent(CreateMeetingActivity.this, "meeting_cal_allday");
                    isAllDay = isChecked;
                    // The hour and minute columns are turned off, matching the date-and-weekday
                    // format set below.
                    dayType = new boolean[]{true, true, true, false, false, false};
                    if (getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        format = new SimpleDateFormat("yyyy-MM-dd E", Locale.ENGLISH);
                    } else {
                        format = new SimpleDateFormat("yyyy-MM-dd E", Locale.SIMPLIFIED_CHINESE);
                    }
                } else {
                    isAllDay = isChecked;
                    dayType = new boolean[]{true, true, true, true, true, false};
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }
                // Runs after isAllDay and format are updated, because it reads both to reset the
                // end time and redraw the two labels.
                refreshSelectDate();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * 刷新时间
     */
    private void refreshSelectDate() {
        // The end is always reset from the start, so any end chosen earlier is dropped on each
        // toggle: all-day gives end equal to start, otherwise start plus one hour.
        selectedEndDate.setTime(selectedStartDate.getTime());
        if (!isAllDay) {
            selectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        }
        tvStartTime.setText(format.format(selectedStartDate.getTime()));
        tvEndTime.setText(format.format(selectedEndDate.getTime()));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.start_time_layout) {
            showStartTime();
        } else if (v.getId() == R.id.end_time_layout) {
            showEndTime();
        } else if (v.getId() == R.id.invitee_layout) {
            Statistics.onEvent(CreateMeetingActivity.this, "meeting_cal_participantsNumber");
            // Outside contacts are allowed and the current user cannot be picked; the selection
            // returns under CONTACT_REQUEST_CODE.
            Selector.Builder mSelect = new Selector.Builder().setTitle(getString(R.string.add_contacts)).allowOutsider(true).canSelectMe(false);
            Selector selector = mSelect.build();
            selector.select(this, CONTACT_REQUEST_CODE);
        } else if (v.getId() == R.id.remind_layout) {
            Statistics.onEvent(CreateMeetingActivity.this, "meeting_cal_remind");
            // Passes the current label so the reminder screen can mark it; the chosen label
            // returns under REMIND_REQUEST_CODE.
            RemindMeetingActivity.startForResult(this, remindTime, REMIND_REQUEST_CODE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 取消
     */
    private void setCancel() {
        String subject = etSubject.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String remindTime = tvRemind.getText().toString();
        String remarkContent = etRemark.getText().toString();
        String inviteeContent = tvInviteeCount.getText().toString();
        //是否没有内容变化
        boolean isMaterial = "0".equals(inviteeContent);
        boolean isTime = startTime.equals(defaultStartTime) && endTime.equals(defaultEndTime);
        // Compares the shown reminder label with the field, which holds the initial label or the
        // last one returned by the reminder screen.
        boolean isRemind = remindTime.equals(this.remindTime);
        // The screen closes at once only when every field matches its baseline; otherwise the user
        // must confirm discarding, and cancelling the dialog keeps the screen open.
        if (TextUtils.isEmpty(subject) && isMaterial && isRemind && TextUtils.isEmpty(remarkContent) && isTime) {
            finish();
        } else {//提示是否放弃信息填写
            DialogUtils.getInstants().showConfirmDialog(this, "", getString(R.string.dialog_back_tip), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 发起预定
     */
    private void request() {
        // Both values come from the Calendar fields, not the text views, so they match what the
        // pickers and the switch last set.
        long startTimeInMillis = selectedStartDate.getTimeInMillis();
        long endTimeInMillis = selectedEndDate.getTimeInMillis();
        String subject = etSubject.getText().toString();
        String description = etRemark.getText().toString();
        mPresenter.confirm(startTimeInMillis, endTimeInMillis, isAllDay, subject, description, attendees);
    }

    /**
     * 显示开始时间
     */
    private void showStartTime() {
        // A new picker is built on every tap, so it picks up the current dayType and opens at the
        // current start time.
        startTimeView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                setStartSelect(date);
            }
        }).setDate(selectedStartDate)
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText(getString(R.string.meeting_start_time_title))
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleColor(getResources().getColor(R.color.title_color))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.top_bg_color))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.top_bg_color))//取消按钮文字颜色
                .setLineSpacingMultiplier(2.0f)
                .isCyclic(true)//是否循环滚动
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(dayType)
                .build();
        startTimeView.show();
    }

    /**
     * 设置开始时间
     *
     * @param date
     */
    private void setStartSelect(Date date) {
        // Setting both fields from the picked date keeps the end tied to the start: a picked 09:00
        // gives an end of 10:00, or 09:00 in all-day mode.
        selectedStartDate.setTime(date);
        selectedEndDate.setTime(date);
        if (!isAllDay) {
            selectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        }
        tvStartTime.setText(format.format(date));
        tvEndTime.setText(format.format(selectedEndDate.getTime()));
    }

    private void showEndTime() {
        endTimeView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                setEndSelect(date);
            }
        }).setDate(selectedEndDate)
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText(getString(R.string.meeting_end_time_title))
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleColor(getResources().getColor(R.color.title_color))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.top_bg_color))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.top_bg_color))//取消按钮文字颜色
                .setLineSpacingMultiplier(2.0f)
                .isCyclic(true)//是否循环滚动
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(dayType)
                .build();
        endTimeView.show();
    }

    private void setEndSelect(Date date) {
        long startTime = selectedStartDate.getTime().getTime();
        long endTime = date.getTime();
        // In all-day mode the chosen day becomes both start and end, so the two stay equal.
        if (isAllDay) {
            selectedStartDate.setTime(date);
            selectedEndDate.setTime(date);
            tvStartTime.setText(format.format(selectedStartDate.getTime()));
            tvEndTime.setText(format.format(selectedEndDate.getTime()));
        } else if (endTime < startTime) {
            Toast.makeText(this, R.string.meeting_end_time_error, Toast.LENGTH_SHORT).show();
        } else {
            selectedEndDate.setTime(date);
            tvEndTime.setText(format.format(selectedEndDate.getTime()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the previous reminder and invitees in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REMIND_REQUEST_CODE) {
                // A null intent is skipped; the returned label becomes the new baseline for
                // setCancel and goes to the presenter's splitTime.
                if (data != null) {
                    remindTime = data.getStringExtra(RemindMeetingActivity.RESULT_TIME);
                    mPresenter.splitTime(remindTime);
                }
            } else if (requestCode == CONTACT_REQUEST_CODE) {//选择联系人返回
                // Rebuilt from scratch from the selector's current set; users without an email are
                // dropped, so the count shown can be lower than the number selected.
                attendees.clear();
                Set<SelectUser> selects = SelectManager.getSelects();
                for (SelectUser user : selects) {
                    if (user.getEmail() != null) {
                        attendees.add(user.getEmail());
                    }
                }
                setConfirmBtnStatus();
            }
        }
    }

    /**
     * 设置填写信息状态
     */
    private void setConfirmBtnStatus() {
        // Shows the number of collected emails, and index 8 is enabled only when that number is
        // above zero.
        tvInviteeCount.setText(String.valueOf(attendees.size()));
        if (attendees.size() == 0) {
            mTopBar.enable(8, false);
        } else {
            mTopBar.enable(8, true);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a new touch-down is checked, and the event is always passed on to super, so hiding
        // the keyboard does not swallow the tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideKeyboard(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same changed-fields check as the cancel button instead of
        // finishing directly.
        setCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing and releases the selector's shared selection
        // state.
        dismissProgress();
        SelectManager.release();
        SelectManager.clearNotSelect();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meetingEvent(MeetingEvent event) {

    }

    @Override
    public Context getAppContext() {
        // Returns the activity itself, unlike RemindMeetingActivity.getMContext, which returns the
        // application context.
        return this;
    }
}
