/*
 * Runs the screen for an outgoing one-to-one call by swapping one container between a
 * dialing/waiting layout and an in-call layout, each in an audio or a video form picked from the
 * presenter's needVideo(). onCreateView either rebuilds the screen from the presenter's current
 * call detail when the "recover" argument is set, or starts a new call from the "uid" and
 * "needVideo" arguments. After that the presenter drives the screen through the View callbacks:
 * state text, call time, avatar and name, tips, and end. Each of the four view holders is built
 * once and reused, so the update methods write only to holders that already exist.
 */
package com.jallaza.oaapp.call.present.single;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jallaza.base.BaseFragment;
import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.ITip;
import com.jallaza.oaapp.call.service.impl.FixPosTip;
import com.jallaza.oaapp.call.service.impl.LongTip;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

/**
 * The base fragment holds mPresenter, and initPresenter supplies it as a SingleStartPresenterImpl.
 */
public class SingleStartFragment extends BaseFragment<SingleStartPresenter> implements SingleStartPresenter.View {
    private static final String TAG = "SingleStartFragment";
    /**
     * Root view returned from onCreateView. Every showStart and showInCall call clears it and adds
     * one holder's view, so only one layout is in it at a time.
     */
    private ViewGroup mContainer;
    /**
     * These four holders are built lazily by the create methods and kept for the fragment's life.
     * Null means that layout has never been shown, and the update methods check for this before
     * writing.
     */
    private SingleAudioStartViewHolder mAudioStartViewHolder;
    private SingleAudioCallInViewHolder mAudioCallInViewHolder;
    private SingleVideoCallInViewHolder mVideoCallInViewHolder;
    private SingleVideoStartViewHolder mVideoStartViewHolder;
    /**
     * Created on the first showLongTip and cancelled in onStop.
     */
    private ITip mLongTip;
    /**
     * Distance in raw screen pixels that a touch on the small video window must move, on either
     * axis, to count as a drag rather than a tap.
     */
    public static final int SCROLL_DISTANCE = 30;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_container, container, false);
        // With "recover" set, the call already exists, so the screen is rebuilt from its current
        // state and no new call is dialed. getArguments() must be non-null here.
        if (getArguments().getBoolean("recover")) {
            CallDetail callDetail = mPresenter.getCallDetail();
            CallState callState = callDetail.getCallState();
            // Dialing and waiting both use the start layout. Any other state only logs an error
            // and returns an empty container.
            if (callState == CallState.dialing || callState == CallState.waiting) {
                showStart(callDetail);
            } else if (callState == CallState.inCall) {
                showInCall(callDetail);
            } else {
                XLog.e(TAG, "错误的状态");
            }
        } else {
            // For a new call, the permission check is shown first. Then the call is started, and
            // the start layout is built from the call detail read after start.
            PermissionUtil.showPermissionCheck(getActivity());
            Bundle args = getArguments();
            String uid = args.getString("uid");
            boolean needVideo = args.getBoolean("needVideo");
            mPresenter.start(uid, needVideo);
            CallDetail callDetail = mPresenter.getCallDetail();
            showStart(callDetail);
        }
        return mContainer;
    }

    @Override
    protected SingleStartPresenter initPresenter() {
        return new SingleStartPresenterImpl();
    }

    /**
     * Builds the holder only on first use and later returns the same one. Because
     * setOnClickListener replaces a view's listener, re-showing a layout swaps in new listeners
     * and does not stack them. The same pattern holds for the three create methods below.
     */
    void createAudioStart(ViewGroup container) {
        if (mAudioStartViewHolder == null) {
            mAudioStartViewHolder = new SingleAudioStartViewHolder(getActivity(), container);
        }
    }

    void createAudioInCall(ViewGroup container) {
        if (mAudioCallInViewHolder == null) {
            mAudioCallInViewHolder = new SingleAudioCallInViewHolder(getActivity(), container);
        }
    }

    void createVideoInCall(ViewGroup container) {
        if (mVideoCallInViewHolder == null) {
            mVideoCallInViewHolder = new SingleVideoCallInViewHolder(getActivity(), container);
        }

    }

    void createVideoStart(ViewGroup container) {
        if (mVideoStartViewHolder == null) {
            mVideoStartViewHolder = new SingleVideoStartViewHolder(getActivity(), container);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void toast(String msg) {
        // Each message uses a new FixPosTip.
        new FixPosTip().show(msg);
    }

    @Override
    public void toast(int resId) {
        // Resolves the string resource and passes it to the String overload.
        toast(getString(resId));
    }

    /**
     * Clears the container first so the start layout replaces whatever was shown. Audio or video
     * is chosen from the presenter, not from callDetail.
     */
    @Override
    public void showStart(CallDetail callDetail) {
        mContainer.removeAllViews();
        if (mPresenter.needVideo()) {
            showVideoStart(callDetail);
        } else {
            showAudioStart(callDetail);
        }
    }

    /**
     * Cancel ends the call through the presenter and then closes the activity. Minimize only
     * closes the activity and does not call cancel.
     */
    private void showAudioStart(CallDetail callDetail) {
        createAudioStart(mContainer);
        mContainer.addView(mAudioStartViewHolder.view);
        mAudioStartViewHolder.audioCancel.setOnClickListener(v -> {
            mPresenter.cancel();
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAudioStartViewHolder.startAudioMinimize.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only dialing and waiting have a label. Any other state is logged and the previous text
        // is kept.
        if (callDetail.getCallState() == CallState.dialing) {
            mAudioStartViewHolder.startAudioTip.setText(getString(R.string.call_dialing));
        } else if (callDetail.getCallState() == CallState.waiting) {
            mAudioStartViewHolder.startAudioTip.setText(getString(R.string.call_waiting));
        } else {
            XLog.e(TAG, "callstate:" + callDetail.getCallState());
        }
        // The avatar and name arrive later through showAvatarAndName, which fills every holder
        // that exists.
        mPresenter.getAvatarAndName();
    }

    private void showVideoStart(CallDetail callDetail) {
        createVideoStart(mContainer);
        mContainer.addView(mVideoStartViewHolder.view);
        mVideoStartViewHolder.videoCancel.setOnClickListener(v -> {
            mPresenter.cancel();
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mVideoStartViewHolder.switchAudio.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The local camera surface fills mainPreview while the call is not yet connected.
        SurfaceView local = mPresenter.getLocalView(getActivity());
        mVideoStartViewHolder.mainPreview.addView(local);
        if (callDetail.getCallState() == CallState.dialing) {
            mVideoStartViewHolder.videoState.setText(getString(R.string.call_dialing));
        } else if (callDetail.getCallState() == CallState.waiting) {
            mVideoStartViewHolder.videoState.setText(getString(R.string.call_waiting));
        } else {
            XLog.e(TAG, "callstate:" + callDetail.getCallState());
        }
        mPresenter.getAvatarAndName();
    }

    /**
     * Called on recovery and by the presenter when the call connects or switches to audio.
     * needVideo is checked again each time, so the layout follows whatever the presenter reports
     * at that moment.
     */
    @Override
    public void showInCall(CallDetail callDetail) {
        mContainer.removeAllViews();
        if (mPresenter.needVideo()) {
            showVideoInCall(callDetail);
        } else {
            showAudioInCall(callDetail);
        }
    }

    /**
     * The mute and speaker buttons each flip their own selected state and then ask the presenter
     * to toggle. Their first states come from callDetail, so a recovered screen matches the call.
     */
    private void showAudioInCall(CallDetail callDetail) {
        createAudioInCall(mContainer);
        mContainer.addView(mAudioCallInViewHolder.view);
        mAudioCallInViewHolder.startAudioMinimize.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAudioCallInViewHolder.audioMuteWrapper.setOnClickListener(v -> {
            // The icon is flipped before mute() is called, so it follows button presses and not
            // any result reported by the call.
            mAudioCallInViewHolder.audioMute.setSelected(!mAudioCallInViewHolder.audioMute.isSelected());
            mPresenter.mute();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAudioCallInViewHolder.audioSpeakerWrapper.setOnClickListener(v -> {
            mAudioCallInViewHolder.audioSpeaker.setSelected(!mAudioCallInViewHolder.audioSpeaker.isSelected());
            mPresenter.speaker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAudioCallInViewHolder.audioHangup.setOnClickListener(v -> {
            // The presenter's hangUp also shows a tip and calls end(), which finishes the
            // activity.
            mPresenter.hangUp();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Mute shows as selected when audio is not open, so selected means muted. Speaker selected
        // means the speaker is on.
        mAudioCallInViewHolder.audioMute.setSelected(!callDetail.isAudioOpen());
        mAudioCallInViewHolder.audioSpeaker.setSelected(callDetail.isSpeakerOpen());
        mPresenter.getAvatarAndName();
    }

    private void showVideoInCall(CallDetail callDetail) {
        createVideoInCall(mContainer);
        mContainer.addView(mVideoCallInViewHolder.view);
        mVideoCallInViewHolder.startVideoMinimize.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mVideoCallInViewHolder.switchAudio.setOnClickListener(v -> {
            // After the switch, the screen is rebuilt at once from the presenter's current call
            // detail.
            mPresenter.switchAudio();
            showInCall(mPresenter.getCallDetail());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // throttleFirst passes the first click and drops any others in the next 600 ms, so rapid
        // taps cannot queue several camera switches.
        RxView.clicks(mVideoCallInViewHolder.switchCamera).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(unit -> {
            mPresenter.switchCamera();
        });

        mVideoCallInViewHolder.videoHangup.setOnClickListener(v -> {
            mPresenter.hangUp();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The video surfaces are attached after the buttons are wired.
        showVideo();
    }

    /**
     * False puts the local camera in the small videoSub window and the remote feed in videoMain,
     * and true swaps them. Because it is a field, the choice survives when the in-call layout is
     * shown again.
     */
    private boolean invert = false;

    /**
     * Both SurfaceViews are fetched once here and captured by the click listener below, which
     * moves these same instances.
     */
    private void showVideo() {
        SurfaceView local = mPresenter.getLocalView(getActivity());
        SurfaceView remote = mPresenter.getRemoteView(getActivity());

        if (invert) {
            // The surface in the small window gets setZOrderMediaOverlay(true) so it is drawn
            // above the full-size video surface. Without it, the main surface could cover it.
            remote.setZOrderMediaOverlay(true);
            local.setZOrderMediaOverlay(false);
            mVideoCallInViewHolder.videoSub.addView(remote);
            mVideoCallInViewHolder.videoMain.addView(local);
        } else {
            local.setZOrderMediaOverlay(true);
            remote.setZOrderMediaOverlay(false);
            mVideoCallInViewHolder.videoSub.addView(local);
            mVideoCallInViewHolder.videoMain.addView(remote);
        }
        // Tapping the small window swaps the two feeds. It flips invert, detaches both surfaces
        // from their current parents, then reattaches them the other way round. The detach comes
        // first because a view may have only one parent, and addView throws otherwise.
        mVideoCallInViewHolder.videoSub.setOnClickListener(v -> {
            invert = !invert;
            ViewGroup localP = (ViewGroup) local.getParent();
            ViewGroup remoteP = (ViewGroup) remote.getParent();
            if (localP != null) localP.removeView(local);
            if (remoteP != null) remoteP.removeView(remote);
            if (invert) {
                remote.setZOrderMediaOverlay(true);
                local.setZOrderMediaOverlay(false);
                mVideoCallInViewHolder.videoSub.addView(remote);
                mVideoCallInViewHolder.videoMain.addView(local);
            } else {
                local.setZOrderMediaOverlay(true);
                remote.setZOrderMediaOverlay(false);
                mVideoCallInViewHolder.videoSub.addView(local);
                mVideoCallInViewHolder.videoMain.addView(remote);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Handles dragging the small window. tempX/tempY keep the press point for the tap-or-drag
        // test at release. downX/downY are reset after each move, so each MOVE applies only the
        // change since the previous event.
        mVideoCallInViewHolder.videoSub.setOnTouchListener(new View.OnTouchListener() {
            private int tempX;
            private int tempY;
            private int downX;
            private int downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        tempX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        tempY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        // Example: the previous raw x is 500 and the current one is 520, so
                        // offsetX is 20 and updatePosition moves the window 20 px right.
                        int offsetX = moveX - downX;
                        int offsetY = moveY - downY;
                        updatePosition(offsetX, offsetY);
                        downX = moveX;
                        downY = moveY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // consume the release after a drag so it is not treated as a click
                        return (Math.abs(event.getRawX() - tempX) > SCROLL_DISTANCE) || (Math.abs(event.getRawY() - tempY) > SCROLL_DISTANCE);
                    default:
                        break;
                }
                // Returning false for DOWN and MOVE lets the view still handle the touch itself,
                // so a short tap still reaches the swap click listener.
                return false;
            }
        });
    }

    /**
     * The cast requires videoSub's layout params to be RelativeLayout params. A rightward offset
     * lowers rightMargin, moving the window right, and a downward offset raises topMargin. For
     * example, offsetX 20 with rightMargin 40 gives 20.
     */
    private void updatePosition(int offsetX, int offsetY) {
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mVideoCallInViewHolder.videoSub.getLayoutParams();
        para.rightMargin -= offsetX;
        para.topMargin += offsetY;
        // setLayoutParams makes the view lay out again with the changed margins.
        mVideoCallInViewHolder.videoSub.setLayoutParams(para);
    }

    /**
     * Writes to every start holder that exists, including one not currently in the container,
     * because holders are never cleared.
     */
    @Override
    public void showWaiting() {
        if (mAudioStartViewHolder != null) {
            mAudioStartViewHolder.startAudioTip.setText(getText(R.string.call_waiting));
        }
        if (mVideoStartViewHolder != null) {
            mVideoStartViewHolder.videoState.setText(getText(R.string.call_waiting));
        }

    }

    /**
     * callTime goes through TimeUtils.secToTime, so it is read as seconds. Only holders that have
     * been built are updated.
     */
    @Override
    public void updateCallTime(long callTime) {
        if (mAudioCallInViewHolder != null) {
            mAudioCallInViewHolder.time.setText(TimeUtils.secToTime(callTime));
        }
        if(mVideoCallInViewHolder != null){
            mVideoCallInViewHolder.videoTime.setText(TimeUtils.secToTime(callTime));
        }
    }

    @Override
    public void end() {
        // Cancel, hangUp and the end call state all close the screen by finishing the activity
        // here.
        getActivity().finish();
    }

    @Override
    public void showDialing() {
        if (mAudioStartViewHolder != null) {
            mAudioStartViewHolder.startAudioTip.setText(getText(R.string.call_dialing));
        }
        if (mVideoStartViewHolder != null) {
            mVideoStartViewHolder.videoState.setText(getText(R.string.call_dialing));
        }
    }

    /**
     * Fills every holder that exists. The video in-call holder has no avatar or name fields, so it
     * is not touched.
     */
    @Override
    public void showAvatarAndName(String avatar, String name) {
        if (mAudioStartViewHolder != null) {
            mAudioStartViewHolder.startAudioName.setText(name);
            MFImageHelper.setImageView(avatar, mAudioStartViewHolder.startAudioAvatar, R.drawable.default_video_avatar);
        }
        if (mAudioCallInViewHolder != null) {
            mAudioCallInViewHolder.startAudioName.setText(name);
            MFImageHelper.setImageView(avatar, mAudioCallInViewHolder.startAudioAvatar, R.drawable.default_video_avatar);
        }
        if (mVideoStartViewHolder != null) {
            MFImageHelper.setImageView(avatar, mVideoStartViewHolder.videoAvatar, R.drawable.default_video_avatar);
            mVideoStartViewHolder.videoName.setText(name);
        }

    }

    @Override
    public void showTip(String tip) {
        // Logs and then shows a plain toast with the text.
        XLog.i(TAG, "showTip");
        ToastUtils.showToast(tip);
    }

    @Override
    public void showTip(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    /**
     * A single LongTip is reused so later tips go through the same instance and onStop can cancel
     * it.
     */
    @Override
    public void showLongTip(String tip) {
        if (mLongTip == null) {
            mLongTip = new LongTip();
        }
        mLongTip.show(tip);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any long tip once the screen is no longer visible, for example after minimize
        // finishes the activity.
        if (mLongTip != null) {
            mLongTip.cancel();
        }
    }

}
