/*
 * Lets the user pick one reminder option from a list and hands the chosen label back to the caller
 * as an activity result. A caller opens it with startForResult and the current label. onCreate
 * passes that label to the presenter, which builds the adapter and returns it through setAdapter.
 * A tap on a row goes to the presenter's notifyData, which marks the row and calls toResult.
 * toResult puts the label under RESULT_TIME with RESULT_OK and closes the screen.
 */
package com.jallaza.meeting.module.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting.R;
import com.briroza.platform.framework.view.recyclerview.OnRecyclerItemClickListener;

/**
 * 提醒设置
 */
public class RemindMeetingActivity extends BaseActivity<RemindMeetingPresenterImpl> implements RemindMeetingPresenter.RemindMeetingView {

    /**
     * Intent extra key for the label currently chosen; it is private, so the extra is only set
     * through startForResult.
     */
    private static final String REMIND_TIME = "remind_time";
    /**
     * Key under which toResult stores the picked label; callers read it in their onActivityResult.
     */
    public static final String RESULT_TIME = "result_time";
    private ImageView commonTopLeft;
    private RemindMeetingPresenterImpl remindMeetingPresenter;

    public static void startForResult(Activity activity, String remindTime, int requestCode) {
        Intent intent = new Intent(activity, RemindMeetingActivity.class);
        intent.putExtra(REMIND_TIME, remindTime);
        activity.startActivityForResult(intent, requestCode);
    }

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_meeting);
        // Must run before initData below, because the presenter calls setAdapter during initData
        // and that uses recyclerView, which is assigned here.
        initView();
        // A missing extra gives null, which leaves every row unchecked since the adapter compares
        // labels with equals.
        String remindTime = getIntent().getStringExtra(REMIND_TIME);
        remindMeetingPresenter.initData(remindTime);
    }

    @Override
    protected RemindMeetingPresenterImpl initPresenter() {
        remindMeetingPresenter = new RemindMeetingPresenterImpl();
        return remindMeetingPresenter;
    }

    @Override
    public void initView() {
        commonTopLeft = (ImageView) findViewById(R.id.common_top_left);
        commonTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public Context getMContext() {
        // The presenter uses this context only to load string resources for the labels, so the
        // application context is enough.
        return getApplicationContext();
    }

    @Override
    public void setAdapter(RemindMeetingAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(RemindMeetingActivity.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Each tap is sent to the presenter as an adapter position, and the presenter turns it
        // into the label; long presses do nothing.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                mPresenter.notifyData(vh.getAdapterPosition());

            }
        });
    }

    @Override
    public void toResult(String remindTime) {
        Intent result = new Intent();
        result.putExtra(RESULT_TIME, remindTime);
        // The result carries the exact label text shown in the list, not a number of minutes.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference once the screen is destroyed.
        mPresenter = null;
    }

    @Override
    public void showError(String message) {

    }
}
