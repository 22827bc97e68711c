/*
 * Connects the group-join call screen to the shared GroupJoin singleton. register subscribes to
 * VideoStateMonitor's stream of CallDetail updates and turns each one into a single View callback,
 * while the action methods pass straight through to GroupJoin. Updates are subscribed on the io
 * scheduler and observed on the Android main thread, so those View callbacks run on the UI thread.
 * Every subscription, including the user-info and member lookups, goes into one
 * CompositeDisposable that unregister clears before it drops the View. mView is set only by
 * register, so register has to run before getAvatarAndName or getMembers, which hand their results
 * to mView.
 */
package com.jallaza.oaapp.call.present.group;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Member;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.service.impl.GroupJoin;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupJoinPresenterImpl implements GroupJoinPresenter {
    private static final String TAG = "GroupJoinPresenterImpl";
    private View mView;
    /**
     * Holds every live subscription. clear disposes all of them but, unlike dispose, leaves the
     * container usable, so a later register can add to it again.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void register(View view) {
        mView = view;
        Disposable disposable = VideoStateMonitor.getInstance().getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callDetail -> {
                    XLog.i(TAG, "changeType:" + callDetail.getChangeType() + "callState:" + callDetail.getCallState());
                    // Updates whose call type is not groupJoin are dropped, so only this flow's
                    // events reach the View.
                    if (callDetail.getCallType() != CallType.groupJoin) {
                        return;
                    }
                    // Each update carries one change type and this chain picks at most one View
                    // call. Change types not listed here, and state values other than inCall or
                    // end, produce no call.
                    if (callDetail.getChangeType() == CallDetail.ChangeType.memberJoin) {
                        List<Member> members = callDetail.getMembers();
                        mView.membersChange(members);
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.state) {
                        if (callDetail.getCallState() == CallState.inCall) {
                            mView.showCallIn();
                        } else if (callDetail.getCallState() == CallState.end) {
                            mView.end();
                        }
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.switchToAudio) {
                        mView.switchToAudio(callDetail.getUid());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.switchToVideo) {
                        mView.switchToVideo(callDetail.getUid());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.voiceIn) {
                        mView.changeVoice(callDetail.getSpeakers());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.callTime) {
                        // Call time arrives in seconds and is formatted by TimeUtils.secToTime
                        // before it is shown as the tip.
                        mView.showTip(TimeUtils.secToTime(callDetail.getCallTime()));
                    }
                }, e -> {
                    // Errors are only logged. After onError the subscription ends, so no further
                    // state updates reach this presenter until register runs again.
                    XLog.e(TAG, e);
                });

        mCompositeDisposable.add(disposable);
    }

    @Override
    public void unregister(View view) {
        // Clearing also disposes any pending user-info or member lookup, so none of them calls the
        // View after it has been dropped.
        mCompositeDisposable.clear();
        mView = null;
    }

    @Override
    public void join() {
        // Without a room id this accepts an incoming invitation through GroupJoin.accept, whereas
        // join(roomId) enters the named room.
        GroupJoin.getInstance().accept();
    }

    @Override
    public void join(String roomId) {
        GroupJoin.getInstance().join(roomId);
    }

    @Override
    public void refuse() {
        GroupJoin.getInstance().refuse();
    }

    @Override
    public void invite(List<String> members) {
        GroupJoin.getInstance().invite(members);
    }

    @Override
    public void hangup() {
        GroupJoin.getInstance().hangup();
    }

    @Override
    public void mute() {
        GroupJoin.getInstance().mute();
    }

    @Override
    public void speaker() {
        GroupJoin.getInstance().speaker();
    }

    @Override
    public void openCamera() {
        GroupJoin.getInstance().openCamera();
    }

    @Override
    public void switchCamera() {
        GroupJoin.getInstance().switchCamera();
    }

    @Override
    public List<String> getMemberUIDs() {
        return GroupJoin.getInstance().getMembers();
    }

    @Override
    public void getAvatarAndName() {
        // The current call's uid is turned into a string for the user-info lookup. No scheduler is
        // set here, so the View receives the result on whatever thread CallHelper.getUserInfo
        // emits on.
        Disposable disposable = CallHelper.getUserInfo(String.valueOf(GroupJoin.getInstance().getCallDetail().getUid()))
                .subscribe((userInfo) -> {
                    mView.showAvatarAndName(userInfo.getAvatar(), userInfo.getDisplayName());
                }, e -> {
                    XLog.e(TAG, e);
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return GroupJoin.getInstance().getLocalView(context);
    }

    @Override
    public SurfaceView getRemoteView(Context context, String uid) {
        // uid arrives as text and must parse as an int, or Integer.valueOf throws
        // NumberFormatException. For example, "1024" becomes 1024.
        return GroupJoin.getInstance().getRemoteView(context,Integer.valueOf(uid));
    }

    @Override
    public CallDetail getCallDetail() {
        return GroupJoin.getInstance().getCallDetail();
    }

    @Override
    public void getMembers() {
        // CallHelper.getMembers is called synchronously inside the Single, so subscribing on io
        // keeps that lookup off the main thread. The Single is untyped, so the result reaches the
        // consumer as Object and is cast back to List<Member>.
        Disposable disposable = Single.create(e -> {
            e.onSuccess(CallHelper.getMembers(GroupJoin.getInstance().getMembers()));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mView.membersChange((List<Member>) o);
                }, e -> {
                    XLog.e(TAG, e);
                });
        mCompositeDisposable.add(disposable);
    }
}
