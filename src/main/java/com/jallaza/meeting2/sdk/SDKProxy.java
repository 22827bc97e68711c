/*
 * Wraps the QuameLioSipAdapter so the meeting layer can join, leave and control a conference, and
 * turns the adapter's listener callbacks into the app's own event enums. initialize registers one
 * SipListener whose four callbacks each hand off to a private do* method. Those methods map SDK
 * statuses to ShareEvent, RegisterEvent, CallEvent and ErrorEvent and pass them to the
 * MeetingProxy given at construction, and some also update the MeetingManager singleton. The
 * public control methods call the adapter directly, and the camera and microphone toggles read the
 * adapter's current state instead of keeping any state here.
 */
package com.jallaza.meeting2.sdk;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.meeting2.manager.MeetingProxy;
import com.jallaza.meeting2.sdk.event.CallEvent;
import com.jallaza.meeting2.sdk.event.ErrorEvent;
import com.jallaza.meeting2.sdk.event.RegisterEvent;
import com.jallaza.meeting2.sdk.event.ShareEvent;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

import quamelio.webrtcsdk.QuameLioSipAdapter;
import quamelio.webrtcsdk.interfaces.ContentStatus;
import quamelio.webrtcsdk.interfaces.ErrorReason;
import quamelio.webrtcsdk.interfaces.SipAdapter;
import quamelio.webrtcsdk.interfaces.SipListener;
import quamelio.webrtcsdk.interfaces.SipRegisterStatus;
import quamelio.webrtcsdk.interfaces.SoftphoneCallData;
import quamelio.webrtcsdk.interfaces.SoftphoneCallEvent;
import quamelio.webrtcsdk.interfaces.VideoSize;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * SDK Proxy
 *
 */
public class SDKProxy {

    private static final String TAG = "SDKProxy";

    /**
     * Receives every translated event; it is fixed at construction and never replaced.
     */
    private MeetingProxy meetingProxy;

    // dr.peng Android SDK
    private QuameLioSipAdapter quameLioSipAdapter;

    public SDKProxy(MeetingProxy meetingProxy) {
        this.meetingProxy = meetingProxy;
        // The adapter comes from getInstance rather than being created here.
        this.quameLioSipAdapter = QuameLioSipAdapter.getInstance();
    }

    // 初始化
    public void initialize() {
        XLog.d(TAG, "====initialize===");
        // Each callback only forwards its arguments to a matching private method, so the mapping
        // logic runs on whatever thread the SDK uses for its callbacks.
        quameLioSipAdapter.pymc_initialize(BaseApplication.getInstance(), new SipListener() {
            @Override
            public void onContentStatusChanged(ContentStatus contentStatus) {
                doContentStatusChanged(contentStatus);
            }
            @Override
            public void onNewIncomingCall(String callerID, String call_uuid, int callType,
                                          int codecRate) {
                doNewIncomingCall(callerID, call_uuid, callType, codecRate);
            }
            @Override
            public void onSipRegisterStatusChanged(SipRegisterStatus sipRegisterStatus, String account) {
                doSipRegisterStatusChanged(sipRegisterStatus, account);
            }
            @Override
            public void onCallEvent(SoftphoneCallEvent softphoneCallEvent, SoftphoneCallData softphoneCallData, ErrorReason errorReason) {
                doCallEvent(softphoneCallEvent, softphoneCallData, errorReason);
            }
        });
    }

    // 当内容数据状态改变时(例如XMCC成功发送或接收到内容数据)被调用
    private void doContentStatusChanged(ContentStatus contentStatus) {
        XLog.d(TAG, "====doContentStatusChanged===");
        XLog.d(TAG, "====contentStatus===" + contentStatus);

        // Stays null for any status other than Receiving, Idle or Sending, and that null is still
        // passed to shareContent.
        ShareEvent shareEvent = null;

        // Only Receiving and Idle change the share flag; Sending leaves it as it was, so the flag
        // follows incoming content alone.
        if (ContentStatus.Receiving == contentStatus) {
            shareEvent = ShareEvent.RECEIVING;
            MeetingManager.getInstance().setShowShare(true);
        } else if (ContentStatus.Idle == contentStatus){
            shareEvent = ShareEvent.IDLE;
            MeetingManager.getInstance().setShowShare(false);
        } else if (ContentStatus.Sending == contentStatus){
            shareEvent = ShareEvent.SENDING;
        }

        meetingProxy.shareContent(shareEvent);
    }

    // 当来电呼入时被调用
    private void doNewIncomingCall(String callerID, String call_uuid, int callType,
                                          int codecRate) {
        XLog.d(TAG, "====doNewIncomingCall===");
    }

    // 当SIP服务注册状态改变时被调用
    private void doSipRegisterStatusChanged(SipRegisterStatus sipRegisterStatus, String account) {
        XLog.d(TAG, "====doSipRegisterStatusChanged===");
        XLog.d(TAG, "====sipRegisterStatus===" + sipRegisterStatus.toString());

        // Only SUCCESS counts as registered; every other status is reported as FAILURE.
        RegisterEvent registerEvent = (SipRegisterStatus.SUCCESS == sipRegisterStatus) ? RegisterEvent.SUCCESS :RegisterEvent.FAILURE;

        meetingProxy.meetingRegister(registerEvent);
    }

    // XMCC呼叫相关对象事件变更处理
    private void doCallEvent(SoftphoneCallEvent softphoneCallEvent, SoftphoneCallData softphoneCallData, ErrorReason errorReason) {
        XLog.d(TAG, "====doCallEvent===");
        XLog.d(TAG, "====softphoneCallEvent===" + softphoneCallEvent.toString());
        // Both stay null unless a branch below sets them, so any SoftphoneCallEvent other than the
        // six handled reaches meetingCall as (null, null).
        CallEvent callEvent = null;
        ErrorEvent errorEvent = null;
        if (SoftphoneCallEvent.CALL_OUTGOING == softphoneCallEvent) {
            callEvent = CallEvent.OUTGOING;
        } else if (SoftphoneCallEvent.PEER_RINGING == softphoneCallEvent) {
            callEvent = CallEvent.RINGING;
        } else if (SoftphoneCallEvent.CALL_INCOMING == softphoneCallEvent) {
            callEvent = CallEvent.INCOMING;
        } else if (SoftphoneCallEvent.CALL_ESTABLISHED == softphoneCallEvent) {
            callEvent = CallEvent.ESTABLISHED;
            // The start time is stored and the in-meeting flag set before meetingCall runs, so
            // code reacting to ESTABLISHED already sees both.
            MeetingManager.getInstance().setStartTime(System.currentTimeMillis());
            meetingProxy.setInMeeting(true);
        } else if (SoftphoneCallEvent.FAILURE == softphoneCallEvent) {

            XLog.d(TAG, "====FAILURE.errorReason===" + errorReason.toString());

            callEvent = CallEvent.FAILURE;

            // Only these three reasons map to an ErrorEvent; any other reason reports FAILURE with
            // a null errorEvent.
            if (ErrorReason.conference_non_existence == errorReason) {
                errorEvent = ErrorEvent.CONFERENCE_NON_EXISTENCE;
            } else if (ErrorReason.network_error == errorReason) {
                errorEvent = ErrorEvent.NETWORK_ERROR;
            } else if (ErrorReason.rejected_by_remote == errorReason) {
                errorEvent = ErrorEvent.REJECTED_BY_REMOTE;
            }

        } else if (SoftphoneCallEvent.CALL_CLOSED == softphoneCallEvent) {
            XLog.d(TAG, "====CALL_CLOSED.errorReason===" + errorReason.toString());
            callEvent = CallEvent.CLOSED;

            // A close carries HANGUP_BY_REMOTE only for this reason; any other close reason leaves
            // errorEvent null.
            if (ErrorReason.hangup_by_remote == errorReason) {
                errorEvent = ErrorEvent.HANGUP_BY_REMOTE;
            }
        }
        meetingProxy.meetingCall(callEvent , errorEvent);
    }

    // The SIP server comes from the manifest's MEETING_SIP_HOST meta-data.
    public void setSipAddress() {
        // The host is looked up again on every call, while the port and last argument are
        // constants.
        quameLioSipAdapter.pymc_setSipAddress(getSipHost(), 5060, "");
    }

    private static String getSipHost() {
        try {
            BaseApplication app = BaseApplication.getInstance();
            // Bundle.getString with a default returns that default when the key is absent or
            // mapped to null, so a missing key yields the empty default; a NameNotFoundException
            // is logged and gives the same result.
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("MEETING_SIP_HOST", "");
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e(TAG, e);
            return "";
        }
    }

    public void setActivityContext() {
        // Passes the application context, not an Activity.
        quameLioSipAdapter.setActivityContext(BaseApplication.getInstance());
    }

    // 入会
    public void joinMeeting(String conferenceNumber, String displayName) {

        // XMCC会议入会参数类
        SipAdapter.McuConferenceArg mcuConferenceArg = new SipAdapter.McuConferenceArg();

        // Flag of sending an outgoing call with video attribute.
        mcuConferenceArg.enVideo = true;

        // Flag of making an outgoing call with register, if there is auto register requirement.
        mcuConferenceArg.withRegister = false;

        // XMCC呼叫
        quameLioSipAdapter
                .pymc_joinMcuConference(conferenceNumber, mcuConferenceArg, displayName, "", 1024, VideoSize.VIDEO_SIZE_640x360);
    }

    // 终止当前会议
    public void terminateMeeting() {
        XLog.d(TAG, "====terminateMeeting===");
        quameLioSipAdapter.pymc_terminateConference();
    }

    // 关闭本端视频
    public void stopLocalPreview() {
        XLog.d(TAG, "====stopLocalPreview===");
        quameLioSipAdapter.pymc_stopMcuLocalPreview();
    }

    // 开关摄像头
    public void operateCamera() {
        // The adapter's current camera state decides whether to close or open, so this class keeps
        // no camera flag of its own.
        if (isCameraOpen()) {
            XLog.d(TAG, "====closeCamera===");
            // 关闭摄像头
            quameLioSipAdapter.closeCamera("", "");
        } else {
            XLog.d(TAG, "====openCamera===");
            // 打开摄像头
            quameLioSipAdapter.openCamera(null);
        }
    }

    public boolean isCameraOpen() {
        return quameLioSipAdapter.isCameraOpen();
    }

    // 切换摄像头
    public void switchCamera() {
        // The read-and-flip runs on an RxJava io thread, so switchCamera returns before the camera
        // actually changes.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                if (quameLioSipAdapter.getIsUseBackCamera("")) {
                    XLog.d(TAG, "====setUseBackCamera.false===");
                    quameLioSipAdapter.setUseBackCamera("", false);
                } else {
                    XLog.d(TAG, "====setUseBackCamera.true===");
                    quameLioSipAdapter.setUseBackCamera("", true);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    // 静音
    public void mute() {
        // This toggles rather than always muting: getMicphoneMute decides the branch, so a muted
        // microphone is unmuted and an unmuted one muted.
        if (isMute()) {
            XLog.d(TAG, "====setMicphoneMute.false===");
            quameLioSipAdapter.setMicphoneMute("", false);
        } else {
            XLog.d(TAG, "====setMicphoneMute.true===");
            quameLioSipAdapter.setMicphoneMute("", true);
        }
    }

    public boolean isMute() {
        return quameLioSipAdapter.getMicphoneMute("");
    }

    // 发送PIN码给MCU
    @SuppressLint("CheckResult")
    public void sendPin(final String pin) {

        // A null or empty PIN returns before anything is scheduled.
        if (TextUtils.isEmpty(pin)) {
            return;
        }

        // interval emits 0, 1, 2 and so on one second apart, starting at once, and take stops
        // after one tick per character, so each tick sends the single character at its index; for
        // pin "482" the digits 4, 8 and 2 go out at about 0 s, 1 s and 2 s. The ticks arrive on
        // RxJava's computation scheduler, and errors go to XLog.e.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(pin.length())
                .subscribe(aLong -> {
                    int index = aLong.intValue();
                    quameLioSipAdapter.pymc_sendPin(pin.substring(index ,index+1));
                }, XLog::e);
    }

    public SurfaceView getRemoteVideo() {
        return quameLioSipAdapter.pymc_getRemoteVideoRenderer(BaseApplication.getInstance());
    }

    public SurfaceView getLocalVideo() {
        return quameLioSipAdapter.pymc_getLocalVideoRenderer(BaseApplication.getInstance());
    }

    public SurfaceView getShareVideo() {
        // RECV selects the content stream received from the far end, the one in play while
        // doContentStatusChanged reports RECEIVING.
        return quameLioSipAdapter.pymc_getContentVideoRenderer(BaseApplication.getInstance() , SipAdapter.StreamDirection.RECV);
    }
}
