/*
 * Runs a group call that the current user starts, as one shared instance. start() claims audio and
 * camera, marks the call type and asks the server to create the group for the room. On success,
 * joinRoom() enters the signalling channel and the media room, subscribes to member changes and
 * registers for group messages. The room listener then moves the state from dialing to waiting on
 * the own join, and to inCall with a running timer on the first remote join; each change is
 * published as a CallDetail from buildCallDetail. end() is the teardown reached from hangup, exit,
 * room errors, reminder timeout, server failure, member loss and a remote end notice.
 */
package com.jallaza.oaapp.call.service.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallData;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Member;
import com.jallaza.oaapp.call.bean.MemberChange;
import com.jallaza.oaapp.call.bean.Message;
import com.jallaza.oaapp.call.bean.PushKitBean;
import com.jallaza.oaapp.call.factory.ReminderFactory;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.GroupRoomService;
import com.jallaza.oaapp.call.service.IGroupStart;
import com.jallaza.oaapp.call.service.IMessageChannel;
import com.jallaza.oaapp.call.service.IReminder;
import com.jallaza.oaapp.call.service.IRoom;
import com.jallaza.oaapp.call.service.MemberChangeMonitor;
import com.jallaza.oaapp.call.service.OnTimeOutListener;
import com.jallaza.oaapp.call.service.SignalManager;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.jallaza.oaapp.call.utils.Emitter;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("CheckResult")
public class GroupStart implements IGroupStart, IMessageChannel.IReceiver {

    private final static String TAG = "GroupStart";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile IGroupStart sGroupStart;
    IRoom mRoom;
    /**
     * Starts as end, so exit() before any start() does nothing; start and joinRoom set dialing,
     * join success sets waiting, the first remote join sets inCall, and end() sets end again.
     */
    CallState mCallState = CallState.end;
    /**
     * Created on the first remote join and dropped in end(); mCallTime keeps the last elapsed
     * value it reported and is reset to 0 with it.
     */
    CallTimer mCallTimer;
    long mCallTime;
    /**
     * False at the start of a call because joinRoom turns local video off; openCamera flips it,
     * and every CallDetail and call-time event reports it.
     */
    boolean mVideoOpen = false;
    // 呼叫提醒
    IReminder mReminder;

    /**
     * Set by start and not cleared by end(), so getCallId and getMembers keep using the last room
     * after the call ends; it names the server group, the signalling channel, the media room and
     * the block id of sent messages.
     */
    private String mRoomId;
    private IMessageChannel mMessageChannel;
    /**
     * User ids already passed to updateInvitesPushKit in this call; cleared in start and locked in
     * invite, which runs on io threads.
     */
    private Set<String> mInviteeIds = new HashSet<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private GroupStart() {
    }

    /**
     * Tears down in a fixed order: release the granted audio and camera claim, reset call type and
     * state, leave channel and room, stop timer and reminder, then publish. Because mCallState is
     * set before buildCallDetail runs, the published detail reports state end and, when a timer
     * existed, call time 0. The subscriptions are cleared last.
     */
    final void end() {
        if (mAudioCameraObservable != null) {
            mAudioCameraObservable.unsubscribe();
        }
        CallTypeManger.getInstanse().setCallType(CallType.none);
        mCallState = CallState.end;
        SignalManager.getInstance().leaveChannel(mRoomId);
        getRoom().enableDoubleSideVideo(false);
        mVideoOpen = false;
        if (mCallTimer != null) {
            mCallTimer.cancel();
            mCallTime = 0;
            mCallTimer = null;
        }
        if (null != mReminder) {
            mReminder.cancel();
            mReminder = null;
        }
        getRoom().exitRoom();
        getRoom().unRegister(mRoomChangeListener);
        CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.state);
        VideoStateMonitor.getInstance().emitCallChange(callDetail);
        mCompositeDisposable.clear();
    }

    /**
     * Gets media-room callbacks from register in joinRoom until unRegister in end(); each callback
     * becomes a CallDetail published through VideoStateMonitor.
     */
    private final RoomChangeListener mRoomChangeListener = new RoomChangeListener() {
        @Override
        public void onFirstRemoteVideoFrame(int uid) {

        }

        @Override
        public void onJoinSuccess() {
            // Own join done: the call now waits for others, and audio is enabled only once the
            // room is joined.
            mCallState = CallState.waiting;
            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.state);
            VideoStateMonitor.getInstance().emitCallChange(callDetail);
            mRoom.enableAudio();

            // One reminder per call; the null check stops a repeated join callback from starting a
            // second one. On timeout the call ends unless a remote user joined: nobody joined,
            // state still waiting, end() runs.
            if (null == mReminder) {
                mReminder = ReminderFactory.create();
                mReminder.start(new OnTimeOutListener() {
                    @Override
                    public void onTip() {

                    }

                    @Override
                    public void onTimeOut() {
                        mReminder.cancel();
                        if (mCallState != CallState.inCall) {
                            end();
                        }
                    }
                });
            }
        }

        @Override
        public void onUserJoined(int uid) {
            //群组呼叫的房间 存在至少2人进入的时候才开始通话时长计算
            if (mCallState != CallState.inCall) {
                // Only the first remote join sets inCall and publishes it; later joins fail the
                // guard above, and the null check keeps one timer per call.
                mCallState = CallState.inCall;
                CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.state);
                VideoStateMonitor.getInstance().emitCallChange(callDetail);
                if (mCallTimer == null) {
                    mCallTimer = new CallTimer();
                    // Each tick stores the elapsed value, so later CallDetail snapshots carry it,
                    // and emits it with the current camera flag.
                    mCallTimer.start(time -> {
                        mCallTime = time;
                        Emitter.emitCallTimeChange(mCallTime, mVideoOpen, CallType.groupStart);
                    });
                }
            }
        }

        @Override
        public void onUserLeave(int user) {
            XLog.e(TAG, "onUserLeave:" + user);
        }

        @Override
        public void error() {
            XLog.e(TAG, "error");

            // Any room error ends the whole call with the same teardown as hangup.
            end();
        }

        @Override
        public void onSwitchToAudio(int uid) {
            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.switchToAudio);
            callDetail.setUid(uid);
            VideoStateMonitor.getInstance().emitCallChange(callDetail);
        }

        @Override
        public void onSwitchToVideo(int uid) {
            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.switchToVideo);
            callDetail.setUid(uid);
            VideoStateMonitor.getInstance().emitCallChange(callDetail);
        }

        @Override
        public void onVoiceIn(List<Integer> speakerId) {
            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.voiceIn);
            callDetail.setSpeakers(speakerId);
            VideoStateMonitor.getInstance().emitCallChange(callDetail);
        }
    };

    private AudioCameraObservable mAudioCameraObservable;

    /**
     * The first caller creates the instance under the class lock; once set, later calls return it
     * without locking.
     */
    public static IGroupStart getInstance() {
        if (null == sGroupStart) {
            synchronized (GroupStart.class) {
                if (null == sGroupStart) {
                    sGroupStart = new GroupStart();
                }
            }
        }
        return sGroupStart;
    }

    /**
     * Binds to the RoomManager singleton on first use, so end() reaches the room even if start()
     * never ran.
     */
    private IRoom getRoom() {
        if (null == mRoom) {
            mRoom = RoomManager.getInstance();
        }
        return mRoom;
    }

    private IMessageChannel messageChannel() {
        if (null == mMessageChannel) {
            mMessageChannel = MessageChannel.getInstance();
        }
        return mMessageChannel;
    }

    /**
     * 启动视频会议
     *
     * @param roomId 房间号
     */
    @Override
    public void start(String roomId) {
        XLog.i(TAG, "[start]");

        // The observable is kept only on granted, so end() releases only a granted claim; on
        // denial or interruption it is released here. The setup below does not wait for this
        // answer.
        AudioCameraObservable cameraObservable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA, AudioCameraPriority.HIGH_PRIORITY);
        cameraObservable.denied(BaseApplication.getInstance().getString(R.string.call_tip)).subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {
                mAudioCameraObservable = cameraObservable;
            }

            @Override
            public void denied(String message) {
                cameraObservable.unsubscribe();
            }

            @Override
            public void interrupted() {
                cameraObservable.unsubscribe();
            }
        });

        CallTypeManger.getInstanse().setCallType(CallType.groupStart);
        // Dialing is set before the server replies, and invitees from a previous call are
        // forgotten.
        mCallState = CallState.dialing;
        mRoomId = roomId;
        mInviteeIds.clear();
        getRoom().speaker(false);

        GroupRoomService service = ServiceFactory.create(GroupRoomService.class);
        // On a successful response joinRoom runs on the main thread; a failed response or an error
        // ends the call.
        mCompositeDisposable.add(service.createVideoGroup(roomId, CallHelper.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        joinRoom();
                    } else {
                        XLog.e(TAG, response.getMessage());
                        end();
                    }
                }, throwable -> {
                    XLog.e(TAG, throwable);
                    end();
                }));
    }

    private void joinRoom() {
        XLog.i(TAG, "joinRoom");
        // Local camera off but video enabled, matching mVideoOpen false; openCamera turns the
        // local camera on later.
        getRoom().enableLocalVideo(false);
        getRoom().enableVideo(true);
        mCallState = CallState.dialing;
        SignalManager.getInstance().joinChannel(mRoomId, CallHelper.getUid());

        // Member changes go through memberChange on the main thread and, when they belong to this
        // room, out as details.
        mCompositeDisposable.add(MemberChangeMonitor.getInstance().getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::memberChange)
                .subscribe(this::membersChangeNotice, throwable -> XLog.e(TAG, throwable)));

        // The listener is registered before joinRoom so the join callbacks reach it; the uid
        // string must parse as an int or Integer.valueOf throws here.
        getRoom().register(mRoomChangeListener);
        getRoom().joinRoom(mRoomId, Integer.valueOf(CallHelper.getUid()));

        // Lets onReceiveMessage see end notices; the receiver set holds this instance once however
        // many calls are started.
        messageChannel().addGroupReceiver(this);
    }

    private void membersChangeNotice(Pair<Boolean, List<Member>> pair) {
        // Every change for this room is published as memberJoin, whatever its change type; pairs
        // for other rooms stop here.
        if (pair.first) {
            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.memberJoin);
            callDetail.setMembers(pair.second);
            VideoStateMonitor.getInstance().emitCallChange(callDetail);
        }
    }

    /**
     * Runs on the main thread inside map. A change of type 0 that leaves fewer than two members ends
     * the call. For example, one member left after a type 0 change calls end(), but the change is
     * still forwarded as true. Changes for other rooms become (false, null), which
     * membersChangeNotice drops.
     */
    private Pair<Boolean, List<Member>> memberChange(MemberChange memberChange) {
        if (TextUtils.equals(memberChange.getCallId(), this.mRoomId)) {
            if (memberChange.getMembers().size() < 2 && memberChange.getChangeType() == 0) {
                end();
            }
            return new Pair<>(true, CallHelper.getMembers(memberChange.getMembers()));
        }
        return new Pair<>(false, null);
    }

    /**
     * 邀请成员
     *
     * @param toUserIds 被邀请人
     */
    @Override
    public void invite(List<String> toUserIds) {
        XLog.i(TAG, "invite");
        // On an io thread: finds receivers in the local user table, sends the start push for every
        // given id, sends the update push only for ids not yet invited in this call, then messages
        // each receiver. Example: invite(a, b) then invite(b, c) pushes b and c, updates only c,
        // and messages the emp ids of b and c.
        Single.create(e -> {
            // 给被邀请人发送 邀请msg
            Set<String> receivers = getReceivers(toUserIds);
            // 当前可能存在新加入的成员 通知pushkit
            startInvitesPushKit(toUserIds);
            List<String> list = new ArrayList<>();
            // Concurrent invite calls run on separate io threads; the lock makes check-and-add
            // atomic so each id joins one update.
            synchronized (mInviteeIds) {
                for (String inviteeId : toUserIds) {
                    if (!mInviteeIds.contains(inviteeId)) {
                        list.add(inviteeId);
                        mInviteeIds.add(inviteeId);
                    }
                }
            }
            updateInvitesPushKit(list);

            for (String receiver : receivers) {
                inviteMessage(receiver);
            }
        }).subscribeOn(Schedulers.io()).subscribe(o -> {
        }, e -> XLog.e(TAG, e));
    }

    /**
     * Body: room, the full id list, own uid and a true call switch. The request is subscribed
     * without a scheduler and outside mCompositeDisposable, and its result is only logged.
     */
    private void startInvitesPushKit(List<String> toUserIds) {
        GroupRoomService service = ServiceFactory.create(GroupRoomService.class);
        PushKitBean pushKitBean = new PushKitBean();
        pushKitBean.setChannelId(mRoomId);
        pushKitBean.setUserList(toUserIds);
        pushKitBean.setInviterID(CallHelper.getUid());
        pushKitBean.setCallSwitch(true);

        service.pushKitForGroup(pushKitBean).subscribe(response -> {
            XLog.i(TAG, response.getCode());
        }, throwable -> {
            XLog.e(TAG, throwable);
        });
    }

    /**
     * Same body as startInvitesPushKit but sent to the group-users update, fed only with newly
     * added ids.
     */
    private void updateInvitesPushKit(List<String> toUserIds) {
        GroupRoomService service = ServiceFactory.create(GroupRoomService.class);
        PushKitBean pushKitBean = new PushKitBean();
        pushKitBean.setChannelId(mRoomId);
        pushKitBean.setUserList(toUserIds);
        pushKitBean.setInviterID(CallHelper.getUid());
        pushKitBean.setCallSwitch(true);

        service.updateVideoGroupUsers(pushKitBean).subscribe(response -> {
            XLog.i(TAG, response.getCode());
        }, throwable -> {
            XLog.e(TAG, throwable);
        });
    }

    @Override
    public void hangup() {
        end();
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
    public void openCamera() {
        // The first call after joinRoom turns the local camera on, the next turns it off.
        mVideoOpen = !mVideoOpen;
        getRoom().enableLocalVideo(mVideoOpen);
    }

    @Override
    public void switchCamera() {
        getRoom().switchCamera();
    }

    @Override
    public SurfaceView getRemoteView(Context context, int uid) {
        return getRoom().getRemoteView(context, uid);
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return getRoom().getLocalView(context);
    }

    @Override
    public CallDetail getCallDetail() {
        CallMembersManager.getInstance().getMembers(mRoomId);
        return buildCallDetail(CallDetail.ChangeType.init);
    }

    @Override
    public void onReceiveMessage(Message message, CallData data) {
        // Only status 2 is handled: the member list of the message's home is emptied, and the call
        // ends only when that home is this room, so a notice for another room leaves this call
        // running.
        if (data.getStatus() == 2) {
            CallMembersManager.getInstance().updateMembers(data.getChangeType(), data.getHomeId(), Collections.emptyList());
            if (TextUtils.equals(data.getHomeId(), mRoomId)) {
                end();
            }
        }
    }

    private void inviteMessage(String toUserId) {
        // Call data is built on the caller's thread with status 3, this room, a calibrated
        // timestamp and the own uid as int; the message is built and sent on an io thread.
        CallData callData = new CallData();
        callData.setStatus(3);
        callData.setHomeId(mRoomId);
        callData.setTimestamp(TimeCalibrator.getIntance().getTime());
        callData.setUid(Integer.valueOf(CallHelper.getUid()));
        Single.create(e -> {
            Context context = BaseApplication.getInstance();
            Message.Builder builder = getMessageBuilder();
            Message msg = builder.displayType(3).insertDB(false).callData(callData).receiver(toUserId)
                    .oldDisplay(context.getString(R.string.call_im_start)).build();

            messageChannel().sendMessage(msg);
        }).subscribeOn(Schedulers.io()).subscribe(o -> {
        }, e -> XLog.e(TAG, e));
    }

    @Override
    public List<String> getMembers() {
        return CallMembersManager.getInstance().getMembers(mRoomId);
    }

    @Override
    public void exit() {
        // Unlike hangup, does nothing once the state is end.
        if (mCallState != CallState.end) {
            end();
            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.state);
            VideoStateMonitor.getInstance().emitCallChange(callDetail);
        }
    }

    @Override
    public String getCallId() {
        return mRoomId;
    }

    private Message.Builder getMessageBuilder() {
        // NOTICE is the type MessageChannel dispatches to group receivers; the room is the block
        // id.
        return new Message.Builder().
                moduleId(Message.MODULE_ID).mgsType(Message.NOTICE).oldDisplay(BaseApplication.getInstance().getString(R.string.call_tip_old_display)).
                blockId(mRoomId);
    }

    private Set<String> getReceivers(List<String> inviteeIds) {
        // Null rows and empty emp ids are skipped and the set drops duplicates, so a user missing
        // from the local table gets the push but no invite message.
        List<UserInfo> list = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoListById(inviteeIds);

        Set<String> empIds = new HashSet<>();
        for (UserInfo userInfo : list) {
            if (userInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(userInfo.getEmpId())) {
                continue;
            }
            empIds.add(userInfo.getEmpId());
        }

        return empIds;
    }

    final CallDetail buildCallDetail(CallDetail.ChangeType changeType) {
        // Audio and speaker flags come from the room, the rest from fields; call type is always
        // groupStart.
        CallDetail callDetail = new CallDetail(changeType);
        callDetail.setCallState(mCallState);
        callDetail.setAudioOpen(getRoom().audioOpen());
        callDetail.setSpeakerOpen(getRoom().speakerOpen());
        callDetail.setVideoOpen(mVideoOpen);
        callDetail.setCallTime(mCallTime);
        callDetail.setRoomId(mRoomId);
        callDetail.setCallType(CallType.groupStart);
        return callDetail;
    }

}
