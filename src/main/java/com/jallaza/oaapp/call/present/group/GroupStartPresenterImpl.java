/*
 * Connects a group-call screen to the GroupStart singleton. register subscribes to
 * VideoStateMonitor's stream on an io thread and handles results on the main thread. It drops
 * every event whose call type is not groupStart and sends each remaining change type to the
 * matching View method. The command methods pass straight through to GroupStart. getMembers turns
 * member uids into Member objects off the main thread and delivers them to the same view, so
 * register must come before it. unregister clears the view reference and cancels all pending work.
 */
package com.jallaza.oaapp.call.present.group;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Member;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.service.impl.GroupStart;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupStartPresenterImpl implements GroupStartPresenter {

    private static final String TAG = "GroupStartPresenterImpl";
    private View mView;
    /**
     * Holds the monitor subscription and any pending getMembers work so that unregister cancels
     * them together; one instance serves repeated register and unregister cycles.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void register(View view) {
        mView = view;
        mCompositeDisposable.add(VideoStateMonitor.getInstance()
                .getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callDetail -> {
                    // The stream also carries events of other call types, and this presenter
                    // ignores them.
                    if (CallType.groupStart != callDetail.getCallType()) {
                        return;
                    }
                    if (callDetail.getChangeType() == CallDetail.ChangeType.memberJoin) {
                        mView.membersChange(callDetail.getMembers());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.state) {
                        // Only the end and waiting states change the view; any other state arrives
                        // with no effect.
                        if (callDetail.getCallState() == CallState.end) {
                            mView.end();
                        } else if (callDetail.getCallState() == CallState.waiting) {
                            mView.showTip(mView.getContext().getString(R.string.call_float_waiting));
                        }
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.switchToAudio) {
                        mView.switchToAudio(callDetail.getUid());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.switchToVideo) {
                        mView.switchToVideo(callDetail.getUid());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.voiceIn) {
                        mView.changeVoice(callDetail.getSpeakers());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.callTime) {
                        // The elapsed call time, in seconds, is formatted by TimeUtils.secToTime
                        // and goes through the same showTip as the waiting message.
                        mView.showTip(TimeUtils.secToTime(callDetail.getCallTime()));
                    }
                }));

    }

    @Override
    public void unregister(View view) {
        mView = null;
        // clear rather than dispose: clear cancels the current subscriptions but leaves the
        // container usable, so a later register can add to it again. Cancelling here also stops a
        // getMembers result from reaching mView after it has been set to null.
        mCompositeDisposable.clear();
    }

    @Override
    public void start(String topic) {
        GroupStart.getInstance()
                .start(topic);
    }

    @Override
    public void invite(List<String> uids) {
        GroupStart.getInstance()
                .invite(uids);
    }

    @Override
    public void hangup() {
        GroupStart.getInstance()
                .hangup();
    }

    @Override
    public void mute() {
        GroupStart.getInstance()
                .mute();
    }

    @Override
    public void speaker() {
        GroupStart.getInstance()
                .speaker();
    }

    @Override
    public void openCamera() {
        GroupStart.getInstance()
                .openCamera();
    }

    @Override
    public void switchCamera() {
        GroupStart.getInstance()
                .switchCamera();
    }

    @Override
    public void getMembers() {
        // CallHelper.getMembers runs on an io thread and the list is delivered on the main thread.
        // On error the failure is only logged, so the view keeps whatever list it last showed.
        mCompositeDisposable.add(Single.create(e -> {
            e.onSuccess(CallHelper.getMembers(GroupStart.getInstance()
                    .getMembers()));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                            // The Single is created without a type argument, so its value is cast
                            // back to List<Member>.
                            mView.membersChange((List<Member>) list);
                        },
                        e -> XLog.e(TAG, e)
                ));

    }

    @Override
    public List<String> getMemberUIDs() {
        // Returns the raw uid list directly from GroupStart on the caller's thread, with no
        // conversion to Member.
        return GroupStart.getInstance().getMembers();
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return GroupStart.getInstance().getLocalView(context);
    }

    @Override
    public SurfaceView getRemoteView(Context context, String uid) {
        // The uid string is parsed to an int for GroupStart, so a non-numeric uid throws
        // NumberFormatException here.
        return GroupStart.getInstance().getRemoteView(context, Integer.parseInt(uid));
    }

    @Override
    public CallDetail getCallDetail() {
        return GroupStart.getInstance().getCallDetail();
    }
}
