/*
 * Lazily created singleton that owns the SDK Application and at most one anonymous meeting
 * conversation. joinsMeeting configures the SDK once, fills MeetingParam, joins, and hands the
 * conversation to SfbCallbackHelper and ParticipantsHelper, which feed MeetingParam and EventBus.
 * Audio, video and participant calls then act on currentConversation, several of them guarded by
 * checkMeeting, and SDK failures are rethrown as the app's meeting exception with a LibException
 * or NoPermission type. destroyMeeting, reached from leave or from the IDLE state, detaches both
 * helpers and swaps in a fresh MeetingParam.
 */
package com.jallaza.meeting.gmeeting.sfb;

import android.graphics.SurfaceTexture;
import android.util.Log;

import com.jallaza.meeting.gmeeting.exceptions.GeelyMeetingException;
import com.jallaza.meeting.util.MeetingUtil;
import com.microsoft.office.sfb.appsdk.AnonymousSession;
import com.microsoft.office.sfb.appsdk.Application;
import com.microsoft.office.sfb.appsdk.AudioService;
import com.microsoft.office.sfb.appsdk.Camera;
import com.microsoft.office.sfb.appsdk.ConfigurationManager;
import com.microsoft.office.sfb.appsdk.Conversation;
import com.microsoft.office.sfb.appsdk.Participant;
import com.microsoft.office.sfb.appsdk.SFBException;
import com.microsoft.office.sfb.appsdk.Speaker;
import com.microsoft.office.sfb.appsdk.VideoService;
import com.briroza.platform.common.application.BaseApplication;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class SfbManager {
    private static final String TAG = "SfbManager";
    private static SfbManager sfbManager;
    private Application application = null;
    private Conversation currentConversation = null;
    private AnonymousSession currentSession = null;
    private MeetingParam meetingParam;

    private ParticipantsHelper participantsHelper;
    private SfbCallbackHelper callbackHelper;

    private SfbManager() {
        meetingParam = new MeetingParam();
    }

    /**
     * Double-checked creation under the class lock; the helpers reach the shared state through
     * this instance.
     */
    public static SfbManager getInstance() {
        if (sfbManager == null) {
            synchronized (SfbManager.class) {
                if (sfbManager == null) {
                    sfbManager = new SfbManager();
                }
            }
        }
        return sfbManager;
    }

    public Conversation getCurrentConversation() {
        return currentConversation;
    }

    /**
     * Requires a joined conversation, since there is no null check here.
     */
    public Participant getSelfParticipant() {
        return currentConversation.getSelfParticipant();
    }

    /**
     * Returns null instead of throwing when no meeting is active; the exception is only printed.
     */
    public VideoService getVideoService(){
        VideoService videoService=null;
        try {
            checkMeeting();
            videoService=currentConversation.getVideoService();
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
        }
        return videoService;
    }

    /**
     * Null when no conversation is set.
     */
    public String getSelfSip() {
        return currentConversation != null ? currentConversation.getSelfParticipant().getPerson().getSipUri() : null;
    }

    public MeetingParam getMeetingParam() {
        return meetingParam;
    }

    /**
     * Runs the setup only on the first call; later calls reuse the stored Application. The
     * settings allow audio and video off Wi-Fi, cap video channels at 6 and accept the video
     * license for the user.
     */
    public void configure() {
        if (application == null) {
            application = Application.getInstance(BaseApplication.getInstance().getApplicationContext());
            ConfigurationManager configurationManager = application.getConfigurationManager();
            configurationManager.enablePreviewFeatures(true);
            configurationManager.setRequireWiFiForVideo(false);
            configurationManager.setMaxVideoChannelCount(6L);//最大视频窗口数
            configurationManager.setRequireWiFiForAudio(false);//允许移动网络
            configurationManager.setEndUserAcceptedVideoLicense();
        }
    }

    /**
     * 加入会议 joinsMeeting
     *
     * @param userAd    用户的邮箱地址
     * @param creatorAd 创建者的邮箱地址
     * @param uri       会议地址连接
     * @param type      系列（迁移会议/其他会议）
     * @param uniqueId  会议唯一标识
     * @throws GeelyMeetingException
     */
    public void joinsMeeting(String userAd, String creatorAd, String uri, String type, String uniqueId) throws GeelyMeetingException {
        // Order matters: configure creates application before joinMeetingAnonymously uses it, and
        // initParam sets userNameM before ParticipantsHelper.init filters on it. Any exception,
        // including a malformed uri from URI.create, is printed and rethrown as LibException
        // without the cause.
        try {
            configure();
            URI meetingUri = URI.create(uri);
            initParam(userAd, creatorAd, uri, type, uniqueId);
            currentSession = application.joinMeetingAnonymously(userAd, meetingUri);
            // Start time is taken after the join call returns.
            meetingParam.startTime = System.currentTimeMillis();
            currentConversation = currentSession.getConversation();
            registerOnPropertyChangedCallback();
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeelyMeetingException(GeelyMeetingException.Type.LibException, "sfb sdk error");
        }
    }

    /**
     * userNameM and meetingId are parsed from the meeting uri by MeetingUtil; userNameM is the AD
     * name ParticipantsHelper keeps out of the list. msgCount and meetingState are not touched
     * here.
     */
    public void initParam(String userAd, String creatorAd, String uri, String type, String uniqueId) {
        meetingParam.meetingUrl = uri;
        meetingParam.userNameM = MeetingUtil.getAdFromUri(uri);
        meetingParam.meetingId = MeetingUtil.getCidFromUri(uri);
        meetingParam.userName = userAd;
        meetingParam.creator = creatorAd;
        meetingParam.type = type;
        meetingParam.uniqueId = uniqueId;
        meetingParam.isSelfVideoRunning = false;
    }

    /**
     * Creates fresh helpers on each call and registers the state, video and message listeners
     * before the participant helper starts its speaker poll; currentConversation must already be
     * set.
     */
    public void registerOnPropertyChangedCallback() {
        callbackHelper = new SfbCallbackHelper();
        callbackHelper.registerMeetingStateCallback(getCurrentConversation());
        callbackHelper.registerVideoServerCallback(getCurrentConversation());
        callbackHelper.registerMsgCallback(getCurrentConversation());
        participantsHelper=new ParticipantsHelper();
        participantsHelper.init(currentConversation.getRemoteParticipants());
    }


    /**
     * 是否静音
     *
     * @return false is unmute
     */
    public boolean isMute() {
        // Any state other than UNMUTED counts as muted.
        AudioService audioService = currentConversation.getAudioService();
        return audioService.getMuteState() != AudioService.MuteState.UNMUTED;
    }


    /**
     * 切换静音和非静音
     *
     * @throws GeelyMeetingException
     */
    private void toggleMute() throws GeelyMeetingException {
        AudioService audioService = currentConversation.getAudioService();
        // NoPermission when the SDK disallows toggling; an SDK failure is logged with its
        // errorCode and rethrown as LibException.
        if (!audioService.canToggleMute()) {
            throw new GeelyMeetingException(GeelyMeetingException.Type.NoPermission, "sfb sdk forbids");
        } else {
            try {
                audioService.toggleMute();
            } catch (SFBException e) {
                e.printStackTrace();
                Log.d(TAG, "errorCode:" + e.errorCode + "----msg:" + e.getMessage());
                throw new GeelyMeetingException(GeelyMeetingException.Type.LibException, "sfb sdk error");
            }
        }
    }



    /**
     * 获取参会者数量
     * @return
     */
    public int getParticipantCount() {
        // Returns 0 when no meeting is active or the participant helper is not set.
        int count=0;
        try {
            checkMeeting();
            if (participantsHelper != null) {
                count=participantsHelper.getLocalParticipants().size();
            }
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<Participant> getLocalParticipants() {
        // A new empty list when no helper exists, else the helper's live list.
        return participantsHelper==null?new ArrayList<Participant>():participantsHelper.getLocalParticipants();
    }


    public void muteSelf() throws GeelyMeetingException {
        checkMeeting();
        // Toggles only when currently unmuted, so repeated calls leave the state unchanged;
        // unmuteSelf is the mirror case.
        if (currentConversation.getAudioService().getMuteState() == AudioService.MuteState.UNMUTED) {
            toggleMute();
        }
    }

    public void unmuteSelf() throws GeelyMeetingException {
        checkMeeting();
        if (currentConversation.getAudioService().getMuteState() != AudioService.MuteState.UNMUTED) {
            toggleMute();
        }
    }

    /**
     * 未做usb的判断
     * @param openOutSound
     */
    public void switchSound(boolean openOutSound) {
        // Needs configure to have run, since application supplies the device manager.
        Speaker.Endpoint endpoint=openOutSound? Speaker.Endpoint.LOUDSPEAKER: Speaker.Endpoint.NONLOUDSPEAKER;
        application.getDevicesManager().getSelectedSpeaker().setActiveEndpoint(endpoint);
    }

    public boolean isOutSound() {
        return application.getDevicesManager().getSelectedSpeaker().getActiveEndpoint() == Speaker.Endpoint.LOUDSPEAKER;
    }


    public void destroyMeeting() {
        // Unregistering comes before clearing currentConversation because unregisterAll needs the
        // conversation. The new MeetingParam resets msgCount, meetingState and the join fields;
        // currentSession is left as it is.
        callbackHelper.unregisterAll(getCurrentConversation());
        participantsHelper.release();
        currentConversation = null;
        callbackHelper = null;
        participantsHelper = null;
        meetingParam = new MeetingParam();
    }

    public void previewVideo(SurfaceTexture texture) throws GeelyMeetingException {
        checkMeeting();
        try {
            VideoService videoService = currentConversation.getVideoService();
            videoService.showPreview(texture);
        } catch (SFBException e) {
            e.printStackTrace();
            throw new GeelyMeetingException(GeelyMeetingException.Type.LibException, "sfb sdk error");
        }
    }

    public void startSelfVideo() throws GeelyMeetingException {
        checkMeeting();
        VideoService videoService = currentConversation.getVideoService();
        // Starts video when the SDK allows it; otherwise resumes a paused stream if pausing is
        // permitted, else throws NoPermission. A failed start is only printed and leaves
        // isSelfVideoRunning unchanged, while a failed resume throws LibException.
        if (videoService.canStart()) {
            try {
                videoService.start();
                meetingParam.isSelfVideoRunning = true;
            } catch (SFBException e) {
                e.printStackTrace();
            }
        } else {
            if (!videoService.canSetPaused()) {
                throw new GeelyMeetingException(GeelyMeetingException.Type.NoPermission, "sfb sdk forbids");
            } else {
                try {
                    videoService.setPaused(false);
                    meetingParam.isSelfVideoRunning = true;
                } catch (SFBException e) {
                    e.printStackTrace();
                    throw new GeelyMeetingException(GeelyMeetingException.Type.LibException, "sfb sdk error");
                }
            }
        }

    }

    public void pauseSelfVideo() throws GeelyMeetingException {
        checkMeeting();
        VideoService videoService = currentConversation.getVideoService();
        if (!videoService.canSetPaused()) {
            throw new GeelyMeetingException(GeelyMeetingException.Type.NoPermission, "sfb sdk forbids");
        } else {
            try {
                videoService.setPaused(true);
                meetingParam.isSelfVideoRunning = false;
            } catch (SFBException e) {
                e.printStackTrace();
                throw new GeelyMeetingException(GeelyMeetingException.Type.LibException, "sfb sdk error");
            }
        }
    }

    private void checkMeeting() throws GeelyMeetingException {
        // An active meeting means a conversation exists and the SDK reports it as a meeting;
        // otherwise the NOMeeting type is thrown.
        if (currentConversation == null || !currentConversation.isMeeting()) {
            throw new GeelyMeetingException(GeelyMeetingException.Type.NOMeeting, "cannt connect meeting");
        }
    }

    /**
     * 切换前置/后置摄像头
     *
     * @throws GeelyMeetingException
     */
    public void switchCamera() throws GeelyMeetingException {
        List<Camera> deviceCameras = application.getDevicesManager().getCameras();
        Camera frontCamera = null;
        Camera backCamera = null;
        // If several cameras share a type, the last one listed is used.
        for (Camera camera : deviceCameras) {
            if (camera.getType() == Camera.Type.FRONTFACING) {
                frontCamera = camera;
            }
            if (camera.getType() == Camera.Type.BACKFACING) {
                backCamera = camera;
            }
        }
        try {
            Camera camera = null;
            Camera currentCamera = getCurrentConversation().getVideoService().getActiveCamera();

            // A current camera of any other type, or a missing counterpart, leaves the active
            // camera unchanged.
            switch (currentCamera.getType()) {
                case FRONTFACING:
                    camera = backCamera;
                    break;
                case BACKFACING:
                    camera = frontCamera;
                    break;
            }
            if (camera != null) {
                getCurrentConversation().getVideoService().setActiveCamera(camera);
            }
        } catch (SFBException e) {
            e.printStackTrace();
            throw new GeelyMeetingException(GeelyMeetingException.Type.LibException, e.getMessage());
        }
    }

    public int getCameraCount() {
        return application.getDevicesManager().getCameras().size();
    }

    public void leave() throws GeelyMeetingException {
        // A null conversation and a refused leave both raise NoPermission.
        if (currentConversation == null || !currentConversation.canLeave()) {
            throw new GeelyMeetingException(GeelyMeetingException.Type.NoPermission, "sfb sdk forbids");
        }
        try {
            currentConversation.leave();
            // Local teardown happens only after the SDK leave call succeeds; on failure the
            // helpers stay registered.
            destroyMeeting();
        } catch (SFBException e) {
            e.printStackTrace();
            throw new GeelyMeetingException(GeelyMeetingException.Type.LibException, "sfb sdk error");
        }
    }

    public boolean isMeeting() {
        return currentConversation != null && currentConversation.isMeeting();
    }

    public boolean isCreator() {
        // Always true; no role check is made.
        return true;
    }

    /**
     * Mutable per-meeting state shared with the helpers; destroyMeeting replaces it whole rather
     * than clearing it field by field.
     */
    public static class MeetingParam {
        public String meetingId;
        public String meetingUrl;
        public String userName;
        /**
         * AD name parsed from the meeting uri; participants matching it are kept out of the local
         * list.
         */
        public String userNameM;
        public String creator;
        public String type;
        public String uniqueId;
        /**
         * Running total of text messages added by SfbCallbackHelper.
         */
        public int msgCount;
        public long startTime;
        public boolean isSelfVideoRunning;
        /**
         * Holds a MeetingConst state code written by the conversation state listener.
         */
        public int meetingState;
        public boolean isAllMute;
    }
}
