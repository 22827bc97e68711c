/*
 * Builds the answering side of a one-to-one call inside one container that it clears and refills.
 * onCreateView picks the ringing, in-call or closing path from the presenter's CallDetail state,
 * and the presenter later drives showInCall, updateCallTime, showAvatarAndName and end as the call
 * changes. The four view holders stay in their fields after their layout is replaced, so the
 * update methods touch every holder that has been created. Taps go to the presenter, and the
 * switch-to-audio buttons redraw the current stage at once.
 */
package com.jallaza.oaapp.call.present.single;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jallaza.base.BaseFragment;
import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.ITip;
import com.jallaza.oaapp.call.service.impl.FixPosTip;
import com.jallaza.oaapp.call.service.impl.LongTip;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Screen for a one-to-one call ringing on this side: the caller's name and avatar with refuse and accept,
 * then the in-call layout (audio or video, from the presenter's needVideo()) once the call is on.
 */
public class SingleJoinFragment extends BaseFragment<SingleJoinPresenter> implements SingleStartPresenter.View {
    private ViewGroup mContainer;
    private SingleAudioJoinViewHolder mAudioJoinViewHolder;
    private SingleVideoJoinViewHolder mVideoJoinViewHolder;
    private SingleAudioCallInViewHolder mAudioCallInViewHolder;
    private SingleVideoCallInViewHolder mVideoCallInViewHolder;
    private ITip mLongTip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_container, container, false);
        CallDetail callDetail = mPresenter.getCallDetail();
        // Only inCall and end are singled out; ringing, dialing and waiting all fall through to
        // the ringing screen.
        if (callDetail.getCallState() == CallState.inCall) {
            showInCall(callDetail);
        } else if (callDetail.getCallState() == CallState.end) {
            // The activity is finished and the still-empty container is returned.
            end();
        } else {
            showStart(callDetail);
        }
        return mContainer;
    }

    @Override
    protected SingleJoinPresenter initPresenter() {
        return new SingleJoinPresenterImpl();
    }

    @Override
    public void showStart(CallDetail callDetail) {
        // Clearing first lets a redraw, such as the one after switching to audio, replace the
        // previous layout instead of stacking a second one on it.
        mContainer.removeAllViews();
        View.OnClickListener refuse = v -> {
            mPresenter.refuse();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        View.OnClickListener accept = v -> {
            mPresenter.accept();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        // needVideo is read again on every call, so the redraw after switchAudio follows whatever
        // SingleJoin now reports.
        if (mPresenter.needVideo()) {
            mVideoJoinViewHolder = new SingleVideoJoinViewHolder(getActivity(), mContainer);
            mContainer.addView(mVideoJoinViewHolder.view);
            mVideoJoinViewHolder.videoRefuse.setOnClickListener(refuse);
            mVideoJoinViewHolder.videoAccept.setOnClickListener(accept);
            mVideoJoinViewHolder.switchAudio.setOnClickListener(v -> {
                mPresenter.switchAudio();
                showStart(mPresenter.getCallDetail());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mVideoJoinViewHolder.videoState.setText(R.string.call_ringing);
            // While ringing, the video layout shows this device's own camera in the main preview.
            mVideoJoinViewHolder.mainPreview.addView(mPresenter.getLocalView(getActivity()));
        } else {
            mAudioJoinViewHolder = new SingleAudioJoinViewHolder(getActivity(), mContainer);
            mContainer.addView(mAudioJoinViewHolder.view);
            mAudioJoinViewHolder.audioRefuse.setOnClickListener(refuse);
            mAudioJoinViewHolder.audioAccept.setOnClickListener(accept);
            // Minimising only finishes the activity; nothing is sent to the presenter, so the call
            // is not refused by this tap.
            mAudioJoinViewHolder.startAudioMinimize.setOnClickListener(v -> {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // The lookup is asynchronous; the name and avatar arrive later through showAvatarAndName.
        mPresenter.getAvatarAndName();
    }

    @Override
    public void showInCall(CallDetail callDetail) {
        mContainer.removeAllViews();
        if (mPresenter.needVideo()) {
            mVideoCallInViewHolder = new SingleVideoCallInViewHolder(getActivity(), mContainer);
            mContainer.addView(mVideoCallInViewHolder.view);
            mVideoCallInViewHolder.startVideoMinimize.setOnClickListener(v -> getActivity().finish());
            mVideoCallInViewHolder.switchAudio.setOnClickListener(v -> {
                mPresenter.switchAudio();
                showInCall(mPresenter.getCallDetail());
            });
            mVideoCallInViewHolder.switchCamera.setOnClickListener(v -> mPresenter.switchCamera());
            mVideoCallInViewHolder.videoHangup.setOnClickListener(v -> mPresenter.hangUp());
            SurfaceView local = mPresenter.getLocalView(getActivity());
            // Putting the local surface in the media-overlay layer makes it draw above the remote
            // surface added to videoMain below.
            local.setZOrderMediaOverlay(true);
            mVideoCallInViewHolder.videoSub.addView(local);
            mVideoCallInViewHolder.videoMain.addView(mPresenter.getRemoteView(getActivity()));
        } else {
            mAudioCallInViewHolder = new SingleAudioCallInViewHolder(getActivity(), mContainer);
            mContainer.addView(mAudioCallInViewHolder.view);
            mAudioCallInViewHolder.startAudioMinimize.setOnClickListener(v -> getActivity().finish());
            // The icon's selected state is flipped here before the presenter is asked, and is not
            // read back from the call afterwards.
            mAudioCallInViewHolder.audioMuteWrapper.setOnClickListener(v -> {
                mAudioCallInViewHolder.audioMute.setSelected(!mAudioCallInViewHolder.audioMute.isSelected());
                mPresenter.mute();
            });
            mAudioCallInViewHolder.audioSpeakerWrapper.setOnClickListener(v -> {
                mAudioCallInViewHolder.audioSpeaker.setSelected(!mAudioCallInViewHolder.audioSpeaker.isSelected());
                mPresenter.speaker();
            });
            mAudioCallInViewHolder.audioHangup.setOnClickListener(v -> mPresenter.hangUp());
            // Initial icon states come from the detail: mute shows selected when audio is closed,
            // speaker when the speaker is open.
            mAudioCallInViewHolder.audioMute.setSelected(!callDetail.isAudioOpen());
            mAudioCallInViewHolder.audioSpeaker.setSelected(callDetail.isSpeakerOpen());
            // Only the audio layout asks for the caller's name and avatar; showAvatarAndName has
            // no video in-call holder to fill.
            mPresenter.getAvatarAndName();
        }
    }

    @Override
    public void showAvatarAndName(String avatar, String name) {
        // Each holder that was ever created is updated, including one whose layout has since been
        // removed from the container.
        if (mAudioJoinViewHolder != null) {
            mAudioJoinViewHolder.startAudioName.setText(name);
            MFImageHelper.setImageView(avatar, mAudioJoinViewHolder.startAudioAvatar, R.drawable.default_video_avatar);
        }
        if (mVideoJoinViewHolder != null) {
            mVideoJoinViewHolder.videoName.setText(name);
            MFImageHelper.setImageView(avatar, mVideoJoinViewHolder.videoAvatar, R.drawable.default_video_avatar);
        }
        if (mAudioCallInViewHolder != null) {
            mAudioCallInViewHolder.startAudioName.setText(name);
            MFImageHelper.setImageView(avatar, mAudioCallInViewHolder.startAudioAvatar, R.drawable.default_video_avatar);
        }
    }

    @Override
    public void updateCallTime(long callTime) {
        // secToTime formats the seconds counted by the call, for whichever in-call holder exists.
        if (mAudioCallInViewHolder != null) {
            mAudioCallInViewHolder.time.setText(TimeUtils.secToTime(callTime));
        }
        if (mVideoCallInViewHolder != null) {
            mVideoCallInViewHolder.videoTime.setText(TimeUtils.secToTime(callTime));
        }
    }

    @Override
    public void end() {
        // getActivity is null once the fragment is detached, for example when an end event arrives
        // late.
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void toast(String msg) {
        // toast uses a FixPosTip, while showTip below uses the platform ToastUtils.
        new FixPosTip().show(msg);
    }

    @Override
    public void toast(int resId) {
        toast(getString(resId));
    }

    @Override
    public void showTip(String tip) {
        ToastUtils.showToast(tip);
    }

    @Override
    public void showTip(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    @Override
    public void showLongTip(String tip) {
        // Created once and reused, so the cancel in onStop reaches the same tip that was shown.
        if (mLongTip == null) {
            mLongTip = new LongTip();
        }
        mLongTip.show(tip);
    }

    /**
     * The calling-side states waiting, dialing and error draw nothing on this screen.
     */
    @Override
    public void showWaiting() {
    }

    @Override
    public void showDialing() {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen removes a long tip that is still showing.
        if (mLongTip != null) {
            mLongTip.cancel();
        }
    }
}
