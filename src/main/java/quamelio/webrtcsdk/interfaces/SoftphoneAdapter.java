/*
 * Defines the softphone engine contract an app drives: initialize it with a Context, a RunEnv, app
 * credentials and a SoftphoneListener, log in, then place, accept, reject or hang up calls and
 * create, join or manage conferences. Calls are named by callid strings, which getCallState,
 * getCallInfo and getStatistics turn into snapshot objects. Views are passed either as SurfaceView
 * or as plain Object. It extends PushAdapter, whose registerDevice it redeclares. The two nested
 * classes are plain mutable holders whose toString prints one name=value pair per line for
 * logging.
 */
package quamelio.webrtcsdk.interfaces;

import android.content.Context;
import android.view.SurfaceView;

import java.util.List;

public interface SoftphoneAdapter extends PushAdapter{
	/**
	 * Protocol kinds; no method declared in this interface takes or returns a ProtocolType.
	 */
	public static enum ProtocolType{
		NONE,
		XMPP,
		SIP,
		H323
	}
	/**
	 * Conference roles; no method declared in this interface takes or returns a ConfRole.
	 */
	public static enum ConfRole{
		HOST,
		MEMBER,
	}
	
	public void logd(String tag,String info);
	/**
	 * Takes the same app id, key and API URL that validateApp accepts, plus the listener that
	 * declares the login and call callbacks. The method is declared to throw Exception, so callers
	 * must handle a failed setup.
	 */
	public boolean initialize(Context context,RunEnv env,String appid,String appkey,String apiurl,SoftphoneListener listeners) throws Exception;
	public boolean setVoiceEncodeBitRate(int nVoiceEncodeBitRate);
	public boolean setVideoEncodeBitRate(int nVideoEncodeBitRate);
	public boolean setVideoFrameRate(int nVideoFrameRate);
	/**
	 * Sets both render surfaces at once, while the call and conference methods also accept views
	 * on each call.
	 */
	public boolean setSurfaces(SurfaceView local,SurfaceView remote);
	public SurfaceView CreateVideoRenderer(Context context,boolean local);
	public SurfaceView GetLocalVideoRenderer(Context context);
	/**
	 * Short overload taking only SIP credentials and the bRegister flag. The seven-argument
	 * overload below instead names every server host.
	 */
	public boolean logIn(String sipUsername,String sipPassword,boolean bRegister);
	public boolean validateApp(String appid,String appkey,String apiurl);
	public boolean logIn(String username, String password,
			String serverHost, String secondaryServerHost, String conferenceHost,
				String groupManagementHost, String bridgeConference);
	public boolean logOut();
	public boolean IsLoggedIn();
	/**
	 * Redeclared from PushAdapter, so push registration can be reached through this type.
	 */
	@Override
	public boolean registerDevice(String userId, String deviceToken, String deviceType, String appId, String reserve);
	public int  SendNotifyMessageInConference(int nMessCont);

	public boolean inviteToConference(String roomid,String inviteid);
	public boolean inviteToConferenceAnonymous(String roomid);
	public int InvitationToMucConference(String roomid, String[] inviteeid);
	/**
	 * Versioned call entry points. _V10 takes the call type as a string plus an invite flag and
	 * returns an int, and _V11 adds a DeviceType. makeCall below only chooses audio or video and
	 * returns a boolean.
	 */
	public int makeCall_V10(String peer, String calltype,boolean bInvite,SurfaceView localViewGroup,SurfaceView remoteViewGroup );
	public int makeCall_V11(String peer, String calltype,boolean bInvite,SurfaceView localViewGroup,SurfaceView remoteViewGroup,DeviceType deviceType);
	public boolean makeCall(String peer,boolean video,SurfaceView localViewGroup,SurfaceView remoteViewGroup);
	/**
	 * SwapCall and RevokeSwapCall return nothing. SoftphoneListener declares
	 * OnReceiveSwapCallResult and OnReceiveRevokeSwapcallResult, each with an int result.
	 */
	public void SwapCall(String callid);
	public void RevokeSwapCall();	
	public int CreateMucConferenceAndJoin(String strConfName,boolean bMainPara,SurfaceView remoteVideoGroup);
	/**
	 * remoteview is an untyped Object given on top of the two SurfaceViews, like the Object views
	 * taken by ChangeRemoteWndInRunning and addRemoteView.
	 */
	public boolean joinConference(String roomid,String roompassword,SurfaceView localViewGroup,SurfaceView remoteViewGroup,Object remoteview);
	public boolean closeConference();
	public void reject(String callid, String peer, int reason);
	/**
	 * Overload with an extra all flag; reason is an int code in both overloads.
	 */
	public void reject(String callid, String peer, int reason,boolean all);
	/**
	 * hangup targets one callid, whereas closeCall and closeConference take no id and report
	 * success as a boolean.
	 */
	public void hangup(String callid);
	public boolean closeCall();
	public boolean acceptToJoinRoom(String strUserName,boolean bAccept);
	public boolean muteMember(String peer);
	public boolean kickMember(String memberId);
	public List<String> getParticipents();
	public void enableLogMode(boolean enable,String dir);
	/**
	 * getCallState maps a callid to one of the six SoftphoneCallState values. getCallInfo and
	 * getStatistics return the holder classes below for the same id, and getCallID yields an id by
	 * index.
	 */
	public SoftphoneCallState getCallState(String callid);
	public SoftphoneCallInfo getCallInfo(String callid);
	public String getCallID(int nIndex);
	public void ForceCaptureRemote(int CaptureRemote);
	public void ChangeLocalWndInRunning(Object localview);
	public void ChangeRemoteWndInRunning(String callid,Object remoteview);
	/**
	 * addRemoteView and removeRemoteView pair by callid and return int codes, unlike the void
	 * ChangeRemoteWndInRunning.
	 */
	public int addRemoteView(String callid, Object remoteview);
	public int removeRemoteView(String callid);
	
    public void UserSetHighFidelityIsOpen(boolean needIsOpen);
    public void UserSetHighFidelityMode(int Mode);
    public int GetJoinConferenceType();
	
    public int CancelMucInvitation(String strUser,String strCallid,int reason);
    public void TryConnectConference(String roomid,String pwd);
    public void CancelConnectConference();
    public String[] GetInviteeSupportMucCall(String[] Callid);
	public SoftphoneStatistics getStatistics(String callid);

	/**
	 * Mutable snapshot of one call's media flags; every field is a public boolean that stays false
	 * until an implementation sets it.
	 */
	public static class SoftphoneCallInfo{
		public boolean bVideoCallType;
		public boolean bMicphoneMuted;
		public boolean bSpeakerOn;
		public boolean bVideoMuted;
		public boolean bForeCamera;
		public boolean bRemoteVideoMuted;
		public boolean isLandingCall;
		/**
		 * Builds seven name=value lines joined by newlines, with no trailing newline. A fresh
		 * instance yields bVideoCallType=false followed by six more lines, ending in
		 * isLandingCall=false.
		 */
		@Override
		public String toString(){
			String super_str = "";
			super_str += "bVideoCallType=" + bVideoCallType;
			super_str += "\nbMicphoneMuted=" + bMicphoneMuted;
			super_str += "\nbSpeakerOn=" + bSpeakerOn;
			super_str += "\nbVideoMuted=" + bVideoMuted;
			super_str += "\nbForeCamera=" + bForeCamera;
			super_str += "\nbRemoteVideoMuted=" + bRemoteVideoMuted;
			super_str += "\nisLandingCall=" + isLandingCall;
			return super_str;
		}
	};
	
	/**
	 * Softphone related statistics.
	 *
	 */
	public static class SoftphoneStatistics{
		/**
		 * 上行音频实际码率
		 */
		public long mOutgoingVoiceBitrate;
		/**
		 * 下行音频实际码率
		 */
		public long mIncomingVoiceBitrate;
		
		/**
		 * 下行音频已收到的包数目
		 */
		public long mIncomingVoicePacketsReceived;
		
		/**
		 * 下行音频包丢失
		 */
		public long mIncomingVoicePacketsLost;
		
		/**
		 * 上行视频实际码率
		 */
		public long mOutgoingVideoBitrate;
		
		/**
		 * 上行视频实际帧率
		 */
		public long mOutgoingVideoFrameRate;
		
		/**
		 * 下行视频实际码率
		 */
		public long mIncomingVideoBitrate;
		
		/**
		 * 下行视频已收到的包数目
		 */
		public long mIncomingVideoPacketsReceived;
		
		/**
		 * 下行视频包丢失
		 */
		public long mIncomingVideoPacketsLost;
		
		/**
		 * 下行视频实际帧率
		 */
		public long mIncomingVideoFrameRate;
		
		/**
		 * Uses the same layout for the ten long counters, each printed in decimal on its own line,
		 * so a fresh instance prints ten lines that all end in =0.
		 */
		@Override
		public String toString(){
			String super_str = "";
			super_str += "mOutgoingVoiceBitrate=" + mOutgoingVoiceBitrate;
			super_str += "\nmIncomingVoiceBitrate=" + mIncomingVoiceBitrate;
			super_str += "\nmIncomingVoicePacketsReceived=" + mIncomingVoicePacketsReceived;
			super_str += "\nmIncomingVoicePacketsLost=" + mIncomingVoicePacketsLost;
			super_str += "\nmOutgoingVideoBitrate=" + mOutgoingVideoBitrate;
			super_str += "\nmOutgoingVideoFrameRate=" + mOutgoingVideoFrameRate;
			super_str += "\nmIncomingVideoBitrate=" + mIncomingVideoBitrate;
			super_str += "\nmIncomingVideoPacketsReceived=" + mIncomingVideoPacketsReceived;
			super_str += "\nmIncomingVideoPacketsLost=" + mIncomingVideoPacketsLost;
			super_str += "\nmIncomingVideoFrameRate=" + mIncomingVideoFrameRate;
			return super_str;
		}
	};
}
