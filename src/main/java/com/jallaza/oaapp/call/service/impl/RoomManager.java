/*
 * Wraps one Agora RtcEngine that is created and configured once, and exposes call controls for
 * joining, leaving, mic, speaker, camera and video views. Engine events arrive in
 * mRtcEventHandler, which passes joins, leaves, video state changes and active-speaker reports to
 * every registered RoomChangeListener. The mic and camera-facing states are tracked in fields
 * here, and exitRoom() puts both back to their defaults before it leaves the channel. The engine
 * starts with audio disabled, so enableAudio() must be called before anything can be heard.
 */
package com.jallaza.oaapp.call.service.impl;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.service.IRoom;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomManager implements IRoom {

    private static final String TAG = "RoomManager";

    /**
     * Passed to enableAudioVolumeIndication in init() with INTERVAL: a volume report every 1000
     * ms, using a smoothing factor of 3.
     */
    private static final int SMOOTH = 3;
    private static final int INTERVAL = 1000;

    private RtcEngine mRtcEngine;
    /**
     * Local mic state as last given to enableLocalAudio. It starts true, mute() flips it and
     * exitRoom() sets it back to true.
     */
    private boolean audioOpen = true;
    /**
     * True while the front camera is assumed. Each switchCamera() flips it, and exitRoom()
     * switches back when it is false.
     */
    private boolean mCameraFont = true;
    /**
     * Copy-on-write, so the event loops iterate a snapshot while listeners are added or removed,
     * even from another thread.
     */
    private List<RoomChangeListener> mChangeListeners = new CopyOnWriteArrayList<>();

    private static RoomManager sRoomManager;

    private RoomManager() {
    }

    /**
     * init() runs before the field is assigned. If it throws, sRoomManager stays null and the next
     * call tries again.
     */
    public static synchronized RoomManager getInstance() {
        if (sRoomManager == null) {
            RoomManager manager = new RoomManager();
            manager.init();
            sRoomManager = manager;
        }
        return sRoomManager;
    }

    private void init() {
        try {
            // If creation throws, the error is logged and rethrown, so no instance without an
            // engine is kept. Every later method dereferences it.
            mRtcEngine = RtcEngine.create(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.agora_app_id), mRtcEventHandler);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            // Audio starts disabled and video enabled, so a new call is silent until
            // enableAudio().
            mRtcEngine.disableAudio();
            mRtcEngine.enableVideo();
            VideoEncoderConfiguration.ORIENTATION_MODE mode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
            // Width 360 and height 640, with the orientation fixed to portrait.
            VideoEncoderConfiguration.VideoDimensions dimensions = new VideoEncoderConfiguration.VideoDimensions(360, 640);
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(dimensions,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    mode);
            mRtcEngine.setVideoEncoderConfiguration(configuration);
            mRtcEngine.enableAudioVolumeIndication(INTERVAL, SMOOTH);
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        } catch (Exception e) {
            XLog.e(TAG, e);
            throw new IllegalStateException("RtcEngine init failed", e);
        }
    }

    @Override
    public void joinRoom(String channel, int uid) {
        // Passes a null token and empty optional info. Success is reported asynchronously through
        // onJoinChannelSuccess, not by this return.
        mRtcEngine.joinChannel(null, channel, "", uid);
    }

    @Override
    public void exitRoom() {
        // Resetting before leaving means the next call starts with the mic on, the earpiece
        // selected and the front camera in use.
        audioOpen = true;
        mRtcEngine.enableLocalAudio(audioOpen);
        mRtcEngine.setEnableSpeakerphone(false);
        if (!mCameraFont) {
            // switchCamera() also flips mCameraFont back to true.
            switchCamera();
        }
        mRtcEngine.disableAudio();
        // A canvas with a null view unbinds the local preview that getLocalView() set up.
        mRtcEngine.setupLocalVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        mRtcEngine.leaveChannel();
    }

    @Override
    public void enableAudio() {
        mRtcEngine.enableAudio();
    }

    @Override
    public void enableDoubleSideVideo(boolean enable) {
        // With false this also disables the engine's video module, so remote video stops as well
        // as local video.
        if (enable) {
            mRtcEngine.enableVideo();
            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.muteLocalVideoStream(false);
        } else {
            mRtcEngine.muteLocalVideoStream(true);
            mRtcEngine.enableLocalVideo(false);
            mRtcEngine.disableVideo();
        }
    }

    @Override
    public void enableLocalVideo(boolean enable) {
        // Unlike enableDoubleSideVideo, false here only stops local capture and sending; the video
        // module stays on, so remote video is still received.
        if (enable) {
            mRtcEngine.enableVideo();
            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.muteLocalVideoStream(false);
        } else {
            mRtcEngine.muteLocalVideoStream(true);
            mRtcEngine.enableLocalVideo(false);
        }
    }

    @Override
    public void register(RoomChangeListener listener) {
        if (listener != null) {
            mChangeListeners.add(listener);
        } else {
            XLog.w(TAG, "register listener is null");
        }
    }

    @Override
    public void unRegister(RoomChangeListener listener) {
        if (listener != null) {
            mChangeListeners.remove(listener);
        } else {
            XLog.w(TAG, "unRegister listener is null");
        }
    }

    @Override
    public void mute() {
        // A toggle, not a setter: from true, one call turns the mic off and a second call turns it
        // back on.
        audioOpen = !audioOpen;
        mRtcEngine.enableLocalAudio(audioOpen);
    }

    @Override
    public void speaker() {
        // Toggles from the engine's current route rather than from a stored field.
        if (mRtcEngine.isSpeakerphoneEnabled()) {
            mRtcEngine.setEnableSpeakerphone(false);
        } else {
            mRtcEngine.setEnableSpeakerphone(true);
        }
    }

    @Override
    public void speaker(boolean isOpen) {
        mRtcEngine.setEnableSpeakerphone(isOpen);
    }

    @Override
    public boolean audioOpen() {
        return audioOpen;
    }

    @Override
    public boolean speakerOpen() {
        return mRtcEngine.isSpeakerphoneEnabled();
    }

    @Override
    public void switchCamera() {
        mCameraFont = !mCameraFont;
        mRtcEngine.switchCamera();
    }

    @Override
    public SurfaceView getRemoteView(Context context, int uid) {
        // Each call makes a new SurfaceView bound to this uid. The caller must attach it to a
        // layout.
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        return surfaceView;
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        // Starts the camera preview, so the local picture shows even before a channel is joined.
        mRtcEngine.startPreview();
        return surfaceView;
    }

    @Override
    public void stopLocalView() {
        mRtcEngine.setupLocalVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        mRtcEngine.stopPreview();
    }

    @Override
    public void enableVideo(boolean disableLocal) {
        // When true, only the engine's video module is enabled. When false, only the local stream
        // is muted and the module is left as it is.
        if (disableLocal) {
            mRtcEngine.enableVideo();
        } else {
            mRtcEngine.muteLocalVideoStream(true);
        }
    }

    /**
     * Each callback tells every registered listener; a listener may unregister from inside a callback.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // The uid and channel given by the engine are not forwarded; listeners only learn that the
        // join succeeded.
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            for (RoomChangeListener listener : mChangeListeners) {
                listener.onJoinSuccess();
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            for (RoomChangeListener listener : mChangeListeners) {
                listener.onUserJoined(uid);
            }
        }

        // The offline reason is dropped, so every kind of departure reaches listeners as
        // onUserLeave.
        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            for (RoomChangeListener listener : mChangeListeners) {
                listener.onUserLeave(uid);
            }
        }

        // The first decoded frame from a user is reported through the same callback as unmuting
        // video.
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            XLog.i(TAG, "onFirstRemoteVideoFrame");
            for (RoomChangeListener listener : mChangeListeners) {
                listener.onSwitchToVideo(uid);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            XLog.i(TAG, "" + "onUserMuteVideo" + uid);
            for (RoomChangeListener listener : mChangeListeners) {
                // A muted stream maps to onSwitchToAudio and an unmuted one to onSwitchToVideo,
                // for that user's id.
                if (muted) {
                    listener.onSwitchToAudio(uid);
                } else {
                    listener.onSwitchToVideo(uid);
                }
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            XLog.i(TAG, "onConnectionLost");
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            XLog.w(String.valueOf(warn));
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            XLog.e(TAG, String.valueOf(err));
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Collects the uid of each speaker in this report. An empty report still yields an
            // empty list, which is sent as well.
            List<Integer> uids = new ArrayList<>();
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                uids.add(speaker.uid);
            }
            // Every listener gets the same list instance, so a change one listener makes is seen
            // by the listeners after it.
            for (RoomChangeListener listener : mChangeListeners) {
                listener.onVoiceIn(uids);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            XLog.i(TAG, "routing:" + routing);
        }
    };
}
