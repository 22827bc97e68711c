/*
 * Screen for composing a calendar meeting: a subject, an all-day toggle, start and end times from
 * a TimePickerView, invitees from a contact Selector, a reminder from RemindMeetingActivity and a
 * remark. selectedStartDate and selectedEndDate are shared state that the pickers, the toggle and
 * request() all read and change, while format and dayType switch with the toggle. Finish passes
 * millisecond times, the all-day flag, the texts and the attendee emails to the presenter's
 * confirm, and success() returns RESULT_OK and closes. Cancel and Back both go through setCancel,
 * which asks before discarding edits.
 */
package com.jallaza.meeting.module.createmeeting;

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
import com.jallaza.meeting.R;
import com.jallaza.meeting.module.remind.RemindMeetingActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;
import com.briroza.platform.framework.view.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CreateMeetingActivity extends BaseActivity<CreateMeetingPresenterImpl> implements CreateMeetingPresenter.CreateMeetingView, View.OnClickListener {
    private static final String TAG = "CreateMeetingActivity";
    /**
     * The two request codes tell the two onActivityResult sources apart.
     */
    public static final int REMIND_REQUEST_CODE = 77;
    public static final int CONTACT_REQUEST_CODE = 66;
    /**
     * The same instance is returned to BaseActivity from initPresenter.
     */
    private CreateMeetingPresenterImpl mPresenter;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvFinish;
    private EditText etSubject;
    private ToggleButton tbAllDay;
    private RelativeLayout startTimeLayout;
    private TextView tvStartTime;
    private RelativeLayout endTimeLayout;
    private TextView tvEndTime;
    private RelativeLayout inviteeLayout;
    private TextView tvInviteeCount;
    private RelativeLayout remindLayout;
    private TextView tvRemind;
    /**
     * Starts as the reminder text from the layout and is replaced by each result from
     * RemindMeetingActivity; setCancel compares the shown reminder against it.
     */
    private String remindTime = "";

    private EditText etRemark;

    /**
     * Has no explicit locale, so it uses the device default; the toggle replaces it.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Six flags passed to the picker's setType; all-day mode turns off the fourth and fifth, in
     * step with format dropping hours and minutes.
     */
    private boolean[] dayType = new boolean[]{true, true, true, true, true, false};

    private String defaultStartTime;
    private String defaultEndTime;
    private Calendar selectedStartDate;
    private Calendar selectedEndDate;

    /**
     * Picker range bounds, which setDefaultTime fills in.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();

    /**
     * Attendee emails, rebuilt on every contact result.
     */
    private List<String> attendees = new ArrayList<>();
    private boolean isAllDay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        // Must run before initView, which writes defaultStartTime and defaultEndTime into the text
        // views; only setDefaultTime fills those.
        mPresenter.initTime();
        initView();
    }

    @Override
    protected CreateMeetingPresenterImpl initPresenter() {
        mPresenter = new CreateMeetingPresenterImpl();
        return mPresenter;
    }

    @Override
    public void setDefaultTime(Calendar selectedDate) {
        // Stores the caller's Calendar object itself, so later setTime calls here change that same
        // object.
        selectedStartDate = selectedDate;

        selectedEndDate = Calendar.getInstance();
        selectedEndDate.setTime(selectedDate.getTime());
        // Example: a start of 09:30 gives an end of 10:30; a start of 23:30 carries over to 00:30
        // the next day.
        selectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        startDate.set(1970, 0, 1);
        // Calendar months are zero-based, so 0 is January and 11 is December; the time of day
        // stays from the moment of creation.
        endDate.set(2070, 11, 31);
        // These strings are the baseline setCancel uses to detect changed dates.
        defaultStartTime = format.format(selectedStartDate.getTime());
        defaultEndTime = format.format(selectedEndDate.getTime());
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
        etSubject = (EditText) findViewById(R.id.et_subject);
        tbAllDay = (ToggleButton) findViewById(R.id.toggle_button);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        startTimeLayout.setOnClickListener(this);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
        endTimeLayout.setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        inviteeLayout = (RelativeLayout) findViewById(R.id.invitee_layout);
        inviteeLayout.setOnClickListener(this);
        tvInviteeCount = (TextView) findViewById(R.id.tv_invitee_count);
        remindLayout = (RelativeLayout) findViewById(R.id.remind_layout);
        remindLayout.setOnClickListener(this);
        tvRemind = (TextView) findViewById(R.id.tv_remind);
        etRemark = (EditText) findViewById(R.id.et_remark);

        // Records the layout's initial reminder text as the "unchanged" baseline.
        remindTime = tvRemind.getText().toString();

        setToggleListener();
        tvStartTime.setText(defaultStartTime);
        tvEndTime.setText(defaultEndTime);
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public void setRemindTime(String time) {
        tvRemind.setText(time);
    }

    @Override
    public void success() {
        Toast.makeText(this, R.string.meeting_create_success, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // Sends an empty result intent; the caller only learns that creation succeeded.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Statistics.onEvent(CreateMeetingActivity.this, "meeting_cal_allday");
                    isAllDay = true;
                    dayType = new boolean[]{true, true, true, false, false, false};
                    // Picks English weekday names for "E" when the UI language is English, and
                    // Simplified Chinese otherwise.
                    if (getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        format = new SimpleDateFormat("yyyy-MM-dd E", Locale.ENGLISH);
                    } else {
                        format = new SimpleDateFormat("yyyy-MM-dd E", Locale.SIMPLIFIED_CHINESE);
                    }
                } else {
                    isAllDay = false;
                    dayType = new boolean[]{true, true, true, true, true, false};
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }
                // Switching modes resets the end from the start, so any custom end time is lost.
                refreshSelectDate();
            }
        });
    }

    private void refreshSelectDate() {
        // In all-day mode the end equals the start; otherwise it is start plus one hour.
        selectedEndDate.setTime(selectedStartDate.getTime());
        if (!isAllDay)
            selectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        tvStartTime.setText(format.format(selectedStartDate.getTime()));
        tvEndTime.setText(format.format(selectedEndDate.getTime()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            Statistics.onEvent(this, "meeting_cal_cancelmeeting");
            setCancel();
        } else if (v.getId() == R.id.tv_finish) {
            Statistics.onEvent(this, "meeting_cal_completeMeeting");
            request();
        } else if (v.getId() == R.id.start_time_layout) {
            showStartTime();
        } else if (v.getId() == R.id.end_time_layout) {
            showEndTime();
        } else if (v.getId() == R.id.invitee_layout) {
            Statistics.onEvent(this,"meeting_cal_participantsNumber");
            // Outsiders are allowed and the user cannot pick themself; onActivityResult reads the
            // picks back from SelectManager.
            Selector.Builder builder = new Selector.Builder()
                    .setTitle(getString(R.string.add_contacts))
                    .allowOutsider(true)
                    .canSelectMe(false);

            builder.build().select(this, CONTACT_REQUEST_CODE);
        } else if (v.getId() == R.id.remind_layout) {
            Statistics.onEvent(this, "meeting_cal_remind");
            // Passes the current reminder so that screen can open on it.
            RemindMeetingActivity.startForResult(this, remindTime, REMIND_REQUEST_CODE);
        }
    }

    private void setCancel() {
        String subject = etSubject.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String remind = tvRemind.getText().toString();
        String remark = etRemark.getText().toString();

        // A count text of "0" means no invitees have been added.
        boolean hasInviteeNull = String.valueOf("0").equals(tvInviteeCount.getText().toString());
        // Compares the shown text with the defaults; after toggling all-day the format differs, so
        // this turns false and the dialog appears.
        boolean hasDateDefault = startTime.equals(defaultStartTime) && endTime.equals(defaultEndTime);
        boolean hasRemind = remind.equals(remindTime);

        // Closes at once only if nothing was edited; otherwise the dialog's onSure closes and its
        // onCancel stays on the screen.
        if (TextUtils.isEmpty(subject) && hasInviteeNull && hasRemind && TextUtils.isEmpty(remark) && hasDateDefault) {
            finish();
        } else {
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
     * 确定发送
     */
    private void request() {
        // These locals shadow the Calendar fields of the same names and hold epoch milliseconds.
        long startDate = selectedStartDate.getTimeInMillis();
        long endDate = selectedEndDate.getTimeInMillis();

        String subject = etSubject.getText().toString();
        String body = etRemark.getText().toString();
        mPresenter.confirm(startDate, endDate, isAllDay, subject, body, attendees);
    }

    private TimePickerView startTimeView;
    /**
     * A new picker is built on each tap, opening on the current start and limited to the startDate
     * to endDate range.
     */
    private void showStartTime() {
        startTimeView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                setStartSelect(date);
            }
        })
                .setDate(selectedStartDate)
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText(getString(R.string.meeting_start_time_title))
                .setOutSideCancelable(true)
                .setTitleColor(getResources().getColor(R.color.title_color))
                .setSubmitColor(getResources().getColor(R.color.top_bg_color))
                .setCancelColor(getResources().getColor(R.color.top_bg_color))
                .setLineSpacingMultiplier(2.0F)
                .isCyclic(true)
                .setRangDate(startDate, endDate)
                .setType(dayType)
                .build();
        startTimeView.show();
    }

    /**
     * Choosing a start always moves the end too; for example, picking 14:00 sets the end to 15:00,
     * or to the same moment in all-day mode.
     */
    private void setStartSelect(Date date) {
        selectedStartDate.setTime(date);
        selectedEndDate.setTime(date);
        if (!isAllDay)
            selectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        tvStartTime.setText(format.format(date));
        tvEndTime.setText(format.format(selectedEndDate.getTime()));
    }

    private TimePickerView endTimeView;

    /**
     * Same setup as showStartTime, but the picker opens on the current end.
     */
    private void showEndTime() {
        endTimeView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                setEndSelect(date);
            }
        })
                .setDate(selectedEndDate)
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText(getString(R.string.meeting_end_time_title))
                .setOutSideCancelable(true)
                .setTitleColor(getResources().getColor(R.color.title_color))
                .setSubmitColor(getResources().getColor(R.color.top_bg_color))
                .setCancelColor(getResources().getColor(R.color.top_bg_color))
                .setLineSpacingMultiplier(2.0F)
                .isCyclic(true)
                .setRangDate(startDate, endDate)
                .setType(dayType)
                .build();
        endTimeView.show();
    }

    private void setEndSelect(Date date) {
        long isStart = selectedStartDate.getTime().getTime();
        long isEnd = date.getTime();
        // In all-day mode, picking an end day moves both start and end to that date, so the
        // meeting stays within one day.
        if (isAllDay) {
            selectedStartDate.setTime(date);
            selectedEndDate.setTime(date);
            tvStartTime.setText(format.format(selectedStartDate.getTime()));
            tvEndTime.setText(format.format(selectedEndDate.getTime()));
        } else if (isEnd < isStart) {
            Toast.makeText(this, R.string.meeting_end_time_error, Toast.LENGTH_SHORT).show();
        } else {
            selectedEndDate.setTime(date);
            tvEndTime.setText(format.format(selectedEndDate.getTime()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave both reminders and attendees unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REMIND_REQUEST_CODE) {
                if (data != null) {
                    remindTime = data.getStringExtra("result_time");
                    // Hands the returned reminder string to the presenter.
                    mPresenter.splitTime(remindTime);
                }
            } else if (requestCode == CONTACT_REQUEST_CODE) {
                XLog.e(TAG, "==CONTACT_REQUEST_CODE=");
                // Rebuilds the list from SelectManager's selection set; users without an email are
                // skipped, so the count can be lower than the number selected.
                attendees.clear();
                HashSet<SelectUser> selects = SelectManager.getSelects();
                for (SelectUser selectUser : selects) {
                    if (selectUser.getEmail()!=null) {
                        attendees.add(selectUser.getEmail());
                    }
                }

                setConfirmBtnStatus();

            }
        }
    }

    private void setConfirmBtnStatus() {
        tvInviteeCount.setText(String.valueOf(attendees.size()));
        // Finish is enabled only while at least one attendee has an email; before the first
        // contact result, its state comes from the layout.
        if (attendees.size() == 0) {
            tvFinish.setEnabled(false);
        } else {
            tvFinish.setEnabled(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获取当前界面中拥有焦点的view
            // On each touch-down the keyboard is hidden if KeyboardUtils says so; the event is
            // still dispatched as usual.
            if (KeyboardUtils.isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideKeyboard(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Goes through setCancel instead of super, so unsaved edits prompt first and setCancel
        // decides whether to finish.
        setCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection state when the screen goes away.
        SelectManager.release();
    }
}
