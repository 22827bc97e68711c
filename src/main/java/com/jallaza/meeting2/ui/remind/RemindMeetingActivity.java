/*
 * Shows the reminder choices, marks the one passed in, and returns the tapped one to the caller.
 * startForResult puts the current label in the intent, and onCreate hands it to the presenter. The
 * presenter builds the adapter and passes it back through setAdapter. A row tap goes to
 * notifyData, which calls toResult; toResult sets RESULT_OK with the label under RESULT_TIME and
 * finishes.
 */
package com.jallaza.meeting2.ui.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.meeting2.R;
import com.briroza.platform.framework.view.recyclerview.OnRecyclerItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 功能：提醒设置
 */
public class RemindMeetingActivity extends BaseActivity<RemindMeetingPresenterImpl> implements RemindMeetingPresenter.RemindMeetingView{

    /**
     * Extra key under which toResult returns the chosen label; CreateMeetingActivity reads it back
     * in onActivityResult.
     */
    public static final String RESULT_TIME = "result_time";
    private static final String REMIND_TIME = "remind_time";
    private TopBar mTopBar;
    private RecyclerView recyclerView;
    private RemindMeetingPresenterImpl remindMeetingPresenter;

    /**
     * @param remindTime 提示提醒时间
     */
    public static void startForResult(Activity activity, String remindTime, int code){
        Intent intent = new Intent(activity, RemindMeetingActivity.class);
        // The current label travels in so the matching row can be checked; a missing extra gives
        // null, which equals no row, so nothing is checked.
        intent.putExtra(REMIND_TIME, remindTime);
        activity.startActivityForResult(intent, code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_meeting);
        initTopBar();
        initView();
        String time = getIntent().getStringExtra(REMIND_TIME);
        // initView has to run first, because initData calls back into setAdapter, which uses
        // recyclerView.
        remindMeetingPresenter.initData(time);
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .title(R.string.remind_setting_title);
    }

    @Override
    protected RemindMeetingPresenterImpl initPresenter() {
        remindMeetingPresenter = new RemindMeetingPresenterImpl();
        return remindMeetingPresenter;
    }
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }
    @Override
    public Context getMContext() {
        // The presenter uses this context only to load the string array, so the application
        // context is enough there.
        return this.getApplicationContext();
    }

    @Override
    public void setAdapter(RemindMeetingAdapter mAdapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // Taps are reported by adapter position, which the presenter uses as an index into the
        // same list the adapter draws; long presses do nothing.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                mPresenter.notifyData(vh.getAdapterPosition());
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }
    @Override
    public void showError(String error) {
    }

    @Override
    public void toResult(String time) {
        Intent intent = new Intent();
        intent.putExtra(RemindMeetingActivity.RESULT_TIME, time);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }


}
