/*
 * Connects a SIP conference API to a native media engine and turns the engine's callbacks into
 * events for a SipListener. pymc_initialize registers this adapter as the engine's observer and
 * picks a video size from the device model. pymc_joinMcuConference parses the room id, points the
 * engine at a host and starts the call through startCallByProtocol. It then stores the room, name,
 * call id, video flag and rate of the last call. OnCallSipStatus and OnNetworkEventReport read
 * those stored values to stop and redial the call after errors or network changes, and onCallEvent
 * maps native status codes to listener events. The static server settings, the stopSipFinish
 * guard, the redial counter and the disconnect timer are shared by these paths, and getInstance
 * hands out the single adapter.
 */
package quamelio.webrtcsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceView;

import quamelio.webrtcsdk.interfaces.ContentStatus;
import quamelio.webrtcsdk.interfaces.ErrorReason;
import quamelio.webrtcsdk.interfaces.SipAdapter;
import quamelio.webrtcsdk.interfaces.SipListener;
import quamelio.webrtcsdk.interfaces.SipRegisterStatus;
import quamelio.webrtcsdk.interfaces.SoftphoneCallData;
import quamelio.webrtcsdk.interfaces.SoftphoneCallEvent;
import quamelio.webrtcsdk.interfaces.VideoSize;
import quamelio.webrtcsdk.interfaces.VideoStreamSource;
import quamelio.webrtcsdk.jni.SipObserver;
import quamelio.webrtcsdk.jni.SrengineNative;
import quamelio.webrtcsdk.jni.http.pexip.AsynGetParticipants;
import quamelio.webrtcsdk.jni.http.pexip.LoginCallBack;
import quamelio.webrtcsdk.jni.http.pexip.LoginPexipThread;
import quamelio.webrtcsdk.jni.http.pexip.ResultCallBack;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.MediaCodecSimpleDecoder;
import org.webrtc.videoengine.MrCameraController;
import org.webrtc.videoengine.ViERenderer;
import org.webrtc.videoengine.VideoCaptureAndroid;
import org.webrtc.videoengine.VideoCaptureH264Camera;

/**
 * Single adapter instance, made only through getInstance; it also acts as the engine's observer
 * once pymc_initialize has run.
 */
public class QuameLioSipAdapter extends AbstractSoftphoneAdapter implements SipAdapter, SipObserver {

	private static final String TAG = "McuAdapter";
	private SipListener sipListener;
	private static String McuAddr = "test.vendor.example";
	private static String McuProxyAddr;
	/**
	 * Account passed to the native call start and stop, stats and renderer calls. pymc_SipRegister
	 * sets it; it returns to defaultSipAccount on unregister, or on a join without registration.
	 */
	private static String McuUserName = "defaultUser135";
	private static String McuDisplayName;
	private static String McuUserPass = "<mcu-password>";
	private static String McuRoom = "702022";
	private static int McuPort = 5060;
	/**
	 * When false, a join logs in with the default account before dialing.
	 */
	private boolean isSipRegister;
	/**
	 * True after a started or redialed call; network recovery redials only while it is true.
	 */
	private boolean callMcu;
	private static String defaultSipAccount = "default999999";

	/**
	 * Last-call values written by a successful join and read back by every redial path.
	 */
	private String sipLastCallRoomId;
	private SipAdapter.McuConferenceArg sipLastCallArg = new SipAdapter.McuConferenceArg();
	private String sipLastCalldisplayName;
	private String sipLastCallUuid;
	/**
	 * Counts redials after generic call errors; a successful join, a successful terminate and a
	 * remote hang-up reset it to 0.
	 */
	private int sipRepeatCall = 0;
	/**
	 * Static, so only the first initialize in the process configures the native engine.
	 */
	private static int inited_cnt=0;
	private static QuameLioSipAdapter ms_Instance;

	/**
	 * False only while pymc_terminateConference runs. A second terminate during that time returns
	 * false, and a join polls this flag before dialing.
	 */
	private boolean stopSipFinish = true;
	/**
	 * Rate reused by redials; a successful join overwrites it with its callRate.
	 */
	private int sip_callrate = 1024;
	/**
	 * Set by every redial path and cleared only by resetNetworkChanged.
	 */
	private boolean bNetworkChanged = false;

	/**
	 * Committed PIN, appended as "**" plus the PIN to redialed room ids; mcuTempPinCode collects
	 * digits until six are present.
	 */
	private String mcuPinCode ="";
	private String mcuTempPinCode = "";

	/**
	 * Countdown ticks of 1 s. The task first runs after 1 s and decrements on runs 1 to 30, so
	 * network_error is reported on the 31st run, about 31 s after the disconnect.
	 */
	private static int reCallTimeOut = 30;
	/**
	 * Static disconnect and timeout flags shared by OnNetworkEventReport and its timer task.
	 */
	private static boolean isDisconncted = false;
	private static boolean isTimeOut = false;
	
	private  AsynGetParticipants asynGetParticipants;		
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private QuameLioSipAdapter() {
		new String();
	}

	@Override
	public boolean pymc_initialize(Context applicationContext, SipListener sipListener) {
		// The base initialize runs on every call, even when the counter below makes the method
		// return early.
		super.initialize(applicationContext);
		
		// A repeated initialize returns true without registering the observer again or replacing
		// the listener.
		if(inited_cnt != 0){
			Log.w(TAG, "initialize is inited ;cnt : " + inited_cnt);
			return true;
		}
		
		inited_cnt =1;
		
		try {
			// The stored SRV domain goes into config key 10; if reading it throws, the fixed
			// default host is stored instead.
			String domain = readDomain();
			ConfigManager.getInstance().setValue(10,domain) ;
		}catch(Exception e){
			e.printStackTrace() ;
			System.out.println("-----QuameLioSipAdapter.init error will set default SRV domain");
			ConfigManager.getInstance().setValue(10,"tp.vendor.example") ;
		}
		// Registers this adapter for native callbacks; the listener that those callbacks forward
		// to is set on the next line.
		SrengineNative.getInstance().InitCliMcu(this);
		this.sipListener = sipListener;
		callMcu=false;
		
		// The engine's video size depends on the device model: two models get 1920x1080, one other
		// gets 1280x720, and all others get 640x360.
		if(Build.MODEL.equalsIgnoreCase("Hi3798MV100") == true || Build.MODEL.equalsIgnoreCase("Hi3798MV200")== true){
			VideoSize usedVideoSize = VideoSize.VIDEO_SIZE_1920x1080;
			SrengineNative.getInstance().ConfigSrengineForMcu(usedVideoSize.getVideoSizeIndex());
		}else{
			if(Build.MODEL.equalsIgnoreCase("DE3147") == true){
				VideoSize usedVideoSize = VideoSize.VIDEO_SIZE_1280x720;
				SrengineNative.getInstance().ConfigSrengineForMcu(usedVideoSize.getVideoSizeIndex());
			}else{
				VideoSize usedVideoSize = VideoSize.VIDEO_SIZE_640x360;
				SrengineNative.getInstance().ConfigSrengineForMcu(usedVideoSize.getVideoSizeIndex());
			}
		}
		return true;

	}

	@Override
	public void pymc_setSipAddress(String serviceAddress, int servicePort,
			String proxyAddress) {
		McuAddr = serviceAddress;
		McuPort = servicePort;
		McuProxyAddr = proxyAddress;
		// The new address goes to the engine at once, and it is followed by a default-account
		// login each time it changes.
		SrengineNative.getInstance().SetSipAddress(McuAddr, McuPort, McuProxyAddr);
		SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
	}

	@Override
	public boolean pymc_startMcuLocalPreview() {
		if(!isCameraOpen()) {
			SrengineNative.getInstance().ResetAndroidContext();
		}

		// Preview resolution and frame rate depend on the model: 1920x1080 at 30 fps for three
		// models, 1280x720 at 15 fps when isDamaiBox is set, otherwise 640x360 at 20 fps.
		if ((Build.MODEL.equalsIgnoreCase("Hi3798MV100")==true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200")==true)
			|| (Build.MODEL.equalsIgnoreCase("rk3288_box")==true)) {
			return SrengineNative.getInstance().StartLocalPreviewMcu(1920,1080, 30, null);
		} else {
			if (isDamaiBox){
				return SrengineNative.getInstance().StartLocalPreviewMcu(1280,720, 15, null);
			}else{
				return SrengineNative.getInstance().StartLocalPreviewMcu(640,360, 20, null);
			}
		}
	}

	@Override
	public void pymc_stopMcuLocalPreview() {
		System.out.println("-----pymc_stopMcuLocalPreview");
		if(!isCameraOpen()) {
			SrengineNative.getInstance().ResetAndroidContext();
		}
		SrengineNative.getInstance().StopLocalPreviewMcu();
	}

	@Override
	public boolean pymc_terminateConference() {
		// A terminate that is already running makes this call fail rather than stop the call
		// twice.
		if(stopSipFinish == false) {
			System.out.println("closeAvcConference false, close previous not finish");
			return false;
		}
		
		stopSipFinish = false;

		// If the native stop fails, callMcu, the capture flag and the redial counter keep their
		// values.
		boolean ret =  SrengineNative.getInstance().StopCallMcu(McuUserName);
		if (ret == true){	
			callMcu = false;
			VideoCaptureAndroid.SetCallSip(false);
			sipRepeatCall = 0;
		}
		
		// The flag is restored whatever the native result, so a failed stop does not block later
		// joins.
		stopSipFinish = true;
		return ret;

	}
	
	/**
	 * Thread whose run only sets stopSipFinish back to true.
	 */
	class InnerStopSip extends Thread{
		@Override
		public void run() {
			stopSipFinish = true;
		}
	}

	@Deprecated
	public void getParticipants(ResultCallBack callBack, String apiHostURL, String accessToken) {
		new AsynGetParticipants(callBack, apiHostURL, accessToken).start();	
	}

	//SipObserver
	@Override
	public int OnSipRegisterStatus(int status) {
		// 0 maps to SUCCESS; any other value maps to FAILURE. Both carry an empty message.
		if(status == 0) 
			sipListener.onSipRegisterStatusChanged(SipRegisterStatus.SUCCESS, "");
		else
			sipListener.onSipRegisterStatusChanged(SipRegisterStatus.FAILURE, "");
		return 0;
	}

	@Override
	public int OnSipContentStatus(int status) {
		// Codes 0 to 3 map to Idle, Sending, Receiving and NotApplicable; any other code maps to
		// Invalid.
		if(status == 0) 
			sipListener.onContentStatusChanged(ContentStatus.Idle);
		else if(status == 1) 
			sipListener.onContentStatusChanged(ContentStatus.Sending);
		else if(status == 2) 
			sipListener.onContentStatusChanged(ContentStatus.Receiving);
		else if(status == 3) 
			sipListener.onContentStatusChanged(ContentStatus.NotApplicable);
		else 
			sipListener.onContentStatusChanged(ContentStatus.Invalid);

		return 0;
	}

	@Override
	public int OnCallSipStatus(int status) {
		System.out.println("{McuAdapter}----OnCallSipStatus-------1--status="+status);
		// Negative codes are errors. -2, -4 and -5 are reported. -1 and -3 are reported as network
		// errors. -6 stops the call and redials on a background thread. Any other negative code is
		// redialed on this thread up to twice. Codes of 0 or more go straight to onCallEvent.
		if(status < 0){
			if(status == -2 || status ==-4 || status == -5) {
				System.out.println("{McuAdapter}----OnCallSipStatus---------status="+status + ", sipLastCallRoomId=" + sipLastCallRoomId);
				onCallEvent(status, null);
			}else if(status == -1 || status == -3){
				System.out.println("{McuAdapter}----OnCallSipStatus---------status="+status + ", sipLastCallRoomId=" + sipLastCallRoomId);
				onCallEvent(status, null);
				System.out.println("-------------offline.");
				
			} else if(status == -6){
					System.out.println("{McuAdapter}----OnCallSipStatus---------status="+status + ", sipLastCallRoomId=" + sipLastCallRoomId);
					// The stop runs before the redial; if it succeeds it also zeroes
					// sipRepeatCall.
					pymc_terminateConference();	
					// redial the last room over TCP after a short pause
					new Thread(){ 
						@Override
						public void run() { 
							super.run();
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							SrengineNative.JavaMcuMediaCallArg calargs=new SrengineNative.JavaMcuMediaCallArg();
							calargs.enVideo_ = sipLastCallArg.enVideo;
							System.out.println("reCall TCP roomId = " + sipLastCallRoomId);
							int index = sipLastCallRoomId.indexOf('@');
							if(index != -1 ){
								System.out.println("reCall TCP index of @");
								String roomId = sipLastCallRoomId.substring(0,index);
								String url = sipLastCallRoomId.substring(index+1);
								if(url.equals("vendor.example")){
									url = "tp.vendor.example" ;
								}

								if(!mcuPinCode.equalsIgnoreCase("") ){
									roomId += ("**" + mcuPinCode);
								}
								SrengineNative.getInstance().SetSipAddress(url, McuPort, McuProxyAddr);
								SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
								// In this branch the AUTO setting of key 9 means TCP, whereas
								// startCallByProtocol maps AUTO to TLS.
								if (ConfigManager.getInstance().getValue(9).equals("AUTO") == true){
									SrengineNative.getInstance().StartCallMcu(McuUserName, roomId, 3, calargs, 
									  				sipLastCalldisplayName, sipLastCallUuid,sip_callrate, "TCP");	
								}else{
									SrengineNative.getInstance().StartCallMcu(McuUserName, roomId, 3, calargs, 
									  				sipLastCalldisplayName, sipLastCallUuid,sip_callrate, 
									  				ConfigManager.getInstance().getValue(9));									
								}
								
							}else{
								System.out.println("reCall TCP no index of @");
								SrengineNative.getInstance().SetSipAddress(McuAddr, McuPort, McuProxyAddr);
								SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
								String roomId = sipLastCallRoomId;
								if(!mcuPinCode.equalsIgnoreCase("") ){
									roomId += ("**" + mcuPinCode);
								}
								if (ConfigManager.getInstance().getValue(9).equals("AUTO") == true){
									SrengineNative.getInstance().StartCallMcu(McuUserName, roomId, 3, calargs, 
									 				sipLastCalldisplayName, sipLastCallUuid,sip_callrate, "TCP");
								}else{
									SrengineNative.getInstance().StartCallMcu(McuUserName, roomId, 3, calargs, 
									 				sipLastCalldisplayName, sipLastCallUuid,sip_callrate, 
									 				ConfigManager.getInstance().getValue(9));									
								}	
									
							}
							// Set only after the redial request has been sent, so isNetworkChanged
							// reports true even if that redial later fails.
							bNetworkChanged = true;
							callMcu = true;
							SrengineNative.getInstance().ctrlCamera(null, true, null);

						}
					}.start(); 

			}else{
				// Once the counter passes 2, the status is reported instead of redialed. The
				// count is kept across the pymc_terminateConference below.
				sipRepeatCall++;
				 
				// Example: the first generic failure makes the count 1 and redials, the second
				// makes it 2 and redials, and the third makes it 3 and is reported, so each call
				// gets at most two redials.
				if(sipRepeatCall > 2) {
					System.out.println("{McuAdapter}----sipRepeatCall:"+sipRepeatCall);
					onCallEvent(status, null);
					return 0;
				}
				
				System.out.println("{McuAdapter}----OnCallSipStatus-----2----status="+status + ", sipLastCallRoomId=" + sipLastCallRoomId);
				int repeatCount = sipRepeatCall;
				pymc_terminateConference();
				sipRepeatCall = repeatCount;
				
				try {
					// This pause blocks the calling thread for 1 s. The -6 branch waits 2 s on its
					// own thread instead.
					Thread.sleep(1000);
		 		} catch (InterruptedException e) {
		 			e.printStackTrace();
		 		}
				
				//make a call
				SrengineNative.JavaMcuMediaCallArg calargs=new SrengineNative.JavaMcuMediaCallArg();
				calargs.enVideo_ = sipLastCallArg.enVideo;
				int index = sipLastCallRoomId.indexOf('@');
				if(index != -1 ){
					String roomId = sipLastCallRoomId.substring(0,index);
					String url = sipLastCallRoomId.substring(index+1);
					// only the default domain is retried
					if(!url.equals("vendor.example")){
						System.out.println("{McuAdapter}----OnCallSipStatus-----2-1----status="+status );
						onCallEvent(status, null);
						return 0;
					}
					// The single retried domain is always redialed through the tp. host.
					url = "tp.vendor.example" ;
					
					if(!mcuPinCode.equalsIgnoreCase("") ){
						roomId += ("**" + mcuPinCode);
					}
					SrengineNative.getInstance().SetSipAddress(url, McuPort, McuProxyAddr);
					SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
									
					System.out.println("{McuAdapter}----OnCallSipStatus----3-----status="+status );
					startCallByProtocol(McuUserName, roomId, 3, calargs, sipLastCalldisplayName, sipLastCallUuid,sip_callrate);
									
				}else{
						// A room id without a host is redialed on the default address set by
						// pymc_setSipAddress.
						SrengineNative.getInstance().SetSipAddress(McuAddr, McuPort, McuProxyAddr);
						SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
						String roomId = sipLastCallRoomId;
						if(!mcuPinCode.equalsIgnoreCase("") ){
							roomId += ("**" + mcuPinCode);
						}
						System.out.println("{McuAdapter}----OnCallSipStatus-----4----status="+status +",roomId=" + roomId);
								
						startCallByProtocol(McuUserName, roomId, 3, calargs, sipLastCalldisplayName, sipLastCallUuid,sip_callrate);
					}
				
				bNetworkChanged = true;
				callMcu = true;
				 
			}
		} else {
			onCallEvent(status, null);
		}
        return 0;
	}

	//SipObserver
	@Override
	public int OnNewIncomingCall(String remoteUserId, String remoteName, int callId,
			int meetingType) {
		System.out.println("{McuAdapter}----onNewIncomingCall-------userName="+remoteUserId + " remoteUserName:" + remoteName +
			" , callId:"+callId+" ,callType:" + meetingType );
		sipListener.onNewIncomingCall(remoteUserId, remoteName, callId, meetingType);
		
		return 0;
	}

	@Override
	public int OnNotify(String info) {
		System.out.println("{McuAdapter}----OnNotify------domain="+info);
		writeDomain(info);
		return 0;
	}

	@Override
	public int OnNetworkEventReport(int status) {
		System.out.println("{McuAdapter}----OnNetworkEventReport--------" + status);
		System.out.println("*******isDisconnected = " + isDisconncted + "----isTimeOut = " + isTimeOut);
		// Codes 0, 6 and 7 count as a disconnect. Only the first report starts a countdown; later
		// ones return while isDisconncted is set.
		if (status==0 || status==6 || status==7){
			if (isDisconncted){
				return 0;
			}
			isDisconncted = true;
			// The task captures its own timer, so when it fires it cancels only that timer and
			// clears the field only if no newer timer has replaced it.
			final Timer ownTimer = new Timer();
			TimerTask task = new TimerTask() {
				int timeCount = reCallTimeOut;
				@Override
				public void run() {
					if (timeCount>0){
						timeCount--;
					}else{
						System.out.println("CONNECTION_NONE is timeOut");
						onCallEvent(-1,null);
						isDisconncted = false;
						isTimeOut = true;
						ownTimer.cancel();
						synchronized (QuameLioSipAdapter.this) {
							if (timer == ownTimer) {
								timer = null;
							}
						}
					}
				}
			};
			// The timer field is read and replaced only under this lock; any older countdown is
			// cancelled before the new one is stored.
			synchronized (this) {
				if (timer != null){
					timer.cancel();
				}
				timer = ownTimer;
				ownTimer.schedule(task,1000,1000);
			}
		} else {
			// Any other status means the link is back. After a timeout the call is only stopped.
			// Before a timeout the countdown is cancelled and, after 2 s, the last room is
			// redialed if a call is in progress.
			if (isTimeOut){
				// Clearing the flag means the next recovery after a new disconnect takes the
				// countdown path again.
				isTimeOut = false;
				System.out.println("netWork_error timeout will clean callInf");
				pymc_terminateConference();
			}else {
				// Recovery before the timeout cancels the pending network_error report.
				synchronized (this) {
					if (timer!=null){
						timer.cancel();
						timer = null;
					}
				}
				isDisconncted =false;
				// With no active call there is nothing to redial, so only the flags are reset.
				if (!callMcu) {
					return 0;
				}
				Boolean res = pymc_terminateConference();
				System.out.println("pymc_terminateConference = " + res);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				//make a call
				SrengineNative.JavaMcuMediaCallArg calargs=new SrengineNative.JavaMcuMediaCallArg();
				calargs.enVideo_ = sipLastCallArg.enVideo;
				System.out.println("OnNetworkEventReport roomId = " + sipLastCallRoomId);
				// The room id is split and rewritten as in the call-error redial; the PIN is
				// appended the same way.
				int index = sipLastCallRoomId.indexOf('@');
				if(index != -1 ) {
					System.out.println("OnNetworkEventReport index of @");
					String roomId = sipLastCallRoomId.substring(0, index);
					String url = sipLastCallRoomId.substring(index + 1);
					if (url.equals("vendor.example")) {
						url = "tp.vendor.example";
					}
					if (!mcuPinCode.equalsIgnoreCase("")) {
						roomId += ("**" + mcuPinCode);
					}
					SrengineNative.getInstance().SetSipAddress(url, McuPort, McuProxyAddr);
					SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
					// Goes through startCallByProtocol, so AUTO dials over TLS here, unlike the
					// TCP redial for code -6.
					startCallByProtocol(McuUserName, roomId, 3, calargs, sipLastCalldisplayName, sipLastCallUuid, sip_callrate);
				
				}else {
					System.out.println("OnNetworkEventReport no index of @");
					SrengineNative.getInstance().SetSipAddress(McuAddr, McuPort, McuProxyAddr);
					SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
					String roomId = sipLastCallRoomId;
					if (!mcuPinCode.equalsIgnoreCase("")) {
						roomId += ("**" + mcuPinCode);
					}
					startCallByProtocol(McuUserName, roomId, 3, calargs, sipLastCalldisplayName, sipLastCallUuid, sip_callrate);
				}
				bNetworkChanged = true;
				callMcu = true;
				SrengineNative.getInstance().ctrlCamera(null, true
						, null);
			}
		}
		return 0;
	}

	@Override
	public int OnSipCallHungUp() {
		System.out.println("{McuAdapter}----OnSipCallHungUp-----");

		// A remote hang-up stops the preview, clears the call state and the redial counter, then
		// reports CALL_CLOSED with hangup_by_remote.
		pymc_stopMcuLocalPreview();
		callMcu=false;
		VideoCaptureAndroid.SetCallSip(false);
		sipRepeatCall = 0;

		sipListener.onCallEvent(SoftphoneCallEvent.CALL_CLOSED, null, ErrorReason.hangup_by_remote);
		return 0;
	}

	/**
	 * Maps codes to listener events: 0 is established, 1 is ringing, -1 and -3 are network_error,
	 * -2 is rejected_by_remote, -4 and -5 are conference_non_existence. Any other code sends no
	 * event.
	 */
	private void onCallEvent(int status, SoftphoneCallData callData){
		System.out.println("{McuAdapter}----onCallEvent------status="+status);
		if (status == 0) {
			sipListener.onCallEvent(SoftphoneCallEvent.CALL_ESTABLISHED, callData, null);

		} else if(status == -1) { /*CONNECTION_NONE */
			System.out.println("{McuAdapter}----onCallEvent failure------network_error");
			sipListener.onCallEvent(SoftphoneCallEvent.FAILURE, callData, ErrorReason.network_error);

		} else if(status == -2) {
			System.out.println("{McuAdapter}----onCallEvent failure------rejected_by_remote");
			sipListener.onCallEvent(SoftphoneCallEvent.FAILURE, callData, ErrorReason.rejected_by_remote);

		} else if(status == -3) {
			System.out.println("{McuAdapter}----onCallEvent failure------network_error");
			sipListener.onCallEvent(SoftphoneCallEvent.FAILURE, callData, ErrorReason.network_error );

		} else if (status == -4 || status ==-5) {
			System.out.println("{McuAdapter}----onCallEvent------data="+callData);
			
			sipListener.onCallEvent(SoftphoneCallEvent.FAILURE, callData, ErrorReason.conference_non_existence );
			
		} else if(status == 1) { /*CALL_RINGING*/
			System.out.println("{McuAdapter}----onCallEvent ------PEER_RINGING");
			sipListener.onCallEvent(SoftphoneCallEvent.PEER_RINGING, callData, null);
		}
	}

	@Override
	public void pymc_SipRegister(String userName, String userpass, String userDisplayName) {
		// The register flag and account are set as soon as the request is sent; the outcome
		// arrives later through OnSipRegisterStatus.
		SrengineNative.getInstance().LogInCliMcu(userName, userDisplayName, userpass);
		isSipRegister=true;
		McuUserName = userName;
	}

	@Override
	public void pymc_SipUnregister() {
		SrengineNative.getInstance().LogOutCliMcu(McuUserName);
		// After logout the default account is used for later calls, stats and renderers.
		McuUserName = defaultSipAccount;
		isSipRegister=false;
	}

	@Override
	public int pymc_joinMcuConference(
			String roomId, McuConferenceArg arg, String displayName, String callUuid, int callRate, VideoSize videoSize)
	{
	    // Clearing both PIN fields keeps a PIN from an earlier conference out of this call's
	    // redials.
	    mcuPinCode = "";
		mcuTempPinCode = "";

		//Reload the SRV domain before the call
		ConfigManager.getInstance().setValue(10,	readDomain());
		System.out.println("McuAdapter+++++++++++++ReadDomain = "+readDomain());

		//wait for a previous stop to finish
		getInstance();
        int i = 0;
		// Polls up to 25 times at 100 ms, for a 2.5 s wait on a running terminate. When i reaches
		// 25 the wait timed out, but the join still goes ahead.
		for(i = 0; i < 25; i++) {
			if(stopSipFinish) {
				System.out.println("joinAvcConference count= "+ (i + 1));
				break;
			}

			try{
				Thread.sleep(100);
			}catch(Exception e){}
		}

		if(i == 25) {
		  System.out.println("joinAvcConference, last stop not finish ");
		}

		SrengineNative.JavaMcuMediaCallArg calargs = new SrengineNative.JavaMcuMediaCallArg();

		if(!isCameraOpen()) {
			SrengineNative.getInstance().ResetAndroidContext();
		}

		calargs.enVideo_ = arg.enVideo;
		// An unregistered join that does not ask for registration dials with the default account.
		if(arg.withRegister == false && isSipRegister == false) {
			McuUserName = defaultSipAccount;
		}

		// Example: "sip:1234@host" becomes "1234@host"; this is the form stored as the last room.
		if(roomId.startsWith("sip:"))
		    roomId = roomId.substring(4);
		int index = roomId.indexOf('@');
		int ret = 0;
		if(index != -1 ){
			// An id ending in "@", such as "1234@", is dialed whole without changing the SIP
			// address.
			if(roomId.endsWith("@") == true){
				System.out.println("roomId 1"+roomId + "index= "+index);
				ret = startCallByProtocol(McuUserName, roomId, 3, calargs, displayName, callUuid,callRate);
			}else {
				// For "1234@host" the room "1234" is dialed with the SIP address set to host and
				// McuPort. The domain rewrite done by the redial paths is not applied here.
				String tmpRoom = roomId.substring(0, index);
				String url = roomId.substring(index + 1);
				SrengineNative.getInstance().SetSipAddress(url, McuPort, McuProxyAddr);
				if (isSipRegister == false) {
					SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
				}

				System.out.println("McuUserName" + McuUserName + " tmpRoom= " + tmpRoom);
				ret = startCallByProtocol(McuUserName, tmpRoom, 3, calargs, displayName, callUuid, callRate);
			}
		} else {
			SrengineNative.getInstance().SetSipAddress(McuAddr, McuPort, McuProxyAddr);
			if(isSipRegister == false) {
				SrengineNative.getInstance().LogDefaultSip(defaultSipAccount);
			}
			System.out.println("McuUserName"+McuUserName+" roomId= "+roomId);
			ret = startCallByProtocol(McuUserName, roomId, 3, calargs, displayName, callUuid,callRate);
		}

		System.out.println("ret is " + ret);
		// The last room, name, call id, video flag and rate are stored only after a successful start. The
		// redial paths read them back. The stored room keeps its "@host" part but not the "sip:"
		// prefix.
		if(ret >= 0){
			sipLastCallRoomId = roomId;
			sipLastCalldisplayName = displayName;
			sipLastCallUuid = callUuid;
			sipLastCallArg.enVideo = arg.enVideo;
			sipLastCallArg.withRegister = arg.withRegister;

			sip_callrate = callRate;
			callMcu=true;
			sipRepeatCall = 0;
		}
		else
		{
			System.out.println("pymc_joinMcuConference failed. ret is " + ret);
		}
		return ret;
	}

	@Override
	public boolean pymc_acceptCall(String userName, int callId,
			int meeting_type, int callRate) {
		System.out.println("pymc_acceptCall: callId=" + callId + ", callrate=" + callRate);
		// A negative call id returns false without reaching the native engine.
		if(callId < 0)
			return false;
        return SrengineNative.getInstance().AcceptCall(userName, callId, meeting_type, callRate);
	}

	@Override
	public boolean pymc_rejectCall(String userName, int callId) {
		System.out.println("pymc_rejectCall: callId=" + callId);
		if(callId < 0)
			return false;
        // A negative call id returns false without reaching the native engine.
        return SrengineNative.getInstance().RejectCall(userName, callId);
	}

	@Override
	public String pymc_getMcuConferenceStats() {
		return SrengineNative.getInstance().GetStatsForMcu(McuUserName);
	}

	@Override
	public Boolean pymc_startContent(VideoStreamSource vidoe_stream_source, String content_name) {
		System.out.println("pymc_startContent: vidoe_stream_source=" + vidoe_stream_source.toString()+", "+content_name);
		return SrengineNative.getInstance().StartContent(vidoe_stream_source.getIdx(), content_name);
	}
	@Override
	public void pymc_stopContent() {
		System.out.println("pymc_stopContent ");
		SrengineNative.getInstance().StopContent();
	}

	@Override
	public void pymc_sendPin(String pinCode) {
		// Each digit batch goes to the engine at once; the local copy is kept only for redials.
		SrengineNative.getInstance().SendPin(pinCode);

		// Digits are collected across calls, and only a total of exactly 6 characters is
		// committed. For example, "12", "34" and "56" commit "123456" and empty the buffer.
		mcuTempPinCode += pinCode;
		if(mcuTempPinCode.length() == 6){
			mcuPinCode = mcuTempPinCode;
			mcuTempPinCode ="";
		}
	}

	@Override
	public SurfaceView pymc_getLocalVideoRenderer(Context context) {
		SurfaceView ret = null;
		// When config key 3 is "false", a plain SurfaceView goes to the capture class chosen by
		// device model. Otherwise a GL renderer is made and registered as view index 0.
		String useOpenGl = ConfigManager.getInstance().getValue(3);
		System.out.println("pymc_getLocalVideoRenderer----------------useOpenGl="+useOpenGl);
		if(useOpenGl.equalsIgnoreCase("false")) {
			System.out.println("pymc_getLocalVideoRenderer----------------do not use opengl for local renderer");
			ret = new SurfaceView(context);

			if((Build.MODEL.equalsIgnoreCase("Hi3798MV100")==true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200")==true) 
			|| (Build.MODEL.equalsIgnoreCase("rk3288_box")==true)){
				VideoCaptureH264Camera.setLocalPreview(ret.getHolder());	
				VideoCaptureH264Camera.setLocalPreviewView(ret);
			}else{
				VideoCaptureAndroid.setLocalPreview(ret.getHolder());
				VideoCaptureAndroid.setLocalPreviewView(ret);
			}
			

		}
		else {
			System.out.println("pymc_getLocalVideoRenderer----------------use opengl for local renderer");
			ret = ViERenderer.CreateRenderer(context, true);
			System.out.println("----------------opengl for local renderer"+ret+"McuUserName"+McuUserName);
			SrengineNative.getInstance().SetAvcSurfaceView(McuUserName, 0, ret);
		}
		return ret;
	}

	@Override
	public SurfaceView pymc_getRemoteVideoRenderer(Context context) {
		SurfaceView ret = null;

		// On three device models the remote view's holder goes to the hardware decoder; elsewhere
		// a GL renderer is registered as view index 1.
		if((Build.MODEL.equalsIgnoreCase("Hi3798MV100")==true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200")==true) 
			|| (Build.MODEL.equalsIgnoreCase("rk3288_box")==true)){

			ret = new SurfaceView(context);	
			MediaCodecSimpleDecoder.setPeopleSurfaceHolder(ret.getHolder());
			MediaCodecSimpleDecoder.setPeopleSurfaceView(ret);

			
		}else{

			ret = ViERenderer.CreateRenderer(context, true);
			SrengineNative.getInstance().SetAvcSurfaceView(McuUserName, 1, ret);
		}
		return ret;
	}

	@Override
	public SurfaceView pymc_getContentVideoRenderer(Context context, SipAdapter.StreamDirection direction) {
		SurfaceView ret = null;

		// Content uses view index 2. On three device models the holder goes to the camera class
		// with the stream direction mapped to its own RECV or SEND.
		if((Build.MODEL.equalsIgnoreCase("Hi3798MV100")==true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200")==true) 
			|| (Build.MODEL.equalsIgnoreCase("rk3288_box")==true)){
			ret = new SurfaceView(context);

			VideoCaptureH264Camera.setContentSurfaceHolder(ret.getHolder(),direction == SipAdapter.StreamDirection.RECV ? VideoCaptureH264Camera.Direction.RECV:VideoCaptureH264Camera.Direction.SEND );
			VideoCaptureH264Camera.setContentSurfaceView(ret);
		}else{

			ret = ViERenderer.CreateRenderer(context, true);
			SrengineNative.getInstance().SetAvcSurfaceView(McuUserName, 2, ret);
		}
		return ret;
	}



	@Override
	public void pymc_setAvcSurfaceZoom(StreamType streamtType, float zoom,
			float zoomX, float zoomY) {
		// Local, remote and content map to view indexes 0, 1 and 2, matching the renderer
		// registrations; any other type falls back to 0.
		int view_index = 0;
		if(streamtType ==SipAdapter.StreamType.local){
			view_index = 0;
		}else if(streamtType ==SipAdapter.StreamType.remote){
			view_index = 1;
		}
		else if(streamtType ==SipAdapter.StreamType.content){
			view_index = 2;
		}

		SrengineNative.getInstance().SetAvcSurfaceZoom(McuUserName, view_index, zoom, zoomX, zoomY);
	}

	@Deprecated
	public void obtainParticipantList(ResultCallBack callBack, String apiHostURL, String accessToken){
		// The instance is kept so destroyObtainParticipants can release it; getParticipants starts
		// its thread without keeping a reference.
		asynGetParticipants = new AsynGetParticipants(callBack, apiHostURL, accessToken);			
		asynGetParticipants.start();
		
	}

	@Deprecated
	public void loginPexip(LoginCallBack callBack,String apiURL, String key){//访问login
		LoginPexipThread loginThread = new LoginPexipThread(callBack, apiURL, key);
		loginThread.start();
	}

	@Deprecated
	public void destroyObtainParticipants(){
		if(asynGetParticipants != null) {
			asynGetParticipants.destroyResource();
		}
	}

	// set when a call was redialed after a network or call error
	public boolean isNetworkChanged() {
		return bNetworkChanged;
	}
	/**
	 * Clears the flag that the redial paths set.
	 */
	public void resetNetworkChanged()
	{
		bNetworkChanged = false;
	}

    /**
     * Pan and tilt control works only on two device models; other models return -1.
     */
    public int ptzControlForPro(byte pan, byte tilt, byte speed){
        if ((Build.MODEL.equalsIgnoreCase("Hi3798MV100") == true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200") == true)) {
            return MrCameraController.getInstanceLocal().setPTZCtr(pan, tilt, speed);
        } 
        else {
        	return -1;
        }
    }

    /**
     * Zoom-in works only on two device models; other models return -1.
     */
    public int  ptzZoomInForPro(byte speed){
        if ((Build.MODEL.equalsIgnoreCase("Hi3798MV100") == true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200") == true)) {
            return MrCameraController.getInstanceLocal().setZoomInCtr(speed);
        } 
        else {
        	return -1;
        }
    }

    /**
     * Zoom-out works only on two device models; other models return -1.
     */
    public int ptzZoomOutForPro(byte speed){
        if ((Build.MODEL.equalsIgnoreCase("Hi3798MV100") == true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200") == true)) {
            return MrCameraController.getInstanceLocal().setZoomOutCtr(speed);
        } 
        else {
        	return -1;
        }
    }

    /**
     * Profile, frame rate and rate-control settings apply only on two device models; other models
     * return -1.
     */
    public int setProfileCtr(byte profile, byte fps, byte rc){
        if ((Build.MODEL.equalsIgnoreCase("Hi3798MV100") == true) || (Build.MODEL.equalsIgnoreCase("Hi3798MV200") == true)) {
            return MrCameraController.getInstanceLocal().setProfileAndFrameRateCtr(profile, fps, rc);
        } 
        else {
        	return -1;
        }
    }

    /**
     * Returns the domain that OnNotify saved under CALL_SRV_DOMAIN, or the fixed default host if
     * none was saved.
     */
    public String readDomain(){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPrefs.getString("CALL_SRV_DOMAIN", "tp.vendor.example");      
    }

    public int writeDomain(String data){
        System.out.println("writeDomain-----data = " + data);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("CALL_SRV_DOMAIN", data);
        
        // commit writes synchronously; the method returns 0 whatever commit reports.
        editor.commit();
        return 0;
    }

	/**
	 * Transport comes from config key 9: AUTO dials over TLS, and any other value is passed to the
	 * engine unchanged.
	 */
	public int startCallByProtocol(String localDisplayName, String remoteDisplayName, int route, 
	                      SrengineNative.JavaMcuMediaCallArg callArg,String sipLocalDisplayName, String sipCallID, int sipCallRate){
        System.out.println("startCallByProtocol-----protocol = " + ConfigManager.getInstance().getValue(9));
    	if (ConfigManager.getInstance().getValue(9).equals("AUTO") == true){
        	return SrengineNative.getInstance().StartCallMcu(localDisplayName, remoteDisplayName, route, callArg, 
        		sipLocalDisplayName, sipCallID, sipCallRate,"TLS");
        }
        else{
        	return SrengineNative.getInstance().StartCallMcu(localDisplayName, remoteDisplayName, route, callArg, 
        			sipLocalDisplayName, sipCallID, sipCallRate, ConfigManager.getInstance().getValue(9)); 	
        }
    }

	/**
	 * Synchronized lazy creation, so concurrent first calls get the same adapter.
	 */
	public static synchronized QuameLioSipAdapter getInstance(){

			if(ms_Instance == null)
				ms_Instance = new QuameLioSipAdapter();
			return ms_Instance;
	}
	
	// counts down the reconnect timeout after a disconnect
	private Timer timer = null ;
}
