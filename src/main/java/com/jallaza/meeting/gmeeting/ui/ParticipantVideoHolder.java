/*
 * Binds one meeting participant to a tile that is inflated into the shared video layer. The tile
 * has a name label, a mute checkbox and a surface that shows the participant's video. Setup waits
 * until the person has a non-empty SIP URI, listening for person property changes until then. It
 * then either removes itself, when the AD name from that URI equals the meeting's userNameM, or
 * attaches the tile and registers video and audio callbacks. Video is subscribed only after the
 * surface exists and the participant is CONNECTED and can be subscribed, and isSubscribed prevents
 * a second subscribe. The owner forwards onStart and onStop and calls disAttachParent on removal;
 * on devices where isHWPhone is true, stop unsubscribes and the next start rebuilds the tile.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.presenter.MeetingPresenter;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.base.widget.actionsheet.IosActionSheet;
import com.jallaza.meeting.util.MeetingUtil;
import com.microsoft.media.MMVRSurfaceView;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.Participant;
import com.microsoft.office.sfb.appsdk.ParticipantAudio;
import com.microsoft.office.sfb.appsdk.ParticipantVideo;
import com.microsoft.office.sfb.appsdk.Person;
import com.microsoft.office.sfb.appsdk.SFBException;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.Statistics;

public class ParticipantVideoHolder {
    private static final String TAG = "ParticipantVideoHolder";
    /**
     * Set only in onSurfaceCreated and cleared in refreshView; until it is true, subscribeVideo
     * does nothing.
     */
    private boolean isSurfaceViewReady;// surfaceview是否能用的状态
    /**
     * Tile added to parentView; on refresh it stays in place and holds the newly inflated tile
     * instead of being replaced.
     */
    private RelativeLayout rootView;

    private MeetingPresenter meetingPresenter;
    /***********************************************************
     * UI元素
     ***********************************************************/
    private ViewGroup parentView;//父布局
    private TextView displayName;//user属性
    private CheckBox audioState;
    private MMVRSurfaceView surfaceView;

    /***********************************************************
     * jar属性
     ***********************************************************/
    private Participant participant;//参会人
    private Person person;
    private ParticipantVideo participantVideo;//参会人视频流
    private ParticipantAudio participantAudio;//参会人音频流
    //订阅状态
    private boolean isSubscribed;

    /***********************************************************
     * 权限属性
     ***********************************************************/
    private boolean hasAdminRight;
    /**
     * Follows participantAudio.isMuted(); it picks the mute or unmute label and the target value
     * sent by toggleMuteOne.
     */
    private boolean isMute;
    /**
     * Set by onStop and cleared in onStart, so the view is rebuilt only after a stop.
     */
    private boolean isOnStop;

    /***********************************************************
     * 与管理Video类关联UI属性
     ***********************************************************/
    private GmeetingVideosHolder gmeetingVideosHolder;

    /***********************************************************
     * 回调类、界面
     ***********************************************************/
    private MeetingActivity meetingActivity;

    /**
     * Kept as fields so release can unregister them; each is null until its registration step has
     * run.
     */
    private Observable.OnPropertyChangedCallback videoPropertyChangedCallback;
    private Observable.OnPropertyChangedCallback personChangedCallback;
    private Observable.OnPropertyChangedCallback audioPropertyChangedCallback;


    public ParticipantVideoHolder(Participant participant, GmeetingVideosHolder gmeetingVideosHolder) {

        this.gmeetingVideosHolder = gmeetingVideosHolder;
        // The video layer must sit inside a MeetingActivity, or this cast throws.
        meetingActivity = (MeetingActivity) gmeetingVideosHolder.getVideoLayer().getContext();
        meetingPresenter = meetingActivity.getPresenter();
        this.participant = participant;
        person = participant.getPerson();
        participantVideo = participant.getParticipantVideo();
        participantAudio = participant.getParticipantAudio();
        // Admin right is read once here, so the action sheet does not follow later changes.
        hasAdminRight = meetingPresenter.hasAdminRight();
        parentView = gmeetingVideosHolder.getVideoLayer();
        // false means a new root is inflated and added to parentView.
        waitForParticipantReady(false);
    }

    // 1.判定参会人是否ready
    // 2.如果已经ready,直接处理;
    // 3.如果没有ready,先监听,等ready了之后再处理
    private void waitForParticipantReady(final boolean isRefresh) {
        // A non-empty SIP URI is taken as ready, and setup runs at once.
        String sip = person.getSipUri();
        if (!TextUtils.isEmpty(sip)) {
            ptBuzReady(isRefresh);
        } else {
            personChangedCallback = new Observable.OnPropertyChangedCallback() {
                // Per-callback flag, so property 2 starts setup at most once; property 1 only
                // refreshes the name, which does nothing until displayName exists.
                private boolean isReady;

                @Override
                public void onPropertyChanged(Observable o, int propertyId) {
                    Log.e(TAG, "current method:onPropertyChanged");
                    if (propertyId == 1) {
                        displayPersonInViews();
                    } else if (propertyId == 2 && !isReady) {
                        isReady = true;
                        ptBuzReady(isRefresh);
                    }
                }
            };
            // The listener stays registered after readiness and is removed only in release.
            person.addOnPropertyChangedCallback(personChangedCallback);
        }
    }

    private void ptBuzReady(boolean isRefresh) {
        String sip = person.getSipUri();
        String ad = MeetingUtil.getAdNameBySip(sip);
        // When the AD name from the URI equals userNameM, the holder removes itself and no tile is
        // created.
        String hiddenCreator = SfbManager.getInstance().getMeetingParam().userNameM;
        if (!TextUtils.isEmpty(ad) && ad.equals(hiddenCreator)) {
            removeCreator();
        } else {
            attachBuz2View(isRefresh);
        }
    }

    private void removeCreator() {
        gmeetingVideosHolder.removeParticipantVideoHolder(participant);
    }

    private void attachBuz2View(boolean isRefresh) {
        // On refresh, the new tile is nested inside the existing, emptied root, so parentView
        // keeps the same child.
        if (isRefresh && rootView != null) {
            View refreshView = getChildViewRoot();
            rootView.addView(refreshView);
        } else {
            rootView = getChildViewRoot();
            parentView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Order matters: views exist first, then the mute state and name are filled in, and the
        // SDK callbacks that update those views are registered last.
        initViewCallback();// 1.点击事件;2.surface创建监听
        setMuteState();
        displayPersonInViews();
        initSkypeCallback();

    }


    /**
     * Inflated without attaching, and the caller adds it. This also repoints displayName,
     * audioState and surfaceView at the new tile's views.
     */
    private RelativeLayout getChildViewRoot() {
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.gm_participant_item, parentView, false);
        displayName = (TextView) rootView.findViewById(R.id.gm_pt_name);
        audioState = (CheckBox) rootView.findViewById(R.id.gm_pt_audio_state);
        surfaceView = (MMVRSurfaceView) rootView.findViewById(R.id.gm_pt_video);

        return rootView;
    }

    private void initViewCallback() {
        // isSurfaceViewReady is set before the subscribe is posted to the UI thread through the
        // surface's activity.
        surfaceView.setCallback(new MMVRSurfaceView.MMVRCallback() {
            @Override
            public void onSurfaceCreated(MMVRSurfaceView mmvrSurfaceView) {
                isSurfaceViewReady = true;//surfaceview生命周期指标
                ((Activity) surfaceView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subscribeVideo();//订阅视频流
                    }
                });

            }

            @Override
            public void onFrameRendered(MMVRSurfaceView mmvrSurfaceView) {

            }

            @Override
            public void onRenderSizeChanged(MMVRSurfaceView mmvrSurfaceView, int i, int i1) {

            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemSheet();
            }
        });
    }

    private void setMuteState() {
        if (participantAudio.isMuted()) {
            isMute = true;
            audioState.setChecked(true);
        } else {
            isMute = false;
            audioState.setChecked(false);
        }
    }

    private void displayPersonInViews() {
        String ptname = person.getDisplayName();
        if (!TextUtils.isEmpty(ptname)) {
            name2View(ptname);
        }
    }

    private void name2View(String ptname) {
        if (displayName != null) {
            displayName.setVisibility(View.VISIBLE);
            displayName.setText(ptname);
        }
    }

    private void showItemSheet() {
        IosActionSheet moreOptSheet;
        // Sheet item order must match the switch cases: positions 0 to 3 in onAdminOpts, and 0 to
        // 1 in onNormalOpts.
        if (hasAdminRight) {
            int muteText;
            // The label offers the opposite of the current state, so a muted participant shows
            // unMute.
            if (isMute) {
                muteText = R.string.unMute;
            } else {
                muteText = R.string.mute;
            }
            moreOptSheet = new IosActionSheet.Builder(rootView.getContext())
                    .addSheet(R.string.closePtVideo)
                    .addSheet(R.string.openPtVideo)
                    .addSheet(muteText)
                    .addSheet(R.string.removeParticipant)
                    .create();
            moreOptSheet.setOnItemClickListener(new IosActionSheet.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String text, View view) {
                    onAdminOpts(position);
                }
            });
            moreOptSheet.show();
        } else {
            moreOptSheet = new IosActionSheet.Builder(rootView.getContext())
                    .addSheet(R.string.closePtVideo)
                    .addSheet(R.string.openPtVideo)
                    .create();
            moreOptSheet.setOnItemClickListener(new IosActionSheet.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String text, View view) {
                    onNormalOpts(position);
                }
            });
            moreOptSheet.show();
        }
    }

    private void onNormalOpts(int position) {
        switch (position) {
            case 0:
                // Only the non-admin path records statistics for stopping or opening video.
                Statistics.onCountEvent(meetingActivity,"meeting_closeOrOpenVideoStream","stop");
                stop();
                break;
            case 1:
                Statistics.onCountEvent(meetingActivity,"meeting_closeOrOpenVideoStream","open");
                play();
                break;
        }
    }

    private void onAdminOpts(int position) {
        switch (position) {
            case 0://关闭视频
                stop();
                break;
            case 1://打开视频
                play();
                break;
            case 2:// 切换静音
                toggleMuteOne();
                break;
            case 3://移除参会人
                removeParticipant();
                break;
        }
    }

    private void selectorParticipant() {
        participant.getPerson().getSipUri();
    }

    private void removeParticipant() {
        String sip = person.getSipUri();
        meetingPresenter.removeParticipant(sip);
    }

    private void toggleMuteOne() {
        // Sends the opposite of isMute as the wanted state, so false asks for a mute. isMute
        // itself changes only when the audio callback reports the new state, and the statistics
        // label is chosen from the state before the toggle.
        meetingPresenter.toggleMuteOne(participant.getPerson().getSipUri(), !isMute);
        if (isMute){
            Statistics.onCountEvent(meetingActivity,"meeting_closeOrOpenVoice","close");
        }else {
            Statistics.onCountEvent(meetingActivity,"meeting_closeOrOpenVoice","open");
        }
    }

    private void initSkypeCallback() {
        // Property 4 retries subscribeVideo, which keeps its own checks; property 2 goes to
        // videoPausedStateChg.
        videoPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable o, int propertyId) {
                Log.e(TAG, "current method:onPropertyChanged");
                if (propertyId == 4) {
                    subscribeVideo();
                } else if (propertyId == 2) {
                    videoPausedStateChg();
                }
            }
        };
        participantVideo.addOnPropertyChangedCallback(videoPropertyChangedCallback);
        audioPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // 监听是否静音
                if (participantAudio.isMuted()) {
                    isMute = true;
                    audioState.setChecked(true);
                } else {
                    isMute = false;
                    audioState.setChecked(false);
                }
            }
        };
        participantAudio.addOnPropertyChangedCallback(audioPropertyChangedCallback);
    }

    /**
     * Unsubscribes, unregisters the callbacks and removes the tile. Any exception is printed
     * rather than thrown, so teardown never fails for the caller.
     */
    public void disAttachParent() {
        try {
            participantVideo.unsubscribe();
            release();
            if (rootView != null) {
                parentView.removeView(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean subscribeVideo() {
        Log.e(TAG, "current method:subscribeVideo");
        // true here does not mean subscribed; when the surface is not ready, onSurfaceCreated
        // calls this again later.
        if (isSubscribed || !isSurfaceViewReady) {
            return true;
        }
        Log.e(TAG, "participantVideo canSubscribe:" + participantVideo.canSubscribe());
        Log.e(TAG, "participantVideo isPaused:" + participantVideo.isPaused());

        // 只有参会人已连接且视频可订阅时才订阅
        if (participant.getState() == Participant.State.CONNECTED && participantVideo.canSubscribe()) {
            surfaceView.setAutoFitMode(1);
            surfaceView.requestRender();
            try {
                // isSubscribed is set only after subscribe returns; an SFBException leaves it
                // false, and the method returns false.
                participantVideo.subscribe(surfaceView);
                isSubscribed = true;
                return true;
            } catch (SFBException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void videoPausedStateChg() {
        Log.e(TAG, "current method:videoPausedStateChg");
    }

    public boolean play() {
        Log.e(TAG, "current method:play");
        Log.e(TAG, "participantVideo canSubscribe:" + participantVideo.canSubscribe());
        // Already subscribed returns true without calling the SDK again.
        return isSubscribed ? true : subscribeVideo();
    }

    public boolean stop() {
        boolean isUnsubscribeOk = false;
        Log.e(TAG, "current method:stop");
        try {
            // isSubscribed is cleared only when unsubscribe does not throw, and the return value
            // reports that success.
            participantVideo.unsubscribe();
            isSubscribed = false;
            isUnsubscribeOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUnsubscribeOk;
    }

    /**
     * Each callback is removed only if it was created: the person callback exists only when the
     * URI was empty at first, and the other two only after the tile was attached.
     */
    public void release() {
        if (person != null && personChangedCallback != null) {
            person.removeOnPropertyChangedCallback(personChangedCallback);
        }

        if (participantVideo != null && videoPropertyChangedCallback != null) {
            participantVideo.removeOnPropertyChangedCallback(videoPropertyChangedCallback);
        }

        if (participantAudio != null && audioPropertyChangedCallback != null) {
            participantAudio.removeOnPropertyChangedCallback(audioPropertyChangedCallback);
        }

        stop();
    }

    /**
     * Acts only when isHWPhone is true. The surface flag is reset so the rebuilt tile waits for
     * its new surface before subscribing, and readiness is checked again in refresh mode.
     */
    private void refreshView() {
        if (DeviceUtil.isHWPhone()) {
            release();
            rootView.removeAllViews();
            isSurfaceViewReady = false;
            waitForParticipantReady(true);
        }
    }

    public void onStart() {
        // rootView must be non-null because refreshView empties it without checking.
        if (isOnStop && rootView != null) {
            isOnStop = false;
            refreshView();
        }
    }

    public void onStop() {
        isOnStop = true;
        // On other devices the subscription stays active while the activity is stopped.
        if (DeviceUtil.isHWPhone() && rootView != null) {
            stop();
        }
    }
}
