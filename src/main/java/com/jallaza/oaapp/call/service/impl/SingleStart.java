/*
 * Runs the caller side of a one-to-one audio or video call. start records the callee and room id,
 * asks for audio and camera use, joins the room, arms a timeout reminder, and sends a start signal
 * message and a push request. Room events arriving in mRoomChangeListener and busy or refuse
 * replies arriving in onReceiveMessage then move mCallState from dialing through waiting to inCall
 * or end. Every ending path runs endState for teardown and publishes CallDetail snapshots through
 * VideoStateMonitor. All callbacks share the mutable fields of the one instance that getInstance
 * hands out.
 */
package com.jallaza.oaapp.call.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallData;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Message;
import com.jallaza.oaapp.call.bean.PushKitBean;
import com.jallaza.oaapp.call.factory.ReminderFactory;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.GroupRoomService;
import com.jallaza.oaapp.call.service.IMessageChannel;
import com.jallaza.oaapp.call.service.IReminder;
import com.jallaza.oaapp.call.service.IRoom;
import com.jallaza.oaapp.call.service.ISingleStart;
import com.jallaza.oaapp.call.service.OnTimeOutListener;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the call controller and as the single-call signal receiver; start registers it with
 * the message channel.
 */
public class SingleStart implements ISingleStart, IMessageChannel.IReceiver {

    private final static String TAG = "SingleStart";

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ISingleStart sSingleStart;
    /**
     * 通话状态
     */
    CallState mCallState = CallState.end;
    /**
     * 是否带视频
     */
    boolean mNeedVideo;
    /**
     * 需要通讯的人
     */
    String mWhomUid;
    /**
     * 房间号
     */
    private String homeId;
    /**
     * 消息通道，呼叫信令
     */
    private IMessageChannel mMessageChannel;
    /**
     * 超时定时器
     */
    private IReminder mSenderReminder;
    /**
     * 通话时间定时器
     */
    CallTimer mCallTimer;
    /**
     * 通话时间
     */
    long mCallTime;
    /**
     * 通话房间
     */
    IRoom mRoom;
    /**
     * 音频使用权限订阅
     */
    private AudioCameraObservable mAudioCameraObservable;

    /**
     * Double-checked locking: only the first caller, inside the class lock, creates the instance;
     * later calls return it without locking.
     */
    public static ISingleStart getInstance(){
        if(sSingleStart == null){
            synchronized (SingleStart.class) {
                if (sSingleStart == null) {
                    sSingleStart = new SingleStart();
                }
            }
        }
        return sSingleStart;
    }

    @Override
    public void start(final String uid, boolean video) {
        XLog.i(TAG, "start");
        mWhomUid = uid;
        mNeedVideo = video;
        homeId = CallHelper.getSingleRoomId();
        // High-priority claim on both audio and camera. The observable is stored only once
        // granted, so endState can release it; on deny or interrupt it unsubscribes itself and the
        // field keeps its previous value.
        AudioCameraObservable audioCameraObservable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA, AudioCameraPriority.HIGH_PRIORITY);
        audioCameraObservable.denied(BaseApplication.getInstance().getString(R.string.call_tip))
                .subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {
                mAudioCameraObservable = audioCameraObservable;
            }

            @Override
            public void denied(String message) {
                audioCameraObservable.unsubscribe();
            }

            @Override
            public void interrupted() {
                audioCameraObservable.unsubscribe();
            }
        });
        CallTypeManger.getInstanse().setCallType(CallType.singleStart);
        // Stops a timer left over from an earlier call; the reference is not cleared here, and
        // onUserJoined replaces it.
        if (mCallTimer != null) {
            mCallTimer.cancel();
        }
        mMessageChannel = MessageChannel.getInstance();
        // Registers for incoming single-call signals so busy and refuse replies reach
        // onReceiveMessage.
        mMessageChannel.addSingleReceiver(this);
        mCallTime = 0;
        // The dialing state is published before the room is joined, so the UI shows the call at
        // once.
        mCallState = CallState.dialing;
		CallDetail detail  = buildCallDetail(CallDetail.ChangeType.state);
		VideoStateMonitor.getInstance().emitCallChange(detail);

        mRoom = RoomManager.getInstance();
        // The listener is registered before joinRoom so that onJoinSuccess and onUserJoined are
        // not missed.
        mRoom.register(mRoomChangeListener);
        RingManager.getInstance().start();
        /**
         * 设定进入房间后是否为双向视频模式
         */
        if (mNeedVideo) {
            mRoom.enableDoubleSideVideo(true);
        } else {
            mRoom.enableDoubleSideVideo(false);
        }
        // The speaker starts on while ringing; onUserJoined turns it off for audio-only calls.
        getRoom().speaker(true);
        String s = CallHelper.getUid();
        // Without an own uid the method stops here: the room, ring and listener are set up, but
        // nothing is joined, no timeout is armed and no signal or push is sent, so the state stays
        // dialing.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Integer.parseInt throws NumberFormatException if the own uid is not numeric.
        getRoom().joinRoom(homeId, Integer.parseInt(s));
        setTimeOutReminder();
        startMessage();
        startPushKit();
    }

    /**
     * 发起呼叫推送
     */
    private void startPushKit() {
        pushKit(true);
    }

    private void cancelPushKit() {
        pushKit(false);
    }
    /**
     * Sends one push request listing only the callee. callSwitch true announces the call and false
     * withdraws it; style "1" marks video and "0" audio. The response code or error is only
     * logged.
     */
    private void pushKit(boolean callSwitch){
        XLog.i(TAG, "[pushKit]callSwitch:"+callSwitch+"mWhomUid:"+mWhomUid+"homeId:"+homeId
                +"mNeedVideo:"+mNeedVideo+"uid:"+CallHelper.getUid());
        PushKitBean pushKitBean = new PushKitBean();
        List<String> list = new ArrayList<>();
        list.add(mWhomUid);
        pushKitBean.setUserList(list);
        pushKitBean.setChannelId(homeId);
        pushKitBean.setCallSwitch(callSwitch);
        pushKitBean.setInviterID(CallHelper.getUid());
        pushKitBean.setStyle(mNeedVideo?"1":"0");
        ServiceFactory.create(GroupRoomService.class)
                .pushKitForGroup(pushKitBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> XLog.i(TAG, response.getCode()),
                        throwable -> XLog.e(TAG, throwable));
    }


    /**
     * Creates a fresh reminder for each call. Both callbacks check mCallState when they fire,
     * because the call may already be connected or ended.
     */
    private void setTimeOutReminder() {
        mSenderReminder = ReminderFactory.create();
        mSenderReminder.start(new OnTimeOutListener() {
            @Override
            public void onTip() {
                // Once the call is connected or ended, the tip is dropped and the reminder
                // stopped.
                if(mCallState != CallState.dialing && mCallState != CallState.waiting){
                    mSenderReminder.cancel();
                }else {
					CallDetail detail = buildCallDetail(CallDetail.ChangeType.longTip);
					detail.setTip(BaseApplication.getInstance().getString(R.string.call_20s_tip));
					VideoStateMonitor.getInstance().emitCallChange(detail);
                }
            }

            @Override
            public void onTimeOut() {
                // The call is ended as unanswered only while it is still dialing or waiting. The
                // reminder is cancelled in either case.
                if(mCallState == CallState.dialing || mCallState == CallState.waiting){
                    singleTimeOut();
                }
                mSenderReminder.cancel();
            }
        });
    }


    /**
     * Tears down locally, sends the status 1 cancel signal and withdraws the push notification.
     */
    @Override
    public void cancel() {
        endState();
        cancelMessage();
        cancelPushKit();
    }

    /**
     * endState leaves mCallTime untouched, so hangUpMessage still reports the elapsed duration.
     */
    @Override
    public void hangUp() {
        endState();
        hangUpMessage();
    }

    /**
     * Changes only the local room and flag; no signal is sent to the peer.
     */
    @Override
    public void switchAudio() {
        mNeedVideo = false;
        mRoom.enableDoubleSideVideo(false);
    }

    @Override
    public void mute() {
        mRoom.mute();
    }

    @Override
    public void speaker() {
        mRoom.speaker();
    }

    @Override
    public boolean needVideo() {
        return mNeedVideo;
    }

    @Override
    public void switchCamera() {
        mRoom.switchCamera();
    }

    /**
     * The guard keeps a repeated exit from tearing down twice or emitting a duplicate state event.
     * No signal message is sent.
     */
    @Override
    public void exit() {
        if (mCallState != CallState.end) {
            endState();
			VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
        }
    }

    /**
     * mWhomUid must be numeric here; after onUserJoined it holds the uid that actually joined.
     */
    @Override
    public SurfaceView getRemoteView(Context context) {
        return mRoom.getRemoteView(context, Integer.valueOf(mWhomUid));
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return mRoom.getLocalView(context);
    }

    /**
     * Snapshot for a screen opening mid-call, tagged init rather than as a change.
     */
    @Override
    public CallDetail getCallDetail() {
        return buildCallDetail(CallDetail.ChangeType.init);
    }

    /**
     * Common teardown for every ending path. It emits no event itself; the callers publish state
     * afterwards, so their snapshots read end.
     */
    final void endState() {
        if (mAudioCameraObservable != null) {
            mAudioCameraObservable.unsubscribe();
        }
        // The state is set before the timer and reminder are cancelled, so any late timer tick or
        // reminder callback sees end and does nothing further.
        mCallState = CallState.end;
        if (mCallTimer != null) {
            mCallTimer.cancel();
            mCallTimer = null;
        }
        RingManager.getInstance().stop();
        getRoom().exitRoom();
        getRoom().stopLocalView();
        getRoom().unRegister(mRoomChangeListener);
        if (mSenderReminder != null) {
            mSenderReminder.cancel();
        }
        CallTypeManger.getInstanse().setCallType(CallType.none);
    }


    /**
     * Only statuses 3 (busy) and 2 (refused) are handled, and only when their homeId matches the
     * current room; replies about any other room are ignored.
     */
    @Override
    public void onReceiveMessage(Message message, CallData data) {
        XLog.i(TAG,"onReceiveMessage"+"action:"+data.getStatus()+"homeId:"+data.getHomeId());
        // 3: 对方忙线, 2: 对方拒绝
        if (data.getStatus() == 3) {
            if (TextUtils.equals(data.getHomeId(), homeId)) {
                // Answers the busy sender first, then ends the call and shows the busy tip.
                busyMessage(data.getUid() ,data);
                singleBusy();
            }
        } else if (data.getStatus() == 2) {
            if (TextUtils.equals(data.getHomeId(), homeId)) {
                singleRefuse();
            }
        }
    }

    /**
     * Status 0 start signal, stamped with calibrated time and not stored in the local database.
     * The Single never emits, so only exceptions thrown while building or sending reach the
     * logger. Status and displayType match throughout: 0 start, 1 cancel, 3 busy, 4 timeout, 5
     * hang-up.
     */
    private void startMessage() {
        CallData callData = new CallData();
        callData.setStatus(0);
        callData.setHomeId(homeId);
        callData.setUid(Integer.valueOf(CallHelper.getUid()));
        callData.setNeedVideo(mNeedVideo);
        callData.setTimestamp(TimeCalibrator.getIntance().getTime());
        Single.create(emitter -> {
            Context context = BaseApplication.getInstance();
            Message message = getMessageBuilder()
                    .displayType(0)
                    .insertDB(false)
                    .callData(callData)
                    .oldDisplay(context.getString(R.string.call_im_start))
                    .build();
            mMessageChannel.sendMessage(message);
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {}, e -> XLog.e(TAG, e));
    }

    /**
     * Status 1 cancel signal, carrying only the room id in its call data.
     */
    private void cancelMessage() {
        CallData callData = new CallData();
        callData.setStatus(1);
        callData.setHomeId(homeId);
        Single.create(emitter -> {
            Context context = BaseApplication.getInstance();
            Message message = getMessageBuilder()
                    .displayType(1)
                    .weight(1)
                    .callData(callData)
                    .oldDisplay(context.getString(R.string.call_im_cancel))
                    .build();
            mMessageChannel.sendMessage(message);
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {}, e -> XLog.e(TAG, e));
    }

    /**
     * Status 5 hang-up signal carrying the talk time. For example, mCallTime 42 from the last
     * timer tick goes out as duration 42.
     */
    private void hangUpMessage() {
        CallData callData = new CallData();
        callData.setStatus(5);
        callData.setHomeId(homeId);
        Single.create(emitter -> {
            Context context = BaseApplication.getInstance();
            Message message = getMessageBuilder().displayType(5)
                    .weight(1)
                    .callData(callData)
                    .duration(mCallTime)
                    .oldDisplay(context.getString(R.string.call_im_end))
                    .build();
            mMessageChannel.sendMessage(message);
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {}, e -> XLog.e(TAG, e));
    }

    /**
     * Status 4 signal sent after the reminder's onTimeOut ends an unanswered call.
     */
    private void timeOutMessage() {
        CallData callData = new CallData();
        callData.setStatus(4);
        callData.setHomeId(homeId);
        Single.create(emitter -> {
            Context context = BaseApplication.getInstance();
            Message message = getMessageBuilder()
                    .displayType(4)
                    .weight(1)
                    .callData(callData)
                    .oldDisplay(context.getString(R.string.call_im_no_response))
                    .build();
            mMessageChannel.sendMessage(message);
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {}, e -> XLog.e(TAG, e));
    }

    /**
     * The tip event goes out before the end-state event, and both follow endState, so each
     * snapshot shows state end.
     */
    private void singleBusy() {
        endState();

		CallDetail detail = buildCallDetail(CallDetail.ChangeType.tip);
		detail.setTip(BaseApplication.getInstance().getString(R.string.call_tip_busy));
		VideoStateMonitor.getInstance().emitCallChange(detail);
		VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
    }

    private void singleRefuse() {
        endState();
		CallDetail detail = buildCallDetail(CallDetail.ChangeType.tip);
		detail.setTip(BaseApplication.getInstance().getString(R.string.call_tip_refuse));
		VideoStateMonitor.getInstance().emitCallChange(detail);
		VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
    }

    /**
     * The state event is published before the no-response signal is queued on the io thread.
     */
    private void singleTimeOut() {
        endState();
		VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
        timeOutMessage();
    }

    /**
     * Reuses the incoming call data, overwriting its status with 3 and its uid with the own uid,
     * while keeping the sender's homeId and video flag. The reply goes to the sender's uid rather
     * than to mWhomUid.
     */
    private void busyMessage(int uid, CallData callData) {
        callData.setStatus(3);
        callData.setUid(Integer.valueOf(CallHelper.getUid()));
        Single.create(emitter -> {
            UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoById(String.valueOf(uid));
            Message message = new Message.Builder().moduleId(Message.MODULE_ID)
                    .mgsType(Message.SINGLE_CALL)
                    .weight(1)
                    .oldDisplay(BaseApplication.getInstance().getString(R.string.call_im_busy))
                    .iconType(CallHelper.getIconType(callData.isNeedVideo()))
                    .receiver(userInfo.getEmpId())
                    .blockId(callData.getHomeId())
                    .displayType(3)
                    .callData(callData)
                    .build();
            mMessageChannel.sendMessage(message);
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {}, e -> XLog.e(TAG, e));
    }

    /**
     * Maps a numeric uid to the employee id used as the message receiver, through the local user
     * table.
     */
    private String getReceiver(String uid) {
        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance());
        UserInfo userInfo = userDao.getUserInfoById(uid);
        return userInfo.getEmpId();
    }

    /**
     * Fields shared by outgoing call signals. It runs inside the io lambdas, so it reads
     * mNeedVideo, mWhomUid and homeId at send time, including any change onUserJoined made.
     */
    private Message.Builder getMessageBuilder() {
        return new Message.Builder()
                .moduleId(Message.MODULE_ID)
                .mgsType(Message.SINGLE_CALL)
                .oldDisplay(BaseApplication.getInstance().getString(R.string.call_tip_old_display))
                .iconType(CallHelper.getIconType(mNeedVideo))
                .receiver(getReceiver(mWhomUid))
                .blockId(homeId);
    }

    /**
     * Room events during a call; start registers these callbacks and endState unregisters them.
     */
    private RoomChangeListener mRoomChangeListener = new RoomChangeListener() {
        @Override
        public void onUserJoined(int uid) {
            XLog.i(TAG, "onUserJoined" + uid);
            // Set before the timer starts, so the first tick passes the inCall check.
            mCallState = CallState.inCall;
            CallTimer callTimer = new CallTimer();
            mCallTimer = callTimer;
            // Each tick stores the elapsed time and publishes it; the first tick after the state
            // leaves inCall cancels this local timer, even if mCallTimer has since been replaced.
            callTimer.start(time -> {
                if (mCallState == CallState.inCall) {
                    mCallTime = time;

					CallDetail callTimeDetail = buildCallDetail(CallDetail.ChangeType.callTime);
					VideoStateMonitor.getInstance().emitCallChange(callTimeDetail);
                } else {
                    callTimer.cancel();
                }
            });
            RingManager.getInstance().stop();
            mRoom.enableAudio();
            XLog.d(TAG, "whomUid:" + mWhomUid);
            // Switches the peer to the uid that actually joined, used later by getRemoteView,
            // buildCallDetail and the receiver of outgoing messages.
            mWhomUid = String.valueOf(uid);
            XLog.d(TAG, "whomUid:" + mWhomUid);
            CallDetail detail = buildCallDetail(CallDetail.ChangeType.state);
            // Audio-only calls turn off the speaker that start turned on, and the snapshot is
            // corrected to match.
            if(!mNeedVideo){
            	getRoom().speaker(false);
            	detail.setSpeakerOpen(false);
			}
			VideoStateMonitor.getInstance().emitCallChange(detail);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid) {

        }
        // The peer left: the state event goes out before the hang-up tip. No signal is sent, since
        // the peer ended the call.
        @Override
        public void onUserLeave(int uid) {
            XLog.i(TAG, "onUserLeave");
            endState();

			CallDetail state = buildCallDetail(CallDetail.ChangeType.state);
			VideoStateMonitor.getInstance().emitCallChange(state);
			CallDetail tip = buildCallDetail(CallDetail.ChangeType.tip);
			tip.setTip(BaseApplication.getInstance().getString(R.string.call_tip_hangup));
			VideoStateMonitor.getInstance().emitCallChange(tip);
        }

        // The peer dropped video, so the local side stops two-way video and turns off the speaker.
        @Override
        public void onSwitchToAudio(int uid) {

            mRoom.enableDoubleSideVideo(false);
            mNeedVideo = false;

            CallDetail detail = buildCallDetail(CallDetail.ChangeType.switchToAudio);
            getRoom().speaker(false);
            detail.setSpeakerOpen(false);
			VideoStateMonitor.getInstance().emitCallChange(detail);
		}

        @Override
        public void onSwitchToVideo(int uid) {
        }

        // The guard makes a room error after teardown a no-op.
        @Override
        public void error() {
            if (mCallState == CallState.end) {
                return;
            }
            endState();// 通话流程结束

            CallDetail detail = buildCallDetail(CallDetail.ChangeType.state);
            VideoStateMonitor.getInstance().emitCallChange(detail);
        }

        @Override
        public void onVoiceIn(List<Integer> uid) {
        }

        // Joining the room moves dialing to waiting; the reminder keeps running while waiting.
        @Override
        public void onJoinSuccess() {
            XLog.i(TAG, "onJoinSuccess");
            mCallState = CallState.waiting;
            CallDetail detail = buildCallDetail(CallDetail.ChangeType.state);
            VideoStateMonitor.getInstance().emitCallChange(detail);
        }
    };

    /**
     * Creates the room on demand, since endState and buildCallDetail can run before start has
     * assigned it.
     */
    final IRoom getRoom() {
        if (mRoom == null) {
            mRoom = RoomManager.getInstance();
        }
        return mRoom;
    }

	/**
	 * Builds a fresh snapshot from the current fields and room state. mWhomUid must hold a numeric
	 * uid; before start it is null, and Integer.valueOf throws NumberFormatException.
	 */
	final CallDetail buildCallDetail(CallDetail.ChangeType type) {
    	CallDetail callDetail = new CallDetail(type);
    	callDetail.setVideoOpen(mNeedVideo);
    	callDetail.setCallTime(mCallTime);
    	callDetail.setCallState(mCallState);
    	callDetail.setAudioOpen(getRoom().audioOpen());
    	callDetail.setSpeakerOpen(getRoom().speakerOpen());
    	callDetail.setUid(Integer.valueOf(mWhomUid));
    	callDetail.setCallType(CallType.singleStart);
    	return callDetail;
	}

}
