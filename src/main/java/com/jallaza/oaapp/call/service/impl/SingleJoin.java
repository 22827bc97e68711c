package com.jallaza.oaapp.call.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallData;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Message;
import com.jallaza.oaapp.call.factory.ReminderFactory;
import com.jallaza.oaapp.call.present.Call2Activity;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.IMessageChannel;
import com.jallaza.oaapp.call.service.IReminder;
import com.jallaza.oaapp.call.service.IRoom;
import com.jallaza.oaapp.call.service.ISingleJoin;
import com.jallaza.oaapp.call.service.OnTimeOutListener;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The called side of a one-to-one call. init registers for call messages; an invitation (status 0) rings
 * here and opens the call screen, or is answered busy while another call runs. State moves from end to
 * ringing, dialing (accept), inCall (the caller is met in the room), and back to end.
 */
public class SingleJoin implements ISingleJoin, IMessageChannel.IReceiver {
    private static final String TAG = "SingleJoin";
    private static ISingleJoin sSingleJoin;

    CallState mCallState = CallState.end;
    boolean mNeedVideo;
    /**
     * The caller's uid, from the invitation.
     */
    int mCallerUid;
    String mHomeId;
    private IMessageChannel mMessageChannel;
    private IReminder mReminder;
    private IRoom mRoom;
    CallTimer mCallTimer;
    long mCallTime;

    public static ISingleJoin getInstance() {
        if (sSingleJoin == null) {
            synchronized (SingleJoin.class) {
                if (sSingleJoin == null) {
                    sSingleJoin = new SingleJoin();
                }
            }
        }
        return sSingleJoin;
    }

    private SingleJoin() {
    }

    @Override
    public void init() {
        messageChannel().addSingleReceiver(this);
    }

    @Override
    public void onReceiveMessage(Message message, CallData data) {
        XLog.i(TAG, "onReceiveMessage action:" + data.getStatus() + " homeId:" + data.getHomeId());
        if (data.getStatus() == 0) {
            if (CallHelper.isExpired(data.getTimestamp())) {
                return;
            }
            if (CallTypeManger.getInstanse().isCalling()) {
                // Another call runs here: the caller is told this side is busy.
                reply(3, data.getUid(), data.getHomeId(), data.isNeedVideo());
                return;
            }
            ring(data);
        } else if (TextUtils.equals(data.getHomeId(), mHomeId) && mCallState != CallState.end) {
            // 1 cancelled, 4 no response, 5 hung up: the caller has ended this call.
            if (data.getStatus() == 1 || data.getStatus() == 4 || data.getStatus() == 5) {
                end();
                CallDetail tip = buildCallDetail(CallDetail.ChangeType.tip);
                tip.setTip(BaseApplication.getInstance().getString(data.getStatus() == 1 ? R.string.call_tip_cancel : R.string.call_tip_hangup));
                VideoStateMonitor.getInstance().emitCallChange(tip);
                VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
            }
        }
    }

    private void ring(CallData data) {
        CallTypeManger.getInstanse().setCallType(CallType.singleJoin);
        mCallState = CallState.ringing;
        mHomeId = data.getHomeId();
        mCallerUid = data.getUid();
        mNeedVideo = data.isNeedVideo();
        mCallTime = 0;
        getRoom().speaker(true);
        RingManager.getInstance().start();
        mReminder = ReminderFactory.create();
        mReminder.start(new OnTimeOutListener() {
            @Override
            public void onTip() {
            }

            @Override
            public void onTimeOut() {
                mReminder.cancel();
                if (mCallState == CallState.ringing) {
                    exit();
                }
            }
        });
        Call2Activity.singleCall(BaseApplication.getInstance(), CallType.singleJoin.ordinal(),
                String.valueOf(mCallerUid), mNeedVideo);
    }

    @Override
    public void accept() {
        if (mCallState != CallState.ringing) {
            return;
        }
        mCallState = CallState.dialing;
        RingManager.getInstance().stop();
        if (mReminder != null) {
            mReminder.cancel();
        }
        getRoom().enableDoubleSideVideo(mNeedVideo);
        getRoom().enableAudio();
        getRoom().register(mRoomChangeListener);
        getRoom().joinRoom(mHomeId, Integer.parseInt(CallHelper.getUid()));
        VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
    }

    @Override
    public void refuse() {
        if (mCallState == CallState.end) {
            return;
        }
        reply(2, mCallerUid, mHomeId, mNeedVideo);
        end();
    }

    @Override
    public void hangUp() {
        if (mCallState == CallState.end) {
            return;
        }
        reply(5, mCallerUid, mHomeId, mNeedVideo);
        end();
    }

    @Override
    public void exit() {
        if (mCallState != CallState.end) {
            end();
            VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
        }
    }

    @Override
    public void mute() {
        getRoom().mute();
    }

    @Override
    public void speaker() {
        getRoom().speaker();
    }

    @Override
    public void switchAudio() {
        mNeedVideo = false;
        getRoom().enableDoubleSideVideo(false);
    }

    @Override
    public void switchCamera() {
        getRoom().switchCamera();
    }

    @Override
    public boolean needVideo() {
        return mNeedVideo;
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return getRoom().getLocalView(context);
    }

    @Override
    public SurfaceView getRemoteView(Context context) {
        return getRoom().getRemoteView(context, mCallerUid);
    }

    @Override
    public CallDetail getCallDetail() {
        return buildCallDetail(CallDetail.ChangeType.init);
    }

    @Override
    public int getCallerUid() {
        return mCallerUid;
    }

    /**
     * Leaves the room and resets everything the call set up.
     */
    final void end() {
        mCallState = CallState.end;
        RingManager.getInstance().stop();
        if (mReminder != null) {
            mReminder.cancel();
            mReminder = null;
        }
        if (mCallTimer != null) {
            mCallTimer.cancel();
            mCallTimer = null;
        }
        getRoom().exitRoom();
        getRoom().stopLocalView();
        getRoom().unRegister(mRoomChangeListener);
        CallTypeManger.getInstanse().setCallType(CallType.none);
    }

    /**
     * Sends a call message of this status to the user with this uid, on the io thread.
     */
    private void reply(int status, int uid, String homeId, boolean needVideo) {
        CallData callData = new CallData();
        callData.setStatus(status);
        callData.setHomeId(homeId);
        callData.setUid(Integer.parseInt(CallHelper.getUid()));
        callData.setNeedVideo(needVideo);
        int display = status == 2 ? R.string.call_im_refuse : status == 3 ? R.string.call_im_busy : R.string.call_im_end;
        Single.create(emitter -> {
            UserInfo userInfo = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoById(String.valueOf(uid));
            Message message = new Message.Builder().moduleId(Message.MODULE_ID)
                    .mgsType(Message.SINGLE_CALL)
                    .weight(1)
                    .oldDisplay(BaseApplication.getInstance().getString(display))
                    .iconType(CallHelper.getIconType(needVideo))
                    .receiver(userInfo.getEmpId())
                    .blockId(homeId)
                    .displayType(status)
                    .duration(mCallTime)
                    .callData(callData)
                    .build();
            messageChannel().sendMessage(message);
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {}, e -> XLog.e(TAG, e));
    }

    private final RoomChangeListener mRoomChangeListener = new RoomChangeListener() {
        @Override
        public void onJoinSuccess() {
            XLog.i(TAG, "onJoinSuccess");
        }

        @Override
        public void onUserJoined(int uid) {
            // The caller is in the room: the call is on.
            mCallState = CallState.inCall;
            CallTimer callTimer = new CallTimer();
            mCallTimer = callTimer;
            callTimer.start(time -> {
                if (mCallState == CallState.inCall) {
                    mCallTime = time;
                    VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.callTime));
                } else {
                    callTimer.cancel();
                }
            });
            CallDetail detail = buildCallDetail(CallDetail.ChangeType.state);
            if (!mNeedVideo) {
                getRoom().speaker(false);
                detail.setSpeakerOpen(false);
            }
            VideoStateMonitor.getInstance().emitCallChange(detail);
        }

        @Override
        public void onUserLeave(int uid) {
            end();
            VideoStateMonitor.getInstance().emitCallChange(buildCallDetail(CallDetail.ChangeType.state));
            CallDetail tip = buildCallDetail(CallDetail.ChangeType.tip);
            tip.setTip(BaseApplication.getInstance().getString(R.string.call_tip_hangup));
            VideoStateMonitor.getInstance().emitCallChange(tip);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid) {
        }

        @Override
        public void onVoiceIn(List<Integer> uids) {
        }

        @Override
        public void onSwitchToAudio(int uid) {
            switchAudio();
            CallDetail detail = buildCallDetail(CallDetail.ChangeType.switchToAudio);
            getRoom().speaker(false);
            detail.setSpeakerOpen(false);
            VideoStateMonitor.getInstance().emitCallChange(detail);
        }

        @Override
        public void onSwitchToVideo(int uid) {
        }

        @Override
        public void error() {
            if (mCallState != CallState.end) {
                exit();
            }
        }
    };

    private IMessageChannel messageChannel() {
        if (mMessageChannel == null) {
            mMessageChannel = MessageChannel.getInstance();
        }
        return mMessageChannel;
    }

    final IRoom getRoom() {
        if (mRoom == null) {
            mRoom = RoomManager.getInstance();
        }
        return mRoom;
    }

    final CallDetail buildCallDetail(CallDetail.ChangeType type) {
        CallDetail detail = new CallDetail(type);
        detail.setVideoOpen(mNeedVideo);
        detail.setCallTime(mCallTime);
        detail.setCallState(mCallState);
        detail.setAudioOpen(getRoom().audioOpen());
        detail.setSpeakerOpen(getRoom().speakerOpen());
        detail.setUid(mCallerUid);
        detail.setRoomId(mHomeId);
        detail.setCallType(CallType.singleJoin);
        return detail;
    }
}
