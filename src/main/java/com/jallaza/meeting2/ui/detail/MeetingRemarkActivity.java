/*
 * Shows a meeting's remarks, passed in the "remarks" intent extra, under a top bar. The back icon
 * goes back and the home icon opens the main screen. A quick tap anywhere on the screen also goes
 * back.
 */
package com.jallaza.meeting2.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.meeting2.R;
import com.briroza.platform.common.application.BaseApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MeetingRemarkActivity extends BaseActivity{

    private TopBar mTopBar;
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_remark);
        initTopBar();
        TextView remark = findViewById(R.id.remarks);
        Intent intent = getIntent();
        String remarkStr = intent.getStringExtra("remarks");
        remark.setText(remarkStr);
    }

    private void dealClose() {
        BaseApplication application = (BaseApplication) getApplication();
        // Starts the main screen through the application's UI controller, with an empty intent and
        // request code 0; this activity itself is not finished here.
        application.getUIController().startMainActivity(this, new Intent(), 0);
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).title(R.string.remarks, null).rightImg(R.drawable.home_back, v -> {
            dealClose();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).show(6);
    }

    /**
     * Time of the last press in milliseconds; it is set to 0 once the finger moves, so the release
     * check below fails.
     */
    long time = 0;
    float downX = 0f;
    float downY = 0f;
    // 轻点（未移动且短于 500ms）即返回
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            time = System.currentTimeMillis();
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = downX - ev.getX();
            float moveY = downY - ev.getY();
            // More than 10 pixels of drift on either axis turns the press into a drag. For
            // example, a move from x=100 to x=112 cancels the tap.
            if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                time = 0;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // With time at 0 the difference is the full clock value, so a dragged press never goes
            // back. An unmoved press released after 300 ms goes back; one released after 600 ms
            // does not.
            if (System.currentTimeMillis() - time < 500) {
                onBackPressed();
            }
        }
        // The event is still passed on, so buttons and the top bar get the same touch even when a
        // quick tap also goes back.
        return super.dispatchTouchEvent(ev);
    }
}
