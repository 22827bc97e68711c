/*
 * Callbacks the engine invokes on the app; this interface extends PhoneListener with login,
 * logout, media-state, conference, SFU-stream, statistics and error notifications. The
 * implementation is the listener passed to SoftphoneAdapter.initialize. Several callbacks come as
 * overloads, one carrying a callid or room and one without, and a few return an int to the caller
 * instead of void.
 */
package quamelio.webrtcsdk.interfaces;

public interface SoftphoneListener extends PhoneListener{
	/**
	 * 登录结果
	 * 
	 * @param p_error
	 */
	public void onLogIn(SipRegisterStatus p_error);

	/**
	 * 注销
	 * 
	 * @param sipRegisterCode
	 */
	public void onLogOut(int sipRegisterCode);
	/**
	 * 其他地方登录
	 * */
	public void OnReceiveOtherPhoneLogin(long callid);
	
	/**
	 * 当外放扬声器状态变化时
	 * 
	 * @param callid
	 * @param speakerOn
	 */
	public void onSpeakerOnStateChanged(String callid, boolean speakerOn);
	
	/**
	 * 当麦克风状态变化时
	 * 
	 * @param callid
	 * @param micphoneMuted
	 */
	public void onVoiceStateChanged(String callid, boolean micphoneMuted);
	
	/**
	 * 当前后台摄像头状态变化时
	 * 
	 * @param callid
	 * @param bForegroundCamera
	 */
	public void onForeCameraStateChanged(String callid,boolean bForegroundCamera);
	
	/**
	 * 远端视频状态发生变化时 (隐藏|显示)
	 * 
	 * @param callid
	 * @param remoteVideoDisplayed
	 */
	public void onRemoteVideoDisplayStateChanged(String callid, boolean remoteVideoDisplayed);
	
	/**
	 * 发送切换视频请求的返回状态
	 * 
	 * @param callid
	 */
	public void onVideo(String callid);
	
	/**
	 * 视频静音状态改变时的回调方法，用来对对方视频的隐藏或者显示做处理
	 * 
	 * @param callid
	 * @param muted
	 */
	public void OnReceiveVideoMuteStatus(String callid,boolean muted);
	
	/**
	 * 音频静音状态改变时的回调方法，用来对对方音频的隐藏或者显示做处理
	 * 
	 * @param callid
	 * @param muted
	 */
	public void OnReceiveAudioMuteStatus(String callid, boolean muted);	
	
	/***
	 * 连接服务器的socket关闭时回调
	 ***/
	public int OnReceiveXmppSocketCloseEvent(String p_callid);
	
	public void OnReceiveMucConferenceStop(String strConferenceid);
	
	/**
	 * These overloads take no callid, unlike the two-argument OnReceiveVideoMuteStatus and
	 * OnReceiveAudioMuteStatus above, so they carry no call identity.
	 */
	public void OnReceiveVideoMuteStatus(boolean bMute);
	
	public void OnReceiveAudioMuteStatus(boolean bMute);
	
	/**
	 * Ring and decline notices name the invitee by temporary room id and user id. The decline
	 * overload also carries a reason code and returns an int.
	 */
	public void OnReceiveInviteeRing(String strTempRoomid,String strInviteeUserId);
	
	public int OnReceiveInviteeDecline(String strTempRoomid,String strInviteeUserId,int Reason);

	/**
	 * Int results matched by name to SoftphoneAdapter.SwapCall and RevokeSwapCall.
	 */
	public void OnReceiveSwapCallResult(int result);
	
	public void OnReceiveRevokeSwapcallResult(int result);
	
	/**
	 * Gives both the old and the new callid, so a listener that keys its state by callid can
	 * re-key it.
	 */
	public void OReceiveConferenceOccurSwapcall(String conferenceid,String OldCallid,String NewCallid);
	
	public void OnReceiveConnectConferenceOk(String chid,String pwd);
	
	public void OnReceiveLeaveSfuRoom(String strUserName,String strTempRoomid);
	
	/**
	 * MemberName is an array, so one notice can list several members of the room.
	 */
	public void OnReceiveSfuMemberNotify(String roomid,String[] MemberName);	
	
	public void OnReceiveSfuCancelInvitationNotify(String strTempRoomid,String strInviteeUserName,int nReason);
	
	/**
	 * Stream removal and addition are keyed only by member name, with no room id or callid.
	 */
	public void OnRemoveSfuStream(String MemberName);
	
	public void OnAddSfuStream(String MemberName);
	
	/**
	 * Statistics arrive here as preformatted strings, unlike the SoftphoneStatistics fields that
	 * getStatistics returns.
	 */
	public void OnNetworkStatsReport(String report);
	
	public void OnVideoStatsReport(String report);
	
	public void OnCallStopFinish();
	
	/**
	 * Two OnReceiveCancel overloads; the second adds a username, and both return int.
	 */
	public int OnReceiveCancel(String content);
	
	public int OnReceiveCancel(String content,String username);
	
	public  void OnReceiveInviteeAccept();
	
	/**
	 * Second decline overload, carrying only a stop type and no room or user.
	 */
	public int OnReceiveInviteeDecline(int stoptype);
	
	public void OnReceiveHangUp();
	
	public void OnReceiveNotifyEvent(int nEvent);
	
	public void OnShouldCloseVideoStream(int videoStreamType);
	
	public void OnBluetoothHeadset(boolean connect);
	
	public void OnReceiveP2PConferenceMediaStatus(int nMediaStatus);
	
	/**
	 * Errors and events are keyed by a model type plus an id; nReserve is an extra int slot, and
	 * SrengineNative declares a native OnInternalEventReport with the same three ints.
	 */
	public void OnInternalErrorReport(int nModelType,int nErrorId);
	
	public void OnInternalEventReport(int nModelType,int nEventID,int nReserve);	
}
