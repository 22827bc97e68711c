/*
 * Stand-in for Agora's RTC media engine (no registry serves it; a media engine is not rebuilt). It carries
 * no audio or video: it keeps who is in which channel for every engine in this process and reports joins,
 * leaves and video mutes to the handlers of the others in the channel, on the main thread, so the call
 * screens move through their states.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private boolean speakerphone;
    private boolean defaultSpeakerphone;
    private boolean localVideoMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("no app id");
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The token is not checked and a uid of 0 is reported as 0, whereas Agora validates the token
     * and assigns a uid of its own when 0 is passed.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (CHANNELS) {
            if (channel != null) return -17;
            channel = channelName;
            uid = optionalUid;
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) CHANNELS.put(channelName, members = new ArrayList<>());
            List<RtcEngine> others = new ArrayList<>(members);
            members.add(this);
            MAIN.post(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
            for (RtcEngine other : others) {
                MAIN.post(() -> other.handler.onUserJoined(optionalUid, 0));
                MAIN.post(() -> handler.onUserJoined(other.uid, 0));
            }
        }
        speakerphone = defaultSpeakerphone;
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channel);
            int left = uid;
            for (RtcEngine other : members) MAIN.post(() -> other.handler.onUserOffline(left, 0));
            channel = null;
        }
        MAIN.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        synchronized (CHANNELS) {
            if (channel != null && muted != localVideoMuted) {
                for (RtcEngine other : CHANNELS.get(channel)) {
                    if (other != this) MAIN.post(() -> other.handler.onUserMuteVideo(uid, muted));
                }
            }
        }
        localVideoMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        defaultSpeakerphone = defaultToSpeaker;
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    /**
     * No onAudioVolumeIndication call ever follows here, unlike Agora, which then reports speaker
     * volumes at the given interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /**
     * Setup and preview calls do nothing in this stub, so no video is drawn into any view, unlike
     * Agora, which renders into the canvas view.
     */
    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }
}
