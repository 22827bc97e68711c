/*
 * Full-screen view of a meeting's remarks text, passed in through the "remarks" intent extra. It
 * applies the skin's top-bar colour when the skin isn't "default". It closes on the back button,
 * on a tap anywhere on the screen, or jumps to the main screen through the close button. Tap
 * detection is done in dispatchTouchEvent using three fields that carry state from touch down to
 * touch up.
 */
package com.jallaza.meeting.module.meetingdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.helper.MFSPHelper;

public class MeetingRemarkActivity extends Activity {
    /**
     * The down time, set to 0 once a drag is detected, so that the later up-event check fails.
     */
    long time = 0;//时间
    float downX = 0;//按下去的X坐标
    float downY = 0;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_meeting_remark);
        // The top bar is recoloured only for non-default skins; the default skin keeps the
        // layout's colour.
        if (!"default".equals(MFSPHelper.getString("skinType"))){
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_top_layout);
            layout.setBackgroundColor(Color.parseColor(BaseApplication.TOP_COLOR));
        }
        findViewById(R.id.common_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.common_top_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseApplication) getApplication()).getUIController().startMainActivity(MeetingRemarkActivity.this, new Intent(), 0);
            }
        });
        TextView tvRemarks = (TextView) findViewById(R.id.remarks);
        String remarks = getIntent().getStringExtra("remarks");
        tvRemarks.setText(remarks);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取Action
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // Example: down at t and up at t+300 ms with under 10 px of movement counts as a tap
            // and goes back. A drag resets time to 0, so the up-time difference is huge and
            // nothing happens.
            time = System.currentTimeMillis();
            downX = ev.getX();
            downY = ev.getY();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            float moveX = downX - ev.getX();
            float moveY = downY - ev.getY();
            if(Math.abs(moveX)>10 || Math.abs(moveY)>10){//如果滑动距离大于10,就不算作是点击事件
                time = 0;
            }
        }else if(ev.getAction() == MotionEvent.ACTION_UP){
            if(System.currentTimeMillis() - time < 500){//如果按下到松手的间隔小于500,就算作是点击事件
                onBackPressed();
            }
        }
        // Every event still reaches the normal dispatch, so buttons and scrolling behave as usual
        // alongside the tap check.
        return super.dispatchTouchEvent(ev);
    }
}
