/*
 * register subscribes to VideoStateMonitor on the main thread and ignores events for other call
 * types or after unregister; each user action goes straight to SingleJoin.getInstance(), and
 * refuse and hangUp also close the view. The CompositeDisposable holds both the state subscription
 * and any pending user-info lookups, so clearing it in unregister stops both.
 */
package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.service.impl.SingleJoin;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Forwards the answering side's actions to the SingleJoin singleton and turns its singleJoin events into
 * view updates, as SingleStartPresenterImpl does for the calling side.
 */
public class SingleJoinPresenterImpl implements SingleJoinPresenter {
    private static final String TAG = "SingleJoinPresenterImpl";
    private SingleStartPresenter.View mView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void register(SingleStartPresenter.View view) {
        mView = view;
        mCompositeDisposable.add(VideoStateMonitor.getInstance().getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callDetail -> {
                    // The null check covers events already queued on the main thread when
                    // unregister ran.
                    if (mView == null || callDetail.getCallType() != CallType.singleJoin) return;
                    if (callDetail.getChangeType() == CallDetail.ChangeType.callTime) {
                        mView.updateCallTime(callDetail.getCallTime());
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.state) {
                        if (callDetail.getCallState() == CallState.inCall) {
                            // The in-call layout is drawn from the singleton's current detail, not
                            // from this state event.
                            mView.showInCall(SingleJoin.getInstance().getCallDetail());
                            mView.showTip(R.string.call_tip_connect);
                        } else if (callDetail.getCallState() == CallState.end) {
                            mView.end();
                        }
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.switchToAudio) {
                        // A switch to audio redraws the in-call layout from the event's own
                        // detail.
                        mView.showInCall(callDetail);
                    } else if (callDetail.getChangeType() == CallDetail.ChangeType.tip) {
                        mView.showTip(callDetail.getTip());
                    }
                }));
    }

    @Override
    public void unregister(SingleStartPresenter.View view) {
        mView = null;
        // clear, unlike dispose, leaves the container usable, so a later register can add a new
        // subscription.
        mCompositeDisposable.clear();
    }

    @Override
    public void accept() {
        SingleJoin.getInstance().accept();
    }

    @Override
    public void refuse() {
        SingleJoin.getInstance().refuse();
        // Refusing closes the screen right away with a tip, without waiting for a state event.
        mView.showTip(R.string.call_tip_refuse_self);
        mView.end();
    }

    @Override
    public void hangUp() {
        SingleJoin.getInstance().hangUp();
        // hangUp reports through toast, the FixPosTip path, where refuse uses showTip.
        mView.toast(R.string.call_tip_end);
        mView.end();
    }

    @Override
    public void mute() {
        SingleJoin.getInstance().mute();
    }

    @Override
    public void speaker() {
        SingleJoin.getInstance().speaker();
    }

    @Override
    public void switchAudio() {
        SingleJoin.getInstance().switchAudio();
    }

    @Override
    public void switchCamera() {
        SingleJoin.getInstance().switchCamera();
    }

    @Override
    public boolean needVideo() {
        return SingleJoin.getInstance().needVideo();
    }

    @Override
    public void getAvatarAndName() {
        // The numeric caller uid is looked up as a string; a failed lookup is only logged and
        // leaves the views as they are.
        mCompositeDisposable.add(CallHelper.getUserInfo(String.valueOf(SingleJoin.getInstance().getCallerUid()))
                .subscribe(userInfo -> {
                    if (mView != null) mView.showAvatarAndName(userInfo.getAvatar(), userInfo.getDisplayName());
                }, e -> XLog.e(TAG, e)));
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return SingleJoin.getInstance().getLocalView(context);
    }

    @Override
    public SurfaceView getRemoteView(Context context) {
        return SingleJoin.getInstance().getRemoteView(context);
    }

    @Override
    public CallDetail getCallDetail() {
        return SingleJoin.getInstance().getCallDetail();
    }
}
