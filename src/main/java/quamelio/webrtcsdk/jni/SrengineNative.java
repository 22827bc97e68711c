/*
 * Java side of the native media engine, built as one instance that is created when the class loads
 * and reached through getInstance. Nearly every method is native, covering engine setup for the
 * MCU and SFU paths, login, P2P and conference calls, window changes, instant messaging and
 * configuration. The few Java methods map call-level requests onto native calls or onto WebRTC's
 * WebRtcAudioManager and VideoCaptureAndroid, and mostly ignore the callid they take. The nested
 * classes are plain field bundles passed into native calls.
 */
package quamelio.webrtcsdk.jni;

import android.content.Context;

import org.webrtc.videoengine.VideoCaptureAndroid;
import org.webrtc.voiceengine.WebRtcAudioManager;

public class SrengineNative
{
	/**
	 * Window and video-flag bundle passed to the MakeP2PCall variants, StartCallCliSfu and
	 * CreateMucConferenceAndJoin; localWnd and remoteWnd are untyped Objects.
	 */
	public static class JavaSfuMediaCallArg {
		public Object localWnd;
		public Object remoteWnd;
		public boolean enVideo_;
	};

	/**
	 * Flag bundle passed to StartCallMcu.
	 */
	public static class JavaMcuMediaCallArg {
		public boolean enVideo_;
		public boolean callWithRegister_;
	}

	/**
	 * Handed to GetRunningInfo, which returns void, so any values can come back only through these
	 * fields.
	 */
	public static class JavaSfuRunningInfo {
		public String roomId;
		public int recVideoDelay;
		public int recVideoPacketLost;
	};

	/**
	 * Init argument for InitCliSfu; the caller fills every string field before the call.
	 */
	public static class JavaSfuCliInitArg {
		public String bridgeName;
		public String focusName;
		public String mucName;
		public String location;
		public String statusInfoAddr;
	}

	/**
	 * Login data bundle passed to ImLogIn.
	 */
	public static class JavaIMCliInitArg {
		public String username;
		public String pwd;
		public String server;
		public String domain;
		public String groupmanagement;
	}

	/**
	 * Set once in the static block below and never reassigned.
	 */
	private static SrengineNative ms_Instance = null;
	public native void UserSetHighFidelityIsOpen(boolean needIsOpen);
    public native void UserSetHighFidelityMode(int Mode);
	public native int CreateMucConferenceAndJoin(String strConfName,boolean bMainPara,JavaSfuMediaCallArg CallWndArg);
	public native void  OnInternalEventReport(int nModelType,int nEventID,int nReserve);
	
	/**
	 * Each newer variant adds arguments: V10 adds a room id, and V11 also adds a p_mode int.
	 */
	public  native int  MakeP2PCall(String username,boolean video,JavaSfuMediaCallArg CallWndArg);	
	public  native int  MakeP2PCallV10(String username,String strRoomid,boolean video,JavaSfuMediaCallArg CallWndArg);
	public  native int  MakeP2PCallV11(String username,String strRoomid,boolean video,JavaSfuMediaCallArg CallWndArg,int p_mode);
	public  native void ConfigSrengineForMcu(int callType);
	public  native int  SendNotifyMessageInConference(int nMessCont);	
	public  native int  InvitationToMucConference(String strSessoinID,String[] Callid);
	public  native void TryConnectP2PConference(String strRoomid,String strPwd);
	public  native void CancelConnectConference();
	
	public  native void SwapCall(String strUserName);
	public  native void RevokeSwapCall();
	/**
	 * Accepting and rejecting take the remote user name rather than a callid.
	 */
	public  native boolean  AcceptCall(String strUser,int videoratio,int p_ProfileMode,int p_MucFlag);
	public  native boolean  RejectCall(String strUser,int p_mode);
	public  native int   CloseCall();
	public  native int  CloseP2PCall();
	public  native int CancelMucInvitation(String conferenceid,String strUserName,int Reason);
	public  native void ChangeLocalWndInRunning(Object localWnd);
	public  native void ChangeRemoteWndInRunning(String callid,Object remoteWnd);
	public  native int  AddVideoStreamCliSfu(String callid,Object remoteWnd);
	public  native int  RemoveVideoStreamCliSfu(String callid);
	public  native void SendInvitationToInviteeCliSfu(String strRoomid,String strInviteeUserName);
	public  native void InviteeDeclineInvitationCliSfu(String strRoomid,String strUserName,int nReason);
	
	public  native boolean  StopCallMcu(String strCid);
	public  native int  LogOutCliSfu();
	public  native int  LogInCliSfu(String strUserName,String strPassword,boolean bCount);
	public  native int  StartCallMcu(String strPeerId,String strVid,int videoRatio,JavaMcuMediaCallArg CallWndArg, 
			String relayUserName, String relayPassword, int relayPort,String relayIp);
	public  native int  StartCallCliSfu(String strUserName,String strPassword,JavaSfuMediaCallArg CallWndArg);
	public  native int  StopCallCliSfu();
	public  native int  LogOutCliMcu(String strCid);
	public  native int  LogInCliMcu(String strUserName,String strPassword,String strCid);
    /**
     * InitCliSfu takes an XmppObserver, while InitCliMcu below takes a SipObserver, so the two
     * paths report through different callback interfaces.
     */
    public native int InitCliSfu(String sipAddr,JavaSfuCliInitArg xmppCliArg,XmppObserver xmppObserver  );
	public native int  InitCommon(Context context);
	public native String[] GetInviteeSupportMucCALL(String[] Callid);
	public native int  GetJoinConferenceType();
	public native void GetRunningInfo(JavaSfuRunningInfo spInfo);
	public native void SetLocation(String local);
	public native void SetDns(String dns, String dns2,int ttl);
	public native void SetDeviceType(String deviceType);
	public native void SetProFileMode(int AppId);
	public native void UserSetWorkEnv(String workEnv);
	public native int 	SetSipAddress(String SiPaddess,int Port,String Pwd);
	public native String GetStatsForMcu(String callid);
	public native int  Invite(String strRoomid);
	public native int  LogDefaultSip(String strRoomid);
    /**
     * Native getter with no callid; the Java overload further down only forwards to it.
     */
    public native int getIsUseBackCamera();
	public native int setUserBackCamera(boolean useBackCamera) ;
	public native void setConfigVar(int idx, String val) ;
	public native String getConfigVar(int idx) ;
	public native String Getcccccccc(String appinfo);
 	public  native void ImLogIn(JavaIMCliInitArg imInitArg);
	public  native int ImUpdateReadState(String strPeerId);
	public  native int ImSendMessage(String strPeerId,String strContent);
	public  native int ImSendExtendMessage(String strPeerId,String strKey,String strValue,String strReserve);
	public  native int ImSendFile(String strPeerId,String strFileId,String strFileWeb,String strFileName,int AddId);
	public  native int ImMUCSendFile(String strRoomid,String strFileId,String strFileWeb,String strFileName,int AddId);
	public  native int ImMUCInvite(String strRoomid,String strSession,String strAdminName);
	public  native int ImMucAddParticipant(String strRoomid,String strUserName);
	public  native int ImMucDeleteGroup(String strRoomid);
	public  native String ImMucCreateGroup(String strRoomname);
	public  native String ImMucGetHistoryMsg(String strRoomname,String strKeyId,String strTime,String strmessageid);
	public  native int ImMUCSendMessage(String strGroup,String strContent);
	public  native String ImMucGetParticipants(String strRoomid);	
	public  native String ImGetHistoryMsg(String strPeerId,String strKeyId,String strTime,String strmessageid,String flag);
	public  native String ImMucGetGroups(String srcuser);
	public  native int ImMucQuitGroup(String groupid,String fromUser);
	public  native int ImMucKick(String groupid,String groupuser);
	public  native int ImSetReadMessage(String strUserName,String strGroup,String strContent);
	public  native void ImDeclineInvitation(String strUserName,String strPwd);
	public  native int ImRecvFile(String strFileUrl,String strFileName,String strType);
	public  native int ImMUCKick(String strRoomid,String strAdminName);	
	public  native String ImSQLSelect(String strsql);
	public  native int ImGetMessageCount(String userid);
	public  native String ImGetMessageRecords(String sender,String receiver,String content,String timestamp);
	public  native int ImGetUnreadMessageNumber(String strRoomName,String  tableName);
	public  native void SendPin(String strPin);
	public  native int ImInsertMessageRecord(String strRecord);
	public  native String ImGetMessageRecords2(String sender, int nPage, String tableName, String content);
	public  native void ImJoinTestRoom(String strRoomId);
	public  static native void ImStartChat();
	public  static native void ImStopChat();
	public  native void ImSetDBFileFolder(String strFlodername);	
	/**
	 * Native registration behind the public ImSetListener wrapper.
	 */
	public  native int  ImSetListenerNative(ImListener listener);	
	public  native void ResetAndroidContext();	
	public  native void SetAndroidContext(Object jvm,Object app,Object utils); 
	public  native void SetUseDaMai(boolean use,boolean Debug);

	// breakpad, for dump
	public static native void InitBreakpad(String dir);

	// load library
	static {
		// The three libraries load in this order before the instance is created, so native calls
		// made through getInstance find them loaded. If any load throws, class initialization
		// fails and the class cannot be used.
		System.loadLibrary("native_interface_so");
		System.loadLibrary("tvqe");
		System.loadLibrary("license");		

		// init instance
		ms_Instance = new SrengineNative();
	}

	/**
	 * Returns the instance built during class initialization; it is non-null once the class has
	 * loaded, because loading fails outright otherwise.
	 */
	public static SrengineNative getInstance() {
		return ms_Instance;
	}

	/**
	 * Mutes the recording stream natively, then announces the state with videoMute false and
	 * audioMute equal to mute. callId is ignored, and 0 is returned whatever the native calls
	 * report.
	 */
	public int setMicphoneMute(String callId, boolean mute) {
		audioRecordStreamMute(mute);
		sendAVMuteStatus(false, mute);
		return 0;
	}

	/**
	 * Switches the speakerphone through WebRtcAudioManager's singleton and ignores callid. It
	 * returns 0 when the singleton exists and -1 when getInstance gives null.
	 */
	public int setSpeaker(String callid, boolean speaker) {
		WebRtcAudioManager webRtcAudioManager = WebRtcAudioManager
				.getInstance();
		if (webRtcAudioManager != null) {
			webRtcAudioManager.setSpeakerphoneOn(speaker);
			return 0;
		}
		return -1;
	}

	/**
	 * With no manager it reports false, which cannot be told apart from the speaker being off.
	 */
	public boolean getSpeaker(String callid) {
		WebRtcAudioManager webRtcAudioManager = WebRtcAudioManager
				.getInstance();
		if (webRtcAudioManager != null) {
			return webRtcAudioManager.getSpeakerphoneOn();
		}
		return false;
	}

	/**
	 * Reads the native record-stream mute flag that setMicphoneMute sets; callid is unused.
	 */
	public boolean getMicphoneMute(String callid) {
		return getAudioRecordStreamMute();
	}

	/**
	 * Forwards to the native setUserBackCamera and drops its int result.
	 */
	public void setUseBackCamera(String callid, boolean useBackCamera) {
		setUserBackCamera(useBackCamera);
	}

	public int getIsUseBackCamera(String callid) {
		return getIsUseBackCamera();
	}

	/**
	 * Passes null as openCamera's reserve and this method's reserve as its cameraIndex. It then
	 * reports video muted exactly when ctl is false and audio unmuted, so ctl true opens the
	 * camera and sends (false, false).
	 */
	public void ctrlCamera(String callid, boolean ctl, String reserve) {
		openCamera(null, ctl, reserve);
		sendAVMuteStatus(true, !ctl);
	}

	public int localCameraStatus() {
		return getCameraStatus();
	}

	/**
	 * Calls a static WebRtcAudioManager method, so unlike setSpeaker it needs no instance.
	 */
	public void setUserSpeakerSetting(boolean speakerMode) {
		WebRtcAudioManager.setUserSpeakerSetting(speakerMode);
	}

	/**
	 * Sets a static flag on VideoCaptureAndroid.
	 */
	public void setIsTVBox(boolean isTVBox) {
		VideoCaptureAndroid.setTVBox(isTVBox);
	}

	/**
	 * Public wrapper that returns the native registration's int result unchanged.
	 */
	public int ImSetListener(ImListener imListener) {
		return ImSetListenerNative(imListener);
	}

        public native void  SetAvcSurfaceView(String callid,int p_mode,Object p_Wnd);
	
	/**
	 * Separate static create and release pairs exist for the MCU engine and the SFU engine.
	 */
	public static native int CreateSrengineForMcu() ;
	
	public static native int ReleaseSrengineForMcu();
	
	public static native int CreateSrengineForSfu();
	
	public static native int ReleaseSrengineForSfu();

	public native boolean StartLocalPreviewMcu(int width, int height,int deviceId, Object view);
	
	public native void StopLocalPreviewMcu();
	
	public native boolean StartContent(int videoSource, String path);
	
	public native void StopContent();

	public native void ForceCaptureRotate(int rotation);
	
	public native int UserSettingResolution(int videoSize);
	
	/**
	 * The parameter is named xmppObserver but is typed SipObserver.
	 */
	public native int InitCliMcu(SipObserver xmppObserver);
	
	/**
	 * Record-stream and output-stream mutes are separate flags, each with its own getter.
	 */
	public native int audioRecordStreamMute(boolean mute);

	public native int audioOutputStreamMute(boolean mute);

	public native boolean getAudioRecordStreamMute();

	public native boolean getAudioOutputStreamMute();
	
	/**
	 * Video comes first, then audio; setMicphoneMute fixes the video flag to false, and ctrlCamera
	 * fixes the audio flag to false.
	 */
	public native void sendAVMuteStatus(boolean videoMute,	boolean audioMute);
	
	/**
	 * Parameter order is reserve, open, cameraIndex.
	 */
	public native void openCamera(String reserve, boolean open,	String cameraIndex);
			 
	public native int getCameraStatus();
	
	public native void setConfigNativeListener(ConfigNativeListener configNativeListener);

	/** surfaceview mirror modify **/
	public native void SetAvcSurfaceZoom(String callId, int isSelfSurface,
			float xZoom, float yZoom, float coordiDx);
}
