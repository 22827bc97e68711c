/*
 * Process-wide singleton that fronts the meeting SDK. Control calls such as join, mute, camera and
 * PIN go to SDKProxy, and the resulting state is copied into a MeetingVO. SDKProxy is given this
 * manager when it is built. meetingCall, shareContent and meetingRegister pass events on to the
 * matching monitor stream and keep the latest call and share events. stopMeeting reports the
 * meeting duration if a start time was set, ends the SDK session, resets state and posts
 * MeetingCloseEvent.
 */
package com.jallaza.meeting2.manager;

import android.util.Pair;
import android.view.SurfaceView;

import com.jallaza.meeting2.bean.MeetingCloseEvent;
import com.jallaza.meeting2.monitor.MeetingCallMonitor;
import com.jallaza.meeting2.monitor.MeetingRegisterMonitor;
import com.jallaza.meeting2.monitor.ShareContentMonitor;
import com.jallaza.meeting2.sdk.SDKProxy;
import com.jallaza.meeting2.sdk.event.CallEvent;
import com.jallaza.meeting2.sdk.event.ErrorEvent;
import com.jallaza.meeting2.sdk.event.RegisterEvent;
import com.jallaza.meeting2.sdk.event.ShareEvent;
import com.jallaza.meeting2.vo.MeetingVO;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraComposite;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MeetingManager implements MeetingProxy {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MeetingManager instance = null;
    private SDKProxy sdkProxy = new SDKProxy(this);
    /**
     * Static, but assigned in the private constructor, so add and release work only after
     * getInstance has run once; each construction replaces it.
     */
    private static AudioCameraComposite composite;
    /**
     * Latest non-null call event with its error. It is kept because the monitor streams do not
     * replay, so a reader that comes later can still get it through getmMeetingCallEvent.
     */
    private Pair<CallEvent, ErrorEvent> mMeetingCallEvent;
    private MeetingVO meetingVO = new MeetingVO();
    private ShareEvent mShareEvent;
    private String roomId;
    private String displayName;
    /**
     * Epoch ms set from outside through setStartTime; 0 means unset, and stopMeeting records
     * duration only when it is above 0.
     */
    private long startTime;
    private boolean inMeeting;
    private boolean showShare;

    private MeetingManager() {
        composite = new AudioCameraComposite();
    }

    public static MeetingManager getInstance() {
        if (instance == null) {
            synchronized (MeetingManager.class) {
                if (instance == null) {
                    instance = new MeetingManager();
                }
            }
        }
        return instance;
    }

    public void add(AudioCameraObservable observable) {
        composite.add(observable);
    }

    /**
     * Tears down only when no meeting is flagged as active; while inMeeting is true it does
     * nothing.
     */
    public void clear() {
        if (!inMeeting) {
            stopMeeting();
        }
    }

    @Override
    public void initialize() {
        sdkProxy.initialize();
        sdkProxy.setSipAddress();
        sdkProxy.setActivityContext();
    }

    @Override
    public void meetingCall(CallEvent callEvent, ErrorEvent errorEvent) {
        // A null callEvent drops the whole call, even when errorEvent is set.
        if (callEvent != null) {
            MeetingCallMonitor.getInstance().emitterCallEvent(Pair.create(callEvent, errorEvent));
            mMeetingCallEvent = Pair.create(callEvent, errorEvent);
        }
    }

    @Override
    public void shareContent(ShareEvent shareEvent) {
        if (shareEvent != null) {
            ShareContentMonitor.getInstance().emitterShareEvent(shareEvent);
            mShareEvent = shareEvent;
        }
    }

    @Override
    public void meetingRegister(RegisterEvent registerEvent) {
        if (registerEvent != null) {
            MeetingRegisterMonitor.getInstance().emitterRegisterEvent(registerEvent);
        }
    }

    @Override
    public void joinMeeting(String roomId,String displayName) {
        this.roomId = roomId;
        this.displayName = displayName;
        sdkProxy.joinMeeting(roomId,displayName);
    }

    @Override
    public void stopMeeting() {
        if (startTime > 0) {
            // Example: a start 3,725,000 ms ago gives 3725 s. The ms difference is divided before
            // the int cast, so a span over about 68 years would overflow.
            String time = TimeUtils.secToTime((int) ((System.currentTimeMillis() - startTime) / 1000));
            Map<String, String> map = new HashMap<>();
            map.put("meeting_time_total", time);
            // The same map is sent under two event names.
            CountlyStatistics.onCountEvent("meeting_id", map);
            CountlyStatistics.onCountEvent("meeting_time_total", map);
        }
        // The SDK session ends first, then state is reset, and only then is the close event
        // posted, so listeners see the cleared fields.
        sdkProxy.terminateMeeting();
        release();
        EventBus.getDefault().post(new MeetingCloseEvent());
    }

    /**
     * Clears all observers added through add, so they must be added again for the next meeting;
     * showShare and the stored call and share events are left as they are.
     */
    private void release() {
        roomId = "";
        displayName = "";
        inMeeting = false;
        startTime = 0;
        getMeetingVO().release();
        composite.clear();
    }

    @Override
    public void stopLocalPreview() {
        sdkProxy.stopLocalPreview();
    }

    @Override
    public void operateCamera() {
        sdkProxy.operateCamera();
        // The camera flag is read back from the SDK after the toggle instead of being flipped
        // here, so meetingVO follows the SDK's real state; mute works the same way.
        meetingVO.setCloseCamera(!sdkProxy.isCameraOpen());
    }

    @Override
    public void switchCamera() {
        sdkProxy.switchCamera();
    }

    @Override
    public void mute() {
        sdkProxy.mute();
        meetingVO.setMute(sdkProxy.isMute());
    }

    @Override
    public void sendPin(String pin) {
        sdkProxy.sendPin(pin);
        meetingVO.setPin(pin);
    }

    @Override
    public SurfaceView getRemoteVideo() {
        return sdkProxy.getRemoteVideo();
    }

    @Override
    public SurfaceView getLocalVideo() {
        return sdkProxy.getLocalVideo();
    }

    @Override
    public SurfaceView getShareVideo() {
        return sdkProxy.getShareVideo();
    }

    @Override
    public boolean inMeeting() {
        return inMeeting;
    }

    @Override
    public void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    @Override
    public SurfaceView getShowVideo() {
        // Returns the share surface when showShare is set, otherwise the remote one; getInstance
        // gives back this same singleton.
        return showShare ? getInstance().getShareVideo() : getInstance().getRemoteVideo();
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public Pair<CallEvent, ErrorEvent> getmMeetingCallEvent() {
        return mMeetingCallEvent;
    }

    public ShareEvent getmShareEvent() {
        return mShareEvent;
    }

    public MeetingVO getMeetingVO() {
        return meetingVO;
    }

    public void setMeetingVO(MeetingVO meetingVO) {
        this.meetingVO = meetingVO;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
