/*
 * Manages the meeting's video area: a main and a small container that swap the remote and local
 * surfaces, plus a focus button that hides or restores the small window. hasSwitch records which
 * surface sits in which container, and every attach path consults it, so swapping, share updates
 * and restoring the small window stay consistent. Hide transitions play an animation first, and
 * onAnimationEnd applies GONE and detaches views afterwards, so visibility checks elsewhere see
 * VISIBLE until the animation ends. Taps on the background and on the focus button are forwarded
 * to MeetingActivity.
 */
package com.jallaza.meeting2.ui.play;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallaza.meeting2.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MeetingVideoHolder implements Animation.AnimationListener {

    private MeetingActivity mActivity;
    private MeetingPresenter mPresenter;
    private ViewGroup mRootView;
    private RelativeLayout rlSmallVideo;
    private RelativeLayout rlMainVideo;
    private ImageView ivFocus;
    /**
     * False means the remote surface is in the main container and the local one in the small
     * container; true means they are swapped.
     */
    private boolean hasSwitch;
    /**
     * Toggled by the focus button and mirrored to the activity and to the button's selected state.
     */
    private boolean focus;

    private Animation translateOutLeft;
    private Animation translateOutRight;
    private Animation translateInLeft;
    private Animation translateInRight;

    public MeetingVideoHolder(MeetingActivity activity, MeetingPresenter presenter) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        initView();
        translateOutLeft = AnimationUtils.loadAnimation(mActivity, R.anim.translate_out_left);
        translateInLeft = AnimationUtils.loadAnimation(mActivity, R.anim.translate_in_left);
        // One listener serves all four animations; onAnimationEnd tells them apart by identity.
        translateOutLeft.setAnimationListener(this);
        translateInLeft.setAnimationListener(this);
        translateOutRight = AnimationUtils.loadAnimation(mActivity, R.anim.translate_out_right);
        translateInRight = AnimationUtils.loadAnimation(mActivity, R.anim.translate_in_right);
        translateOutRight.setAnimationListener(this);
        translateInRight.setAnimationListener(this);
    }

    private void initView() {
        mRootView = mActivity.findViewById(R.id.fl_video_parent);
        rlMainVideo = mRootView.findViewById(R.id.rl_main_video);
        rlSmallVideo = mRootView.findViewById(R.id.rl_small_video);
        ivFocus = mRootView.findViewById(R.id.iv_focus);

        mRootView.setOnClickListener(v -> {
            mActivity.setControlViewStatus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rlSmallVideo.setOnClickListener(v -> {
            switchVideo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivFocus.setOnClickListener(v -> {
            setFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setFocusView();
    }

    private void setFocusView() {
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivFocus.getLayoutParams());
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(statusBarHeight, 0, 0, 0);
        ivFocus.setLayoutParams(layoutParams);
    }

    private int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform's status_bar_height dimension is not found, so the focus
        // button gets no left inset.
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void switchVideo() {
        // The small container is emptied first because a view can have only one parent: the
        // surface moving to the main container must be detached before attachMainVideo adds it.
        rlSmallVideo.removeAllViews();
        if (hasSwitch) {
            attachMainVideo(mPresenter.getRemoteVideo());
            attachSmallVideo(mPresenter.getLocalVideo());
        } else {
            attachMainVideo(mPresenter.getLocalVideo());
            attachSmallVideo(mPresenter.getRemoteVideo());
        }
        hasSwitch = !hasSwitch;
    }

    private void setFocus() {
        focus = !focus;
        if (focus) {
            mActivity.focusView();
        } else {
            mActivity.notFocusView();
        }
        ivFocus.setSelected(focus);
        mActivity.setFocus(focus);
    }

    public void attachMainVideo(SurfaceView view) {
        rlMainVideo.removeAllViews();
        if (view != null) {
            rlMainVideo.addView(view);
        }
    }

    public void attachSmallVideo(SurfaceView view) {
        rlSmallVideo.removeAllViews();
        if (view != null) {
            // Draws the small surface above the main one, which would otherwise cover it, since
            // both are SurfaceViews.
            view.setZOrderOnTop(true);
            rlSmallVideo.addView(view);
        }
    }

    public void dealShareVideo(SurfaceView view) {
        // Shared video replaces whichever container currently holds the remote side, as hasSwitch
        // tells.
        if (hasSwitch) {
            attachSmallVideo(view);
        } else {
            attachMainVideo(view);
        }
    }

    public void hideView() {
        if (ivFocus.getVisibility() == View.VISIBLE) {
            ivFocus.startAnimation(translateOutLeft);
        }
    }

    /**
     * Toggles the focus button: if visible, it slides out and is hidden when the animation ends;
     * if hidden, it is made visible first so the slide-in is drawn.
     */
    public void setViewStatus() {
        if (ivFocus.getVisibility() == View.VISIBLE) {
            ivFocus.startAnimation(translateOutLeft);
        } else {
            ivFocus.setVisibility(View.VISIBLE);
            ivFocus.startAnimation(translateInLeft);
        }
    }

    public void focusView() {
        if (rlSmallVideo.getVisibility() == View.VISIBLE) {
            rlSmallVideo.startAnimation(translateOutRight);
        }
    }

    public void notFocusView() {
        // Acts only after focusView's animation has finished, since the small container becomes
        // GONE only then. The surface is re-attached because that end step removed it, choosing
        // remote or local by hasSwitch as switchVideo does.
        if (View.GONE == rlSmallVideo.getVisibility()) {
            if (hasSwitch) {
                attachSmallVideo(mPresenter.getRemoteVideo());
            } else {
                attachSmallVideo(mPresenter.getLocalVideo());
            }
            rlSmallVideo.setVisibility(View.VISIBLE);
            rlSmallVideo.startAnimation(translateInRight);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == translateOutLeft) {
            ivFocus.setVisibility(View.GONE);
        } else if (animation == translateOutRight) {
            // Detaching the small surface when it slides out leaves only the main surface
            // rendering; notFocusView re-attaches it.
            rlSmallVideo.removeAllViews();
            rlSmallVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
