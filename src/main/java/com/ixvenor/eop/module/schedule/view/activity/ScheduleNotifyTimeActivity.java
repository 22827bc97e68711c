/*
 * Lets the user pick how long before a schedule its reminder fires, or pick no reminder at all.
 * The options come from one of two string arrays, chosen by whether the schedule is all-day. A
 * caller launches it through the static startActivityForResult, passing the all-day flag and the
 * label currently chosen. onCreate fills the adapter and highlights the matching row or the
 * no-reminder text. Tapping a row, tapping the no-reminder text or pressing system back returns
 * the remind flag, label and minute count as RESULT_OK and finishes. The toolbar back icon
 * finishes without setting any result.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.presenter.ScheduleNotifyTimePresenter;
import com.ixvenor.eop.module.schedule.presenter.ScheduleNotifyTimePresenterImpl;
import com.ixvenor.eop.module.schedule.view.ScheuduleTimeItemDecoration;
import com.ixvenor.eop.module.schedule.view.adapter.ScheduleNotifyTimeAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 日程提醒时间选择页
 */

public class ScheduleNotifyTimeActivity extends BaseActivity<ScheduleNotifyTimePresenter> implements ScheduleNotifyTimePresenter.ScheduleNofifyTimeView, View.OnClickListener {

    public static final String IS_ALL_DAY_KEY = "is_all_day";
    /**
     * Key used both for the label passed in by the caller and for the label handed back in the
     * result.
     */
    public static final String SELECT_MINUTE_STR_KEY = "minute_str";
    /**
     * Key for the returned minute count, which is taken from the ScheduleUtils minute tables.
     */
    public static final String SELECT_MINUTE_INT_KEY = "minute_INT";
    /** 日程是否设置了提醒 */
    public static final String IS_REMIND_KEY = "is_remind";
    /**
     * Selects which minute table and string array apply; it is read from the intent before any row
     * can be clicked.
     */
    private boolean isAllDay = false;
    private RecyclerView mRv = null;
    private ScheduleNotifyTimeAdapter mAdapter = null;
    /** 根据选择的提醒时间，转换后的分钟数 */
    private int mRemindMinute = 0;
    /**
     * Label of the current choice, first taken from the intent and replaced when a row is tapped.
     */
    private String mRemindStr;
    /** 点击 无提醒时文字颜色会发生变化 */
    private TextView mTvNoRemind = null;
    /** 日程是否设置了提醒 */
    private boolean isRemind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_notify_time);
        findViewById(R.id.iv_back_activity_schedule_notify_time).setOnClickListener(this);
        mTvNoRemind = findViewById(R.id.tv_no_notify_activity_schedule_notify_time);
        mTvNoRemind.setOnClickListener(this);

        mRv = findViewById(R.id.rv_activity_schedule_notify_time);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new ScheuduleTimeItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_drawable_1dp)));
        mAdapter = new ScheduleNotifyTimeAdapter(this);
        // The same position indexes both the ScheduleUtils minute table and the string array, so
        // both must match the adapter's rows in length and order.
        mAdapter.setOnItemClickListener((View view, int position) -> {
            // Removes the checkmark from the no-reminder text, because a timed option now takes
            // its place.
            mTvNoRemind.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTvNoRemind.setTextColor(ContextCompat.getColor(this, com.jallaza.email.R.color.text_color_1));
            isRemind = true;
            // 根据选择的提醒分钟数，获取提醒时间数
            if (isAllDay) {
                mRemindMinute = ScheduleUtils.mAllDayMinutes[position];
                mRemindStr = getResources().getStringArray(com.jallaza.im.R.array.all_day_strings)[position];
            } else {
                mRemindMinute = ScheduleUtils.mNoAllDayMinutes[position];
                mRemindStr = getResources().getStringArray(com.jallaza.im.R.array.no_all_day_strings)[position];
            }
            mAdapter.setMark(position);
            backResultAndFinish();
        });
        mRv.setAdapter(mAdapter);

        // The adapter and its listener are set up before the intent is read, but no click can
        // arrive before onCreate returns, so isAllDay is already correct when the listener runs.
        Intent intent = getIntent();
        if (intent != null) {
            isAllDay = intent.getBooleanExtra(IS_ALL_DAY_KEY, false);
            int allDayId = isAllDay ? com.jallaza.im.R.array.all_day_strings : com.jallaza.im.R.array.no_all_day_strings;
            mAdapter.setData(getResources().getStringArray(allDayId));
            mRemindStr = intent.getStringExtra(SELECT_MINUTE_STR_KEY);
            // 当得到的提醒文字等于 none 时 表示无提醒，不高亮选中
            if (mRemindStr.equals(getString(com.jallaza.im.R.string.none))) {
                isRemind = false;
                mTvNoRemind.setTextColor(ContextCompat.getColor(this, com.jallaza.email.R.color.main_color));
                mTvNoRemind.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(this,com.jallaza.im.R.drawable.checkmark_icon),null);
            } else {
                isRemind = true;
                // Maps the label back to its row index, then the index to minutes, so returning
                // via system back without a tap still hands back the original minute count.
                int selectedItem = ScheduleUtils.getRemindMinuteIndex(this, mRemindStr,isAllDay);
                mRemindMinute = ScheduleUtils.getRemindMinute(selectedItem, isAllDay);
                mAdapter.setMark(selectedItem);
            }
        }
        // The hint text is shown only for schedules that are not all-day.
        if (!isAllDay) {
            findViewById(R.id.tv_msg_activity_activity_schedule_notify_time).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected ScheduleNotifyTimePresenter initPresenter() {
        mPresenter = new ScheduleNotifyTimePresenterImpl();
        return mPresenter;
    }

    @Override
    public void showError(String e) {

    }

    /**
     * Launch helper; res is the request code the caller later sees in its onActivityResult.
     */
    public static void startActivityForResult(BaseActivity activity, int res, boolean isAllDay, String selectedStr) {
        Intent intent = new Intent(activity, ScheduleNotifyTimeActivity.class);
        intent.putExtra(IS_ALL_DAY_KEY, isAllDay);
        intent.putExtra(SELECT_MINUTE_STR_KEY, selectedStr);
        activity.startActivityForResult(intent, res);
    }

    @Override
    public void onBackPressed() {
        // System back returns the current choice as RESULT_OK instead of cancelling;
        // backResultAndFinish finishes the screen, so super is not needed.
        backResultAndFinish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_activity_schedule_notify_time:
                // No setResult is called, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_no_notify_activity_schedule_notify_time:
                // Only the flag and the marks change; mRemindStr and mRemindMinute keep their
                // earlier values, so the receiver must check IS_REMIND_KEY first.
                isRemind = false;
                mAdapter.clearMark();
                mTvNoRemind.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(this,com.jallaza.im.R.drawable.checkmark_icon),null);
                backResultAndFinish();
                break;
        }
        // Runs for both ids, after finish has already been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 返回上个页面结果，并关闭当前页面
     */
    private void backResultAndFinish() {
        // The three extras together describe the result, and a receiver reads them by the public
        // keys above.
        Intent data = new Intent();
        data.putExtra(IS_REMIND_KEY, isRemind);
        data.putExtra(SELECT_MINUTE_STR_KEY, mRemindStr);
        data.putExtra(SELECT_MINUTE_INT_KEY, mRemindMinute);
        setResult(RESULT_OK, data);
        finish();
    }

}
