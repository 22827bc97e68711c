/*
 * Contract for the SIP and conference side of the SDK. It covers setup with a SipListener,
 * registration, accepting or rejecting calls, MCU conference join and preview, content sharing,
 * and video renderers returned as SurfaceViews. It also defines the small value types and enums
 * passed through those calls.
 */
package quamelio.webrtcsdk.interfaces;

import android.content.Context;
import android.view.SurfaceView;

public interface SipAdapter {

    /**
     * Plain public counters that callers fill field by field. toString puts each on its own line
     * as name=value, for example mOutgoingVoiceBitrate=64 followed by a line break and
     * mIncomingVoiceBitrate=0.
     */
    class SoftphoneStatistics
    {
        public long mOutgoingVoiceBitrate;
        public long mIncomingVoiceBitrate;
        public long mIncomingVoicePacketsReceived;
        public long mIncomingVoicePacketsLost;
        public long mOutgoingVideoBitrate;
        public long mOutgoingVideoFrameRate;
        public long mIncomingVideoBitrate;
        public long mIncomingVideoPacketsReceived;
        public long mIncomingVideoPacketsLost;
        public long mIncomingVideoFrameRate;

        public String toString()
        {
            StringBuffer info = new StringBuffer();
            info.append("mOutgoingVoiceBitrate=" + mOutgoingVoiceBitrate);
            info.append("\nmIncomingVoiceBitrate=" + mIncomingVoiceBitrate);
            info.append("\nmIncomingVoicePacketsReceived=" + mIncomingVoicePacketsReceived);
            info.append("\nmIncomingVoicePacketsLost=" + mIncomingVoicePacketsLost);
            info.append("\nmOutgoingVideoBitrate=" + mOutgoingVideoBitrate);
            info.append("\nmOutgoingVideoFrameRate=" + mOutgoingVideoFrameRate);
            info.append("\nmIncomingVideoBitrate=" + mIncomingVideoBitrate);
            info.append("\nmIncomingVideoPacketsReceived=" + mIncomingVideoPacketsReceived);
            info.append("\nmIncomingVideoPacketsLost=" + mIncomingVideoPacketsLost);
            info.append("\nmIncomingVideoFrameRate=" + mIncomingVideoFrameRate);
            return info.toString();
        }
    }

    /**
     * Per-call flags, printed by toString in the same one-name=value-per-line form.
     */
    class SoftphoneCallInfo
    {
        public boolean bVideoCallType;
        public boolean bMicphoneMuted;
        public boolean bSpeakerOn;
        public boolean bVideoMuted;
        public boolean bForeCamera;
        public boolean bRemoteVideoMuted;
        public boolean isLandingCall;

        public String toString()
        {
            StringBuffer info = new StringBuffer();
            info.append("bVideoCallType=" + bVideoCallType);
            info.append("\nbMicphoneMuted=" + bMicphoneMuted);
            info.append("\nbSpeakerOn=" + bSpeakerOn);
            info.append("\nbVideoMuted=" + bVideoMuted);
            info.append("\nbForeCamera=" + bForeCamera);
            info.append("\nbRemoteVideoMuted=" + bRemoteVideoMuted);
            info.append("\nisLandingCall=" + isLandingCall);
            return info.toString();
        }
    }

    enum ConfRole
    {
        HOST,
        MEMBER
    }

    /**
     * Options for pymc_joinMcuConference; both flags default to false when left unset.
     */
    class McuConferenceArg {
        public boolean enVideo;
        public boolean withRegister;
    }
	/**
	 * Chooses the surface that pymc_setAvcSurfaceZoom adjusts.
	 */
	enum StreamType {
		local,
		remote,
		content
	}
	/**
	 * Passed to pymc_getContentVideoRenderer to pick the send or receive side.
	 */
	enum StreamDirection {
		SEND,
		RECV
	}
	
	boolean pymc_initialize(Context context, SipListener softPhoneListener);

	void pymc_SipRegister(String localIp, String extension, String pwd);

	void pymc_SipUnregister();
	
	void pymc_setSipAddress(String ip, int port, String protocol);
	
	/**
	 * callType and callMode are plain ints. Where they hold CallType or CallMode ids, those enums'
	 * valueOf(int) maps them back and returns null for unknown values.
	 */
	boolean pymc_acceptCall(String callId, int callType, int useType, int callMode);
	
	boolean pymc_rejectCall(String callId, int rejectCode);
	
	boolean pymc_terminateConference();
	
	/**
	 * Each renderer getter builds its SurfaceView from the Context it is given.
	 */
	SurfaceView pymc_getLocalVideoRenderer(Context context);
	
	SurfaceView pymc_getContentVideoRenderer(Context context, StreamDirection dir);
	
	SurfaceView pymc_getRemoteVideoRenderer(Context context);
	
	void pymc_setAvcSurfaceZoom(StreamType streamType, float left, float top, float zoom);

	String pymc_getMcuConferenceStats();

    boolean pymc_startMcuLocalPreview();

    void pymc_stopMcuLocalPreview();

    int pymc_joinMcuConference(String serverIp, McuConferenceArg mcuConfArg,
                               String confId, String userId, int timeout, VideoSize videoSize);

	/**
	 * Returns a boxed Boolean, unlike the primitive booleans elsewhere in this interface.
	 */
	Boolean pymc_startContent(VideoStreamSource eVideoSource, String srcId);

	void pymc_stopContent();

	void pymc_sendPin(String pin);
}
