/*
 * Runs the invited side of a group call as a singleton. It listens on the message channel for call
 * data, rings and waits for the user on an invitation, and on accept joins both the signaling
 * channel and the media room. Status 3 data is an invitation, status 4 a member list update and
 * status 2 the end of a call. Member updates go through CallMembersManager and come back through
 * MemberChangeMonitor into membersChange, which can end the call. join() enters a room without an
 * invitation, invite() pushes to and messages others, and end() tears down what was started;
 * GroupJoinRoomListener writes the package-private fields as room events arrive.
 */
package com.jallaza.oaapp.call.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallData;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.MemberChange;
import com.jallaza.oaapp.call.bean.Message;
import com.jallaza.oaapp.call.bean.PushKitBean;
import com.jallaza.oaapp.call.factory.ReminderFactory;
import com.jallaza.oaapp.call.present.Call2Activity;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.GroupRoomService;
import com.jallaza.oaapp.call.service.IGroupJoin;
import com.jallaza.oaapp.call.service.IMessageChannel;
import com.jallaza.oaapp.call.service.IReminder;
import com.jallaza.oaapp.call.service.IRoom;
import com.jallaza.oaapp.call.service.MemberChangeMonitor;
import com.jallaza.oaapp.call.service.OnTimeOutListener;
import com.jallaza.oaapp.call.service.SignalManager;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupJoin implements IGroupJoin, IMessageChannel.IReceiver {
    private static final String TAG="GroupJoin";
    private static IGroupJoin sGroupJoin;
    /**
     * Starts as end. It moves to ringing on an invitation, to dialing on accept, to inCall when
     * GroupJoinRoomListener sees the join succeed, and back to end in end().
     */
    CallState mCallState = CallState.end;

    /**
     * Local camera flag toggled by openCamera; end() sets it back to false, which matches accept()
     * turning local video off.
     */
    boolean mVideoOpen = false;

    /**
     * Holds the MemberChangeMonitor subscriptions; end() clears them so that a later call can add
     * new ones to the same container.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    String mRoomId;
    IReminder mReminder;
    private IMessageChannel mMessageChannel;
    AudioCameraObservable mAudioCameraObservable;
    private IRoom mRoom;
    /**
     * Uid of the inviter from the last invitation, reported in each CallDetail; it is 0 until an
     * invitation arrives.
     */
    int mOtherUid;

    CallTimer mCallTimer;
    long mCallTime;

    /**
     * Users already sent in the update push during this call. The set is cleared in accept() and
     * locked on while invite() fills it.
     */
    private Set<String> mInviteeIds = new HashSet<>();
    /**
     * Created once with this instance; it is registered in accept() and unregistered in end().
     */
    private final RoomChangeListener mRoomChangeListener=new GroupJoinRoomListener(this);
    public static IGroupJoin getInstance() {
        if (sGroupJoin == null) {
            synchronized (GroupJoin.class) {
                if (sGroupJoin == null) {
                    sGroupJoin = new GroupJoin();
                }
            }
        }
        return sGroupJoin;
    }

    private GroupJoin() {

    }

    /**
     * Must run before invitations can be received, since it registers this object as the group
     * receiver of the message channel.
     */
    @Override
    public void init() {
        messageChannel().addGroupReceiver(this);
    }

    @Override
    public void onReceiveMessage(Message message, CallData callData) {
        // Status 3 is an invitation; one whose timestamp CallHelper.isExpired rejects is dropped
        // without ringing.
        if (callData.getStatus()==3){
            if (CallHelper.isExpired(callData.getTimestamp())){
                return;
            }
            // Ringing starts only after audio and camera are granted at high priority. On denial
            // or interruption the registration is dropped and the invitation is ignored.
            final AudioCameraObservable observable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA, AudioCameraPriority.HIGH_PRIORITY);
            observable.denied(BaseApplication.getInstance().getString(R.string.call_tip))
                    .subscribe(new AudioCameraCallback() {
                        @Override
                        public void granted() {
                            // Kept so that end() can release the audio and camera hold.
                            mAudioCameraObservable=observable;
                            getRoom().speaker(true);
                            RingManager.getInstance().start();
                            CallTypeManger.getInstanse().setCallType(CallType.groupJoin);
                            mCallState=CallState.ringing;
                            Disposable disposable = MemberChangeMonitor.getInstance().getObservable()
                                    .subscribe(GroupJoin.this::membersChange
                                            , throwable -> XLog.e(TAG, throwable));
                            mCompositeDisposable.add(disposable);
                            mRoomId=callData.getHomeId();
                            mOtherUid=callData.getUid();
                            // A reminder is created only when none exists. end() sets it back to
                            // null, so each new invitation gets its own timeout.
                            if (mReminder==null){
                                mReminder= ReminderFactory.create();
                                mReminder.start(new OnTimeOutListener() {
                                    @Override
                                    public void onTimeOut() {
                                        mReminder.cancel();
                                        // On timeout the call ends unless its state is already
                                        // inCall, so a call that is still dialing also ends.
                                        if (mCallState!=CallState.inCall){
                                            end();
                                        }
                                    }

                                    @Override
                                    public void onTip() {}
                                });
                            }
                            Call2Activity.acceptGroup(BaseApplication.getInstance(),mRoomId);
                        }

                        @Override
                        public void denied(String reason) {
                            observable.unsubscribe();
                        }

                        @Override
                        public void interrupted() {
                            observable.unsubscribe();
                        }
                    });
        }else if (callData.getStatus()==4){
            // Status 4 carries a new member list; storing it emits a MemberChange that comes back
            // to membersChange.
            CallMembersManager.getInstance().updateMembers(callData.getChangeType(),callData.getHomeId(),callData.getMembers());
        }else if (callData.getStatus()==2){ // 结束
            // Status 2 empties the stored members of that room for every listener, but ends this
            // call only when it is the room joined here.
            CallMembersManager.getInstance().updateMembers(callData.getChangeType(),callData.getHomeId(), Collections.emptyList());
            if (TextUtils.equals(callData.getHomeId(),mRoomId)){
                end();
            }
        }
    }
    /**
     * Joins the signaling channel and then the media room of mRoomId, with audio on, local video
     * off and the speaker off. The user id must parse as an integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    @Override
    public void accept() {
        mCallState=CallState.dialing;
        mInviteeIds.clear();
        getRoom().enableVideo(true);
        // Uses mRoom directly; the getRoom() call on the line above has already set it.
        mRoom.enableAudio();
        getRoom().enableLocalVideo(false);
        getRoom().speaker(false);
        SignalManager.getInstance().joinChannel(mRoomId,CallHelper.getUid());
        // Registered before joinRoom, so the outcome of this join is delivered to
        // GroupJoinRoomListener.
        getRoom().register(mRoomChangeListener);
        getRoom().joinRoom(mRoomId, Integer.valueOf(CallHelper.getUid()));
    }

    /**
     * Ends the call when a change of type 0 leaves this room's list too short: while ringing, when
     * the list is empty; otherwise, when fewer than two members remain. For example, in a call a
     * type 0 change to ["7"] has size 1 and ends it, while a type 1 change with the same list does
     * not.
     */
    final void membersChange(MemberChange memberChange){
        if (TextUtils.equals(memberChange.getCallId(),mRoomId)){
            // Changes for other rooms, and changes without a list, are ignored.
            if (memberChange.getMembers()==null){
                return;
            }
            if (mCallState==CallState.ringing){
                if (memberChange.getMembers().size()<1&&memberChange.getChangeType()==0){
                    end();
                }
            }else {
                if (memberChange.getMembers().size()<2&&memberChange.getChangeType()==0){
                    end();
                }
            }
            // The memberJoin detail is emitted even when the lines above have just ended the call.
            CallDetail tipChange = buildCallDetail(CallDetail.ChangeType.memberJoin);
            tipChange.setMembers(CallHelper.getMembers(memberChange.getMembers()));
            VideoStateMonitor.getInstance().emitCallChange(tipChange);
        }
    }
    /**
     * Enters a room without an invitation once audio and camera are granted, and refuses when nine
     * or more members are cached. For example, with 9 members stored for roomId, getCount gives 9,
     * so end() runs and a room-full tip is emitted instead of joining.
     */
    @Override
    public void join(final String roomId) {
        final AudioCameraObservable audioCameraObservable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA, AudioCameraPriority.HIGH_PRIORITY);
        audioCameraObservable.denied(BaseApplication.getInstance().getString(R.string.call_tip))
                .subscribe(new AudioCameraCallback() {
                    @Override
                    public void granted() {
                        mAudioCameraObservable=audioCameraObservable;
                        if (CallMembersManager.getInstance().getCount(roomId)>=9){
                            end();
                            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.tip);
                            callDetail.setTip(BaseApplication.getInstance().getString(R.string.call_room_members_full));
                            VideoStateMonitor.getInstance().emitCallChange(callDetail);
                            return;
                        }
                        // The subscription and room id are set before accept(), which joins
                        // mRoomId.
                        Disposable disposable = MemberChangeMonitor.getInstance().getObservable()
                                .subscribe(GroupJoin.this::membersChange
                                        , throwable -> XLog.e(TAG, throwable));
                        mCompositeDisposable.add(disposable);
                        mRoomId=roomId;
                        CallTypeManger.getInstanse().setCallType(CallType.groupJoin);
                        getRoom().speaker(true);
                        accept();

                    }

                    @Override
                    public void denied(String reason) {
                        audioCameraObservable.unsubscribe();
                    }

                    @Override
                    public void interrupted() {
                        audioCameraObservable.unsubscribe();
                    }
                });

    }
    @Override
    public void refuse() {
        end();
    }

    /**
     * Sends one invitation as status 3 call data with this room, the own uid and the calibrated
     * time, the shape that onReceiveMessage treats as an invitation. The send runs on the io
     * scheduler, and the emitter never signals, so only errors are handled.
     */
    private void inviteMessage(String receiver){
        final CallData callData = new CallData();
        callData.setStatus(3);
        callData.setHomeId(mRoomId);
        callData.setUid(Integer.valueOf(CallHelper.getUid()));
        callData.setTimestamp(TimeCalibrator.getIntance().getTime());
        Single.create(emitter -> {
            Context context = BaseApplication.getInstance();
            Message message=getMessageBuilder()
                    .displayType(3)
                    .insertDB(false)
                    .callData(callData)
                    .receiver(receiver)
                    .oldDisplay(context.getString(R.string.call_im_start))
                    .build();
            messageChannel().sendMessage(message);
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {}, throwable -> XLog.e(TAG, throwable));
    }
    /**
     * Sends the given user ids to pushKitForGroup, with this room as channel and the own uid as
     * inviter.
     */
    private void startInvitesPushKit(List<String> userIds){
        GroupRoomService videoCallService = ServiceFactory.create(GroupRoomService.class);
        PushKitBean pushKitBean = new PushKitBean();
        pushKitBean.setChannelId(mRoomId);
        pushKitBean.setUserList(userIds);
        pushKitBean.setInviterID(CallHelper.getUid());
        pushKitBean.setCallSwitch(true);
        videoCallService.pushKitForGroup(pushKitBean)
                .subscribe(response -> XLog.i(TAG,response.getCode()), throwable -> XLog.e(TAG, throwable));
    }
    /**
     * Builds the same request body as startInvitesPushKit but sends it to updateVideoGroupUsers.
     * From invite(), it gets only the users not sent before.
     */
    private void updateInvitesPushKit(List<String> userIds){
        GroupRoomService videoCallService = ServiceFactory.create(GroupRoomService.class);
        PushKitBean pushKitBean = new PushKitBean();
        pushKitBean.setChannelId(mRoomId);
        pushKitBean.setUserList(userIds);
        pushKitBean.setInviterID(CallHelper.getUid());
        pushKitBean.setCallSwitch(true);
        videoCallService.updateVideoGroupUsers(pushKitBean)
                .subscribe(response -> XLog.i(TAG,response.getCode()), throwable -> XLog.e(TAG, throwable));
    }

    /**
     * Runs on the io scheduler. It pushes all given uids, pushes again only those not yet in
     * mInviteeIds, then sends an IM invitation to each employee id found for them. For example,
     * inviting [a,b] and then [b,c] sends the second start push for [b,c] and the update push for
     * [c] alone.
     */
    @Override
    public void invite(final List<String> uids) {
        Single.create(emitter -> {
            // Users without a stored employee id get the pushes but no message.
            Set<String> receivers = getReceivers(uids);
            startInvitesPushKit(uids);
            List<String> changeUserIds=new ArrayList<>();
            synchronized (mInviteeIds){
                for (String uid:uids){
                    if (!mInviteeIds.contains(uid)){
                        changeUserIds.add(uid);
                        mInviteeIds.add(uid);
                    }
                }
            }
            updateInvitesPushKit(changeUserIds);
            for (String receiver :receivers){
                inviteMessage(receiver);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {}, throwable -> XLog.e(TAG, throwable));
    }

    @Override
    public void hangup() {
        end();
    }
    /**
     * Tears down in this order: ring, signaling channel, call type, state and member
     * subscriptions; then the audio and camera hold, the reminder and the timer; last the room and
     * its listener. A state detail is emitted at the end. join() also calls it on a full room
     * before any call is set up.
     */
    final void end(){
        RingManager.getInstance().stop();
        SignalManager.getInstance().leaveChannel(mRoomId);
        CallTypeManger.getInstanse().setCallType(CallType.none);
        mCallState=CallState.end;
        mVideoOpen=false;
        mCompositeDisposable.clear();
        if (mAudioCameraObservable!=null){
            mAudioCameraObservable.unsubscribe();
        }
        if (mReminder!=null){
            mReminder.cancel();
            mReminder=null;
        }
        if (mCallTimer!=null){
            mCallTimer.cancel();
            mCallTimer=null;
            // Reset only when a timer existed, so the next call's timer starts from zero.
            mCallTime=0;
        }
        getRoom().enableDoubleSideVideo(false);
        getRoom().exitRoom();
        getRoom().unRegister(mRoomChangeListener);
        // Built after the resets above, so it reports state end.
        CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.state);
        VideoStateMonitor.getInstance().emitCallChange(callDetail);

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
        // 摄像头打开关闭
        mVideoOpen=!mVideoOpen;
        getRoom().enableLocalVideo(mVideoOpen);
    }

    @Override
    public void switchCamera() {
        getRoom().switchCamera();
    }

    @Override
    public List<String> getMembers() {
        return CallMembersManager.getInstance().getMembers(mRoomId);
    }

    @Override
    public String getCallId() {
        return mRoomId;
    }

    @Override
    public void exit() {
        // Does nothing once ended; otherwise a second state detail follows the one end() has
        // already emitted.
        if (mCallState!=CallState.end){
            end();
            CallDetail callDetail = buildCallDetail(CallDetail.ChangeType.state);
            VideoStateMonitor.getInstance().emitCallChange(callDetail);
        }

    }

    @Override
    public SurfaceView getRemoteView(Context context, int uid) {
        return getRoom().getRemoteView(context,uid);

    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return getRoom().getLocalView(context);
    }

    @Override
    public CallDetail getCallDetail() {
        return buildCallDetail(CallDetail.ChangeType.init);
    }

    @Override
    public CallState getState() {
        return mCallState;
    }

    private IMessageChannel messageChannel() {
        if (mMessageChannel == null) {
            mMessageChannel = MessageChannel.getInstance();
        }
        return mMessageChannel;
    }

    /**
     * Looked up lazily on first use and kept. It is package-private so that GroupJoinRoomListener
     * works on the same room.
     */
    final IRoom getRoom(){
        if (mRoom==null){
            mRoom=RoomManager.getInstance();
        }
        return mRoom;
    }
    /**
     * Maps user ids to non-empty employee ids from the local user database. Ids with no user or no
     * employee id are skipped, and the set drops duplicates.
     */
    private Set<String> getReceivers(List<String> uids) {
        List<UserInfo> userInfos = UserDao.getInstance(BaseApplication.getInstance()).getUserInfoListById(uids);
        final Set<String> receivers = new HashSet<>();
        for (UserInfo info : userInfos) {
            if (info != null && !TextUtils.isEmpty(info.getEmpId())) {
                receivers.add(info.getEmpId());
            }
        }
        return receivers;
    }
    /**
     * Snapshot of the current state, the audio and speaker flags, the inviter uid, the camera
     * flag, the call time and the room. Callers overwrite the uid where a detail is about another
     * user.
     */
    final CallDetail buildCallDetail(CallDetail.ChangeType changeType){
        CallDetail detail=new CallDetail(changeType);
        detail.setCallState(mCallState);
        detail.setAudioOpen(getRoom().audioOpen());
        detail.setSpeakerOpen(getRoom().speakerOpen());
        detail.setUid(mOtherUid);
        detail.setVideoOpen(mVideoOpen);
        detail.setCallTime(mCallTime);
        detail.setRoomId(mRoomId);
        detail.setCallType(CallType.groupJoin);
        return detail;
    }
    private Message.Builder getMessageBuilder() {
        BaseApplication application = BaseApplication.getInstance();
        // Every message is a notice of this module, grouped by the room id.
        return new Message.Builder()
                .moduleId(Message.MODULE_ID)
                .mgsType(Message.NOTICE)
                .oldDisplay(application.getString(R.string.call_tip_old_display))
                .blockId(mRoomId);
    }
}
