/*
 * Bridges an application-facing softphone API onto a native conferencing engine, which is reached
 * through the SrengineNative singleton. It also passes that engine's callbacks back to the
 * application's SoftphoneListener. The class is a lazily created singleton, and initialize must
 * run first. It picks the endpoint set for the environment, stores the listener that the callbacks
 * forward to, registers this object with the engine as its observer, and starts an HTTP lookup
 * whose result sets the engine's location. Most outgoing calls pack views and a video flag into a
 * JavaSfuMediaCallArg and pass on the native return code, where 0 means success.
 * Device-registration state lives in default SharedPreferences under "regRelation".
 */
package quamelio.webrtcsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceView;

import quamelio.webrtcsdk.interfaces.CallMode;
import quamelio.webrtcsdk.interfaces.CallType;
import quamelio.webrtcsdk.interfaces.DeviceType;
import quamelio.webrtcsdk.interfaces.PushAdapter;
import quamelio.webrtcsdk.interfaces.RunEnv;
import quamelio.webrtcsdk.interfaces.SipRegisterStatus;
import quamelio.webrtcsdk.interfaces.SoftphoneAdapter;
import quamelio.webrtcsdk.interfaces.SoftphoneCallData;
import quamelio.webrtcsdk.interfaces.SoftphoneCallEvent;
import quamelio.webrtcsdk.interfaces.SoftphoneCallState;
import quamelio.webrtcsdk.interfaces.SoftphoneListener;
import quamelio.webrtcsdk.jni.SrengineNative;
import quamelio.webrtcsdk.jni.XmppObserver;
import quamelio.webrtcsdk.jni.http.HttpAsynCallBack;
import quamelio.webrtcsdk.jni.http.HttpThread;
import quamelio.webrtcsdk.jni.http.PushHandle;
import quamelio.webrtcsdk.jni.http.RelationHandle;
import quamelio.webrtcsdk.jni.http.pexip.AsynGetParticipants;
import quamelio.webrtcsdk.jni.http.pexip.ResultCallBack;
import quamelio.webrtcsdk.jni.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.videoengine.ViERenderer;
import org.webrtc.videoengine.VideoCaptureAndroid;
import org.webrtc.videoengine.VideoCaptureH264Camera;

public class QuameLioSoftphoneAdapter extends AbstractSoftphoneAdapter implements SoftphoneAdapter, XmppObserver,PushAdapter {
	private static final String TAG="SfuAdapter";
	// set once initialize has run; later calls return early
	private	static int inited_cnt = 0;

	/**
	 * Created on first getInstance call and never cleared, so every caller shares one adapter, its
	 * listener and its stored views.
	 */
	private static QuameLioSoftphoneAdapter ms_Instance= null;

	/**
	 * Public and mutable: initialize replaces both base URLs for DEV, DEV_MIN and SIT, and any
	 * other RunEnv keeps these values. setLocation sends its request to paas_api_env, so it must
	 * run after the switch.
	 */
	public static String paas_api_env="https://api-paas.vconf.example/";
	public static String push_env="https://api-push.vconf.example/";

	/**
	 * These five names feed JavaSfuCliInitArg and InitCliSfu. They are rewritten per environment
	 * before use, so reading them before initialize gives the default set.
	 */
	private static String bridgeName="jitsi-videobridge-cn.xmpp.paas.vconf.example";
	private static String focusName="focus99.xmpp.paas.vconf.example";
	private static String mucName="conference.xmpp.paas.vconf.example";
	private static String proxyIP="xmpp.paas.vconf.example";
	private static String statusInfoAddr="videocomponent.xmpp.paas.vconf.example";

	/**
	 * Written only by setSurfaces and read only by acceptToJoinRoom; they stay null until
	 * setSurfaces has been called.
	 */
	private SurfaceView m_localView;
	private SurfaceView m_remoteView;
	/**
	 * Set in initialize before InitCliSfu, so it is in place before the engine receives this
	 * object as observer. The On* callbacks dereference it without a null check.
	 */
	private SoftphoneListener softphoneListener;
	
	/**
	 * Set to 1 by OnOpenCameraError and back to 0 by OnOpenCameraSuccess; static, so it is shared
	 * across any instance.
	 */
	private static int openCameraErrorFlag = 0;

	/**
	 * Private so that getInstance is the only way to obtain the adapter.
	 */
	private QuameLioSoftphoneAdapter(){
		
	}
	
	/**
	 * Synchronized so that two threads racing on the first call cannot create two instances.
	 */
	public synchronized static QuameLioSoftphoneAdapter getInstance() {
		if (ms_Instance == null) {
			ms_Instance = new QuameLioSoftphoneAdapter();
		}
		return ms_Instance;
	}

	@Override
	public boolean initialize(Context context, RunEnv env, String mobileNumber, String hostPort, String stunIpPort,
			SoftphoneListener softphoneListener) throws Exception {
		// Runs before the guard, so the base-class setup repeats on every call even when the rest
		// of initialize is skipped.
		super.initialize(context);
		if(0 != inited_cnt) {
			Log.w(TAG,"initialize is inited ;cnt : " + inited_cnt);
			return true;
		}
		inited_cnt = 1;

		// DEV, DEV_MIN and SIT overwrite all seven endpoint fields together; any other value falls
		// to default and leaves the field initialisers untouched.
		switch (env) {
		case DEV:
			paas_api_env="https://api-paas-dev.vconf.example/";
			push_env="https://api-push-dev.vconf.example/";
			bridgeName="jitsi-videobridge-cn.paas-dev.vconf.example";
			focusName="focus1.paas-dev.vconf.example";
			mucName="conference.paas-dev.vconf.example";
			proxyIP="paas-dev.vconf.example";
			statusInfoAddr="component.paas-dev.vconf.example";
			break;
		case DEV_MIN:
			paas_api_env="https://api-paas-dev.vconf.example/";
			push_env="https://api-push-dev.vconf.example/";
			bridgeName="jitsi-videobridge-cn.paas-dev-min.vconf.example";
			focusName="focus.paas-dev-min.vconf.example";
			mucName="conference.paas-dev-min.vconf.example";
			proxyIP="paas-dev-min.vconf.example";
			statusInfoAddr="component.paas-dev-min.vconf.example";
			break;
		case SIT:
			paas_api_env="https://api-paas-sit.vconf.example/";
			push_env="https://api-push-sit.vconf.example/";
			bridgeName="jitsi-videobridge-cn.paas-sit.vconf.example";
			focusName="focus1.paas-sit.vconf.example";
			mucName="conference.paas-sit.vconf.example";
			proxyIP="paas-sit.vconf.example";
			statusInfoAddr="videocomponent.paas-sit.vconf.example";
			break;
		default:
			break;
		}

		SrengineNative.JavaSfuCliInitArg sfuArg = new SrengineNative.JavaSfuCliInitArg();
		sfuArg.bridgeName = bridgeName;
		sfuArg.focusName = focusName;
		sfuArg.mucName = mucName;
		// Location starts fixed at "cn"; setLocation below may replace it later, once its HTTP
		// reply arrives.
		sfuArg.location = "cn";
		sfuArg.statusInfoAddr = statusInfoAddr;
		this.softphoneListener=softphoneListener;
		SrengineNative.getInstance().InitCliSfu(proxyIP, sfuArg, this);
		// Runs after InitCliSfu because its callback calls SetLocation on the engine. The request
		// runs on its own thread, so initialize returns true before any location is known.
		setLocation();
		return true;
	}

	@Override
	public boolean registerDevice(String username, String user_type, String optcode,String chan_id, String appId) {
			// True unless the stored value is "fail". The value is read before any relation
			// request starts, so a request started here does not change this result. For example,
			// after logOut the stored "reset" gives true.
			String result = getDeviceRegisterInfo(optcode, username, user_type, chan_id, appId);
			return !StringUtil.equals("fail", result);
	}

	/**
	 * Reads "regRelation", defaulting to "fail". When chan_id is non-empty and differs from the
	 * stored value, it starts a RelationHandle with username, optcode, chan_id and appId. For
	 * example, stored "abc" with chan_id "xyz" starts a request, while stored "xyz" does not.
	 */
	private String getDeviceRegisterInfo(String optcode,String username, String user_type,String chan_id, String appId){
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		String result=preferences.getString("regRelation", "fail");

		Log.d(TAG, "regInfo ： " + result);

		// A null or empty chan_id never triggers a request; the stored value is simply returned.
		if(chan_id != null && !"".equals(chan_id)){
			if(StringUtil.equals("fail", result) || !StringUtil.equals(result, chan_id)){
				new RelationHandle(user_type, chan_id, getApplicationContext()).execute(username,optcode,chan_id,appId);
			}
		}
		return result;
	}

	/**
	 * Sends an HTTP request to paas_api_env with an empty second argument and passes the raw reply
	 * body to SetLocation. setError is empty, so on failure SetLocation is not called.
	 */
	private void setLocation(){
		HttpAsynCallBack httpAsynCallBack = new HttpAsynCallBack() {
			@Override
			public void setData(String data) {
				System.out.println("get location="+data);
				SrengineNative.getInstance().SetLocation(data);
			}

			@Override
			public void setError(String error) {

			}
		};
		new HttpThread(httpAsynCallBack, paas_api_env, "").start();
	}

	@Override
	public boolean logIn(String username, String password, boolean ssl) {
		SrengineNative.getInstance().LogInCliSfu(username, password, ssl);
		return true;
	}
	
	/**
	 * Only username and password are used; the host, STUN and network arguments are ignored, and
	 * ssl is always false.
	 */
	@Override
	public boolean logIn(String username, String password, String hostPort,
			String stunIpPort, String internetName, String internettype,
			String internetaddress) {
		SrengineNative.getInstance().LogInCliSfu(username, password, false);
		return true;
	}
	
	@Override
	public boolean logOut() {
		SrengineNative.getInstance().LogOutCliSfu();
		// The context comes from the base-class initialize; without it the preference write is
		// skipped.
		if(getApplicationContext()!=null){
			SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor=preferences.edit();
			// Writing "reset" means the next registerDevice call with a non-empty chan_id sees a
			// mismatch and starts a new relation request. It also returns true, because "reset" is
			// not "fail".
			editor.putString("regRelation", "reset");
			editor.commit();
		}
		return true;
	}
	
	public static String Getcccccccc(String key){
		return SrengineNative.getInstance().Getcccccccc(key);
	}

	@Override
	public int GetJoinConferenceType() {
		return SrengineNative.getInstance().GetJoinConferenceType();
	}

	@Override
	@Deprecated
	public boolean makeCall(String destId, boolean sendVideo,
			SurfaceView localView, SurfaceView remoteView) {
		SrengineNative.JavaSfuMediaCallArg sfuArg = new SrengineNative.JavaSfuMediaCallArg();
		sfuArg.localWnd = localView;
		sfuArg.remoteWnd = remoteView;
		sfuArg.enVideo_ = sendVideo;
		// True only when MakeP2PCall returns 0; the native code itself is discarded.
		return 0 == SrengineNative.getInstance().MakeP2PCall(destId, true,
				sfuArg);
	}

	@Override
	@Deprecated
	public int makeCall_V10(String destId, String type, boolean sendVideo,
			SurfaceView localView, SurfaceView remoteView) {
		SrengineNative.JavaSfuMediaCallArg sfuArg = new SrengineNative.JavaSfuMediaCallArg();
		// This variant passes the local view's SurfaceHolder as localWnd, while the other call
		// variants pass the SurfaceView itself.
		sfuArg.localWnd = localView.getHolder();
		sfuArg.remoteWnd = remoteView;
		sfuArg.enVideo_ = sendVideo;
		int r=SrengineNative.getInstance().MakeP2PCallV10(destId, type, true,
				sfuArg);
		// Both branches return the native code, so 0 means success and any other value is the
		// engine's error code.
		if(r != 0) {
			return r;
		} else {
			return 0;
		}
	}
	
	/**
	 * mTimer doubles as the running flag. Start does nothing while it is non-null, and Stop
	 * cancels it and clears it so a later Start can schedule again.
	 */
	private Timer mTimer = null;
	private BufferedReader temperatureReader = null;
	// polls the CPU thermal zone (millidegrees) every second and reports readings of 80000 or more
	private void StartCheckCpuTemperature() {
		
		Log.w(TAG, "Start check cpu temperature\n");

		if (mTimer == null) {
			mTimer = new Timer();
			// The first run has no delay and later runs come every 1000 ms on the Timer's own
			// thread. UserCheckTemperatureChange("1") is repeated on every tick that reads at or
			// above the threshold.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {							
					String temperature = null;

					 try {
						temperatureReader = new BufferedReader(new InputStreamReader(
							      new FileInputStream("/sys/class/thermal/thermal_zone0/temp")), 1000);
						temperature = temperatureReader.readLine();
						// The inner catch handles a null or non-numeric line from parseInt, so
						// execution still reaches close.
						try {
							if (Integer.parseInt(temperature) >= 80000) {
								Log.w(TAG, "cpu temperature : " + temperature);
								UserCheckTemperatureChange("1");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						temperatureReader.close();
						temperatureReader = null;
					} catch (IOException e) {
						e.printStackTrace();						
					}
				}
			}, 0, 1000);
		}
	}
	
	private void StopCheckCpuTemperature() {
		
		Log.w(TAG, "Stop check cpu temperature\n");
		
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	public int makeCall_V11(String destId, String type, boolean sendVideo,
			SurfaceView localView, SurfaceView remoteView, DeviceType localDeviceType) {
		System.out.println("ab_android, makeCall_V11, localView is " + localView);

		SrengineNative.JavaSfuMediaCallArg sfuArg = new SrengineNative.JavaSfuMediaCallArg();
		sfuArg.localWnd = localView;
		sfuArg.remoteWnd = remoteView;
		sfuArg.enVideo_ = sendVideo;
		// Unlike V10, this passes the SurfaceView and adds the numeric id of localDeviceType,
		// taken from getDeviceTypeId.
		int r=SrengineNative.getInstance().MakeP2PCallV11(destId, type, true,
				sfuArg, localDeviceType.getDeviceTypeId());
		if(r != 0) {
			return r;
		} else {
			return 0;
		}
	}

	@Override
	public int CreateMucConferenceAndJoin(String confName, boolean sendVideo,
			SurfaceView localView) {
		Log.d(TAG, "CreateMucConferenceAndJoin");
		// Only a local window is set here; remote views are attached later per stream through
		// addRemoteView. The native return code is passed back unchanged.
		SrengineNative.JavaSfuMediaCallArg sfuArg = new SrengineNative.JavaSfuMediaCallArg();
		sfuArg.localWnd = localView;
		sfuArg.enVideo_ = sendVideo;
		return SrengineNative.getInstance().CreateMucConferenceAndJoin(confName, true,
						sfuArg);
	}

	@Override
	public int InvitationToMucConference(String mucConference, String[] inviteeList) {
		// Requires a non-null, non-empty array whose first element is non-null; only that first
		// element is checked and logged. For example, {null, "b"} returns -1 without calling the
		// engine.
		if (inviteeList != null && inviteeList.length > 0 && inviteeList[0] != null) {
			Log.d(TAG, "InvitationToMucConference: " + inviteeList[0]);
			return SrengineNative.getInstance().InvitationToMucConference(mucConference, inviteeList);
		} else {
			Log.e(TAG, "InviteeList is null");
			return -1;
		}
	}
	
	@Override
	public String[] GetInviteeSupportMucCall(String[] inviteeList) {
		return SrengineNative.getInstance().GetInviteeSupportMucCALL(inviteeList);
	}

	@Override
	public int CancelMucInvitation(String inviterId,String invitee, int displayType) {
		return SrengineNative.getInstance().CancelMucInvitation(inviterId,invitee, displayType);
	}

	@Override
	public int SendNotifyMessageInConference(int type) {
		return SrengineNative.getInstance().SendNotifyMessageInConference(type);
	}

	@Override
	public void TryConnectConference(String caller, String callee) {
		SrengineNative.getInstance().TryConnectP2PConference(caller, callee);
	}
	@Override
	public void CancelConnectConference(){
		SrengineNative.getInstance().CancelConnectConference();
	}
	@Override
	public boolean closeCall() {
		// True only when CloseP2PCall returns 0.
		return SrengineNative.getInstance().CloseP2PCall() == 0;
	}
	
	@Override
	public void SwapCall(String destId) {
		SrengineNative.getInstance().SwapCall(destId);
	}
	
	@Override
	public void RevokeSwapCall() {
		SrengineNative.getInstance().RevokeSwapCall();
	}

	@Override
	public boolean setSurfaces(SurfaceView localView, SurfaceView remoteView) {
		System.out.println("ab_android, setSurfaces, localView is " + localView);
		this.m_localView = localView;
		this.m_remoteView = remoteView;
		return true;
	}

	@Override
	public boolean joinConference(String confUserName, String siteDomain,
			SurfaceView localView, SurfaceView remoteView, Object imm) {
		SrengineNative.JavaSfuMediaCallArg sfuArg = new SrengineNative.JavaSfuMediaCallArg();
		sfuArg.localWnd = localView;
		sfuArg.remoteWnd = remoteView;
		// Video is always enabled here, and imm is not used. The method returns true whatever
		// StartCallCliSfu does.
		sfuArg.enVideo_ = true;
		SrengineNative.getInstance().StartCallCliSfu(confUserName, siteDomain,
				sfuArg);
		return true;
	}

	@Override
	public boolean closeConference() {
		return SrengineNative.getInstance().StopCallCliSfu() == 0;
	}

	@Override
	public void hangup(String callID) {
		// Stops the SFU call in the same way as closeConference, but drops the result; callID is
		// not passed to the engine.
		SrengineNative.getInstance().StopCallCliSfu();
	}
	
	@Override
	public void reject(String caller, String callee, int ConfType){
		SrengineNative.getInstance().InviteeDeclineInvitationCliSfu(caller, callee, ConfType);
	}
	
	@Override
	public void reject(String caller, String callee, int ConfType, boolean samemainframe){
		// Behaves exactly like the three-argument reject; samemainframe is not used.
		SrengineNative.getInstance().InviteeDeclineInvitationCliSfu(caller, callee, ConfType);
	}

	@Override
	public boolean acceptToJoinRoom(String roomNumber, boolean sendVideo) {
		SrengineNative.JavaSfuMediaCallArg sfuArg = new SrengineNative.JavaSfuMediaCallArg();
		// Relies on setSurfaces having run first; otherwise both windows are null. roomNumber is
		// passed as both the room name and the domain.
		sfuArg.localWnd = m_localView;
		sfuArg.remoteWnd = m_remoteView;
		sfuArg.enVideo_ = sendVideo;
		SrengineNative.getInstance().StartCallCliSfu(roomNumber, roomNumber,
				sfuArg);
		return true;
	}

	@Override
	public void OnWiredHeadset(boolean hasWiredHeadset){
		// The speaker is turned on only when no wired headset is present.
		SrengineNative.getInstance().setSpeaker("id", !hasWiredHeadset);
	}

	@Override
	public void OnReceiveSfuMemberNotify(String bridgeName, String[] userArr) {
		int listSize=userArr.length;
		softphoneListener.OnReceiveSfuMemberNotify(bridgeName,userArr);
	}

	@Override
	public void OnReceiveLeaveSfuRoom(String roomName, String leaver) {
		System.out.println("[SfuAdapter]OnReceiveLeaveSfuRoom : " + leaver);
		softphoneListener.OnReceiveLeaveSfuRoom(roomName, leaver);
	}

	
	@Override
	public int OnLoggingStatus(int status) {
		Log.w(TAG, "OnLoggingStatus:[" + status + "]:\n");
		// Status 0 maps to SUCCESS and any other value to FAILURE; the engine always gets 0 back.
		if (status == 0) {
			softphoneListener.onLogIn(SipRegisterStatus.SUCCESS);
		} else {
			softphoneListener.onLogIn(SipRegisterStatus.FAILURE);
		}
		return 0;
	}

	@Override
	public int OnIncomingOneParticipant(int index) {
		Log.w(TAG, "OnIncomingOneParticipant");
		return 0;
	}

	@Override
	public int OnRemoveOneParticipant(int index) {
		Log.w(TAG, "OnRemoveOneParticipant");
		return 0;
	}

	@Override
	public void OnReceiveMucConferenceStop(String confName) {
		softphoneListener.OnReceiveMucConferenceStop(confName);
	}
	
	@Override
	public int OnAddStream(String streamId) {
		Log.w(TAG, "OnAddStream");
		softphoneListener.OnAddSfuStream(streamId);
		return 0;
	}

	@Override
	public int OnRemoveStream(String streamId) {
		Log.w(TAG, "OnRemoveStream");
		softphoneListener.OnRemoveSfuStream(streamId);
		return 0;
	}

	@Override
    public void OnOpenCameraError() {
		openCameraErrorFlag = 1;
		
		// ResetAndroidContext runs on a new thread, so this callback returns without waiting for
		// the reset.
		Runnable runnable = new Runnable() {  
	        public void run() {  
	            SrengineNative.getInstance().ResetAndroidContext(); 
	        }  
	    };  
	          
	    new Thread(runnable).start();

        Log.w(TAG, "OnOpenCameraError");
	}

	@Override
	public void OnOpenCameraSuccess() {
		openCameraErrorFlag = 0;
        Log.w(TAG, "OnOpenCameraSuccess---");
	}
	
	@Override
	public int OnReceiveInvitation(String inviter, String roomNumber, int type, int dataType) {
		Log.d(TAG, "OnReceiveInvitation: inviter=" + inviter);
		// The second field is left empty; type and dataType are turned into CallType and CallMode,
		// and the event goes out as CALL_INCOMING with a null third argument.
		SoftphoneCallData callData = new SoftphoneCallData(inviter, "",
				CallType.valueOf(type), roomNumber,CallMode.valueOf(dataType));
		
		softphoneListener.onCallEvent(SoftphoneCallEvent.CALL_INCOMING,
				callData, null);
		return 0;
	}

	@Override
	public int OnReceiveInviteeDecline(int type) {
		Log.w(TAG, "---------OnReceiveInviteeDecline");
		softphoneListener.OnReceiveInviteeDecline(type);
		return 0;
	}
	@Override
	public void OnReceiveSfuCancelInvitationNotify(String userName,
			String roomNumber, int state) {
		Log.w(TAG, "---------OnReceiveSfuCancelInvitationNotify");
		softphoneListener.OnReceiveSfuCancelInvitationNotify(userName, roomNumber, state);
	}

	@Override
	public void OnReceiveConnectP2PConferenceOk(String caller, String callee){
		softphoneListener.OnReceiveConnectConferenceOk(caller, callee);
	}
	@Override
	public void OnReceiveSwapCallResult(int swapType){
		softphoneListener.OnReceiveSwapCallResult(swapType);
	}
	@Override
	public void OnReceiveRevokeSwapcallResult(int swapcallResult){
		softphoneListener.OnReceiveRevokeSwapcallResult(swapcallResult);
	}
	@Override
	public void OReceiveConferenceOccurSwapcall(String caller,String callee,String swapcallUser){
		softphoneListener.OReceiveConferenceOccurSwapcall(caller,callee,swapcallUser);
	}

	@Override
	public int OnReceiveInviteeDecline(String type, String roomNumber,
			int ConfType) {
		Log.w(TAG, "---------OnReceiveInviteeDecline");
		softphoneListener.OnReceiveInviteeDecline(type, roomNumber, ConfType);
		return 0;
	}

	@Override
	public int OnReceiveInviteeAccept() {
		Log.w(TAG, "OnReceivenviteeAccept");
		softphoneListener.OnReceiveInviteeAccept();
		return 0;
	}

	@Override
	public int OnReceiveHangUp() {
		Log.w(TAG, "OnReceiveHangUp");
		softphoneListener.OnReceiveHangUp();
		return 0;
	}

	@Override
	public int OnReceiveCancel(String inviteeNumber) {
		softphoneListener.OnReceiveCancel(inviteeNumber);
		return 0;
	}
	@Override
	public int OnReceiveCancel(String inviteeNumber, String roomnumber) {
		softphoneListener.OnReceiveCancel(inviteeNumber, roomnumber);
		return 0;
	}

	@Override
	public void OnReceiveOtherPhoneLogin(long cap) {
		softphoneListener.OnReceiveOtherPhoneLogin(cap);
	}
	@Override
	public SurfaceView CreateVideoRenderer(Context context, boolean isLocal) {
		return ViERenderer.CreateRenderer(context, isLocal);
	}
	
	@Override
	public SurfaceView GetLocalVideoRenderer(Context context) {
		SurfaceView view = null;
		// When config entry 3 is "false", a plain SurfaceView is made and registered as the camera
		// preview; any other value gives the renderer from ViERenderer.
		if(ConfigManager.getInstance().getValue(3).equalsIgnoreCase("false"))
		{
			System.out.println("pymc_getLocalVideoRenderer----------------do not use opengl for local renderer");
			view = new SurfaceView(context);

			// The three listed Build.MODEL values register the preview with
			// VideoCaptureH264Camera, and every other model uses VideoCaptureAndroid. Both the
			// holder and the view are set.
			if(Build.MODEL.equalsIgnoreCase("Hi3798MV100") || Build.MODEL.equalsIgnoreCase("Hi3798MV200") || Build.MODEL.equalsIgnoreCase("rk3288_box"))
			{
				VideoCaptureH264Camera.setLocalPreview(view.getHolder());
				VideoCaptureH264Camera.setLocalPreviewView(view);
			}
			else
			{
				VideoCaptureAndroid.setLocalPreview(view.getHolder());
				VideoCaptureAndroid.setLocalPreviewView(view);
			}
			
		}
		else
		{
			System.out.println("pymc_getLocalVideoRenderer----------------use opengl for local renderer");
			view = ViERenderer.CreateRenderer(context, true);
		}
		return view;
	}

	@Override
	public int OnReceiveXmppSocketCloseEvent(String error) {
		softphoneListener.OnReceiveXmppSocketCloseEvent(error);
		return 0;
	}

	@Override
	public void OnReceiveVideoMuteStatus(boolean videoMuteStatus) {
		softphoneListener.OnReceiveVideoMuteStatus(videoMuteStatus);
	}

	@Override
	public void OnReceiveVideoMuteStatus(String confid, boolean videoMuteStatus) {
		softphoneListener.OnReceiveVideoMuteStatus(confid, videoMuteStatus);
	}

	@Override
	public void OnReceiveAudioMuteStatus(boolean audioMuteStatus) {
		softphoneListener.OnReceiveAudioMuteStatus(audioMuteStatus);
	}

	@Override
	public void OnReceiveAudioMuteStatus(String confid, boolean audioMuteStatus) {
		softphoneListener.OnReceiveAudioMuteStatus(confid, audioMuteStatus);
	}
	
	@Override
	public void OnReceiveInterMuteOrder(boolean isMute) {
		Log.d(TAG, "OnReceiveInterMuteOrder" + isMute);
		// The mute order is applied straight to the local microphone with the literal id "123" and
		// is not forwarded to the listener.
		SrengineNative.getInstance().setMicphoneMute("123", isMute);
	}
	
	@Override
	public void OnReceiveP2PConferenceMediaStatus(int status) {
		Log.d(TAG, "OnReceiveP2PConferenceMediaStatus" + status);
		softphoneListener.OnReceiveP2PConferenceMediaStatus(status);
	}
	@Override
	public void OnReceiveNotifyEvent(int type){
		Log.d(TAG, "OnReceiveNotifyEvent" + type);
		softphoneListener.OnReceiveNotifyEvent(type);
	}

	@Override
	public void pushMessage(HttpAsynCallBack httpAsynCallBack, String account,
			String token, String title, String content, String extra, String msgTypte) {
		// A new PushHandle is made for each call, and the result is delivered through
		// httpAsynCallBack.
		new PushHandle(httpAsynCallBack).push(account,token,title,content,extra,msgTypte);
	}

	@Override
	public void OnReceiveInviteeRing(String caller, String callee) {
		System.out.println("OnReceiveinviteeRing: invitee=" + callee);
		softphoneListener.OnReceiveInviteeRing(caller, callee);
	}
	
	@Override
	public void OnCallStopFinish() {
		softphoneListener.OnCallStopFinish();
	}
	
	@Override
	public void OnInternalErrorReport(int level, int err_code) {
		softphoneListener.OnInternalErrorReport(level, err_code);
	}

	/**
	 * Maps each ConnectionType to 0 through 7, and any other constant to -1.
	 */
	private int ConnectionType2int(NetworkMonitorAutoDetect.ConnectionType connectionType) {
		
		switch (connectionType)
		{
			case CONNECTION_UNKNOWN:     return 0;
			case CONNECTION_ETHERNET:    return 1;
			case CONNECTION_WIFI:        return 2;
			case CONNECTION_4G:          return 3;
			case CONNECTION_3G:          return 4;
			case CONNECTION_2G:         return 5;
			case CONNECTION_BLUETOOTH:   return 6;
			case CONNECTION_NONE:        return 7;
			default:                     return -1;
		}
		
	}
	
	/**
	 * Inverse of ConnectionType2int for 0 through 7. Any other int, including the -1 that
	 * ConnectionType2int can return, becomes CONNECTION_NONE rather than CONNECTION_UNKNOWN: 2
	 * gives WIFI, and 9 gives NONE.
	 */
	static public NetworkMonitorAutoDetect.ConnectionType Int2ConnectionType(int connectionType) {
		
		switch(connectionType)
		{
			case 0: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;
			case 1: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET;
			case 2: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI;
			case 3: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_4G;
			case 4: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_3G;
			case 5: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_2G;
			case 6: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_BLUETOOTH;
			case 7: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE;
		 default: return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE;
		}
	}

	@Override
	public void OnInternalEventReport(int event_code, int param1, int param2) {
		// param2 is read as a connection type only for this log line; the listener receives the
		// raw ints.
		Log.w(TAG, "OnInternalEventReport ===============[" + param2 + "]  [" + Int2ConnectionType(param2) +"]\n");
		softphoneListener.OnInternalEventReport(event_code, param1, param2);
	}
	private AsynGetParticipants asynGetParticipants;
	/**
	 * Each call starts a new AsynGetParticipants thread, and the result arrives through callBack.
	 */
	public void getParticipants(ResultCallBack callBack, String domian, String confName) {
		new AsynGetParticipants(callBack, domian, confName).start();
	}

	@Override
	public void ChangeLocalWndInRunning(Object localWnd) {
		SrengineNative.getInstance().ChangeLocalWndInRunning(localWnd);
	}

	@Override
	public void ChangeRemoteWndInRunning(String id, Object remoteWnd) {
		SrengineNative.getInstance().ChangeRemoteWndInRunning(id, remoteWnd);
	}

	@Override
	public void ForceCaptureRemote(int direct) {
		// Passes direct unchanged to the engine's ForceCaptureRotate.
		SrengineNative.getInstance().ForceCaptureRotate(direct);
	}
	
	@Override
	public void OnNetworkStatsReport(String report) {
		softphoneListener.OnNetworkStatsReport(report);
	}

	@Override
	public void OnBluetoothHeadset(boolean hasHeadset) {
		softphoneListener.OnBluetoothHeadset(hasHeadset);
	}

	@Override
	public void OnVideoStatsReport(String statsString){
		softphoneListener.OnVideoStatsReport(statsString);
	}

	@Override
	public void OnShouldCloseVideoStream(int direct) {
		Log.w(TAG, "current bandwidth is too low,should close video stream\n");
		softphoneListener.OnShouldCloseVideoStream(direct);
	}
	
	@Override
	public void OnNotifyUserOpenHighFidelity(int Bandwidth) {
		// Only logs the bandwidth value; nothing is sent to the listener.
		Log.w(TAG, "OnNotifyUserOpenHighFidelity,user can open high fidelity" + Bandwidth + "\n");
	}

	@Override
	public int addRemoteView(String streamId,Object remoteWnd) {
		// Both view methods return the engine's code unchanged, keyed by stream id.
		return SrengineNative.getInstance().AddVideoStreamCliSfu(streamId,remoteWnd);
	}
	@Override
	public int removeRemoteView(String streamId) {
		return SrengineNative.getInstance().RemoveVideoStreamCliSfu(streamId);
	}

	@Override
	public void UserSetHighFidelityIsOpen(boolean isOpen) {
		SrengineNative.getInstance().UserSetHighFidelityIsOpen(isOpen);
	}

	@Override
	public void UserSetHighFidelityMode(int mode) {
		SrengineNative.getInstance().UserSetHighFidelityMode(mode);
	}

	@Override
	public boolean IsLoggedIn() {
		return false;
	}

	@Override
	public boolean kickMember(String partId) {
		return false;
	}

	@Override
	public boolean muteMember(String partId) {
		return false;
	}

	@Override
	public boolean inviteToConference(String caller, String callee) {
		return false;
	}

	@Override
	public boolean inviteToConferenceAnonymous(String conferenceName) {
		return false;
	}

	@Override
	public List<String> getParticipents() {
		return null;
	}

	@Override
	public SoftphoneStatistics getStatistics(String partId) {
		return null;
	}

	@Override
	public SoftphoneCallInfo getCallInfo(String callId) {
		return null;
	}

	@Override
	public SoftphoneCallState getCallState(String calleeNumber) {
		return null;
	}

	@Override
	public String getCallID(int calleeID) {
		return null;
	}

	@Override
	public void enableLogMode(boolean islogMode, String logPath) {
		
	}

	@Override
	public void logd(String tag, String msg) {
		
	}

	@Override
	public boolean setVideoFrameRate(int frameRate) {
		return false;
	}

	@Override
	public boolean setVideoEncodeBitRate(int bitRate) {
		return false;
	}

	@Override
	public boolean setVoiceEncodeBitRate(int bitRate) {
		return false;
	}

}
