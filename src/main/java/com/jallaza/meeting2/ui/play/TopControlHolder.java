/*
 * Drives the meeting screen's top control bar with its minimize, elapsed-time, invite and
 * camera-switch controls. Clicks go to the activity or the presenter, while showTime,
 * showSwitchCameraBtn and attachMeeting update the bar from meeting state. The bar hides with a
 * slide-out whose end sets GONE and shows with a slide-in only from GONE, so show requests during
 * a slide-out are ignored until it ends.
 */
package com.jallaza.meeting2.ui.play;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.vo.MeetingVO;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TopControlHolder implements Animation.AnimationListener {

    private MeetingActivity mActivity;
    private MeetingPresenter mPresenter;
    private ViewGroup mRootView;
    private ImageView ivMinimize;
    private TextView tvTimeCount;
    private ImageView ivInvite;
    private ImageView ivSwitchCamera;
    private Animation translateOut;

    private Animation translateIn;

    public TopControlHolder(MeetingActivity activity, MeetingPresenter presenter) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        initView();
        // Both animations report to this holder so that onAnimationEnd can hide the bar only after
        // the slide-out.
        translateOut = AnimationUtils.loadAnimation(mActivity, R.anim.translate_out_top);
        translateIn = AnimationUtils.loadAnimation(mActivity, R.anim.translate_in_top);
        translateOut.setAnimationListener(this);
        translateIn.setAnimationListener(this);
    }

    private void initView() {
        mRootView = mActivity.findViewById(R.id.rl_top_control_parent);
        setRootViewHeight();
        ivMinimize = mRootView.findViewById(R.id.iv_minimize);
        tvTimeCount = mRootView.findViewById(R.id.tv_time_count);
        ivInvite = mRootView.findViewById(R.id.iv_invite);
        ivSwitchCamera = mRootView.findViewById(R.id.iv_switch_camera);

        ivMinimize.setOnClickListener(v -> {
            minimize();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivInvite.setOnClickListener(v -> {
            invite();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivSwitchCamera.setOnClickListener(v -> {
            switchCamera();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void attachMeeting(MeetingVO meeting) {
        if (meeting.isCloseCamera()) {
            // INVISIBLE rather than GONE keeps the button's layout space when the camera is
            // closed.
            ivSwitchCamera.setVisibility(View.INVISIBLE);
        } else {
            ivSwitchCamera.setVisibility(View.VISIBLE);
        }
    }

    private void minimize() {
        // Only finishes the activity; nothing here calls stopMeeting.
        mActivity.finish();
    }

    private void invite() {
        mPresenter.invite();
    }

    private void switchCamera() {
        mPresenter.switchCamera();
    }

    public void showTime(String timeString) {
        tvTimeCount.setText(timeString);
    }

    private void setRootViewHeight() {
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // The bar's height is the status bar plus 46 dp; for example, a 72 px status bar and 46 dp
        // converted to 138 px give 210 px.
        layoutParams.height = statusBarHeight + ScreenUtils.dp2px(mActivity, 46);
        mRootView.setLayoutParams(layoutParams);
    }

    private int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform's status_bar_height dimension is not found, so the bar gets
        // only the 46 dp.
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void hideView() {
        if (mRootView.getVisibility() == View.VISIBLE) {
            mRootView.startAnimation(translateOut);
        }
    }

    public void showView() {
        // Shows only from GONE; during a slide-out the bar is still VISIBLE, so the call does
        // nothing.
        if (View.GONE == mRootView.getVisibility()) {
            mRootView.setVisibility(View.VISIBLE);
            mRootView.startAnimation(translateIn);
        }
    }

    public void setViewStatus() {
        // Taps are ignored in focus mode, leaving the bar in whatever state it had.
        if (!mActivity.isFocus()) {
            if (mRootView.getVisibility() == View.VISIBLE) {
                mRootView.startAnimation(translateOut);
            } else {
                mRootView.setVisibility(View.VISIBLE);
                mRootView.startAnimation(translateIn);
            }
        }
    }

    public void showSwitchCameraBtn(boolean closeCamera) {
        if (closeCamera) {
            ivSwitchCamera.setVisibility(View.INVISIBLE);
        } else {
            ivSwitchCamera.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == translateOut) {
            // GONE is applied only after the slide-out, so the animation stays visible while it
            // plays.
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
