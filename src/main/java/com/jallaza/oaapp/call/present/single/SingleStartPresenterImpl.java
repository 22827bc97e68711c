/*
 * Connects the outgoing call screen to the SingleStart call singleton. Commands from the view are
 * forwarded to SingleStart, and call events from VideoStateMonitor become View callbacks on the
 * main thread. register must run before any method that uses mView, such as cancel and hangUp.
 * unregister drops the view and disposes the event subscription and any pending user-info lookups
 * together through one CompositeDisposable.
 */
package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.service.impl.SingleStart;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SingleStartPresenterImpl implements SingleStartPresenter {
    private static final String TAG = "SingleStartPresenterImpl";
    private SingleStartPresenter.View mView;

    /**
     * Holds the monitor subscription and every user-info request so they can be disposed as one.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void register(View mView) {
        XLog.i(TAG, "[register]");
        this.mView = mView;
        mCompositeDisposable.add(VideoStateMonitor.getInstance().getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callDetail -> {
            // The monitor is shared, so events for any other call type are ignored.
            if (CallType.singleStart != callDetail.getCallType()) return;
            // Events are sorted by change type first, and state changes are then sorted by call
            // state.
            if (callDetail.getChangeType() == CallDetail.ChangeType.callTime) {
                this.mView.updateCallTime(callDetail.getCallTime());
            } else if (callDetail.getChangeType() == CallDetail.ChangeType.state) {
                if (callDetail.getCallState() == CallState.inCall) {
                    // Passes SingleStart's current detail rather than the event's, so the in-call
                    // screen is built from the singleton's state.
                    this.mView.showInCall(SingleStart.getInstance().getCallDetail());
                    this.mView.showTip(R.string.call_tip_connect);
                } else if (callDetail.getCallState() == CallState.waiting) {
                    this.mView.showWaiting();
                } else if (callDetail.getCallState() == CallState.end) {
                    this.mView.end();
                } else if (callDetail.getCallState() == CallState.dialing) {
                    XLog.i(TAG, "[dialing]");
                    this.mView.showDialing();
                }
            } else if (callDetail.getChangeType() == CallDetail.ChangeType.switchToAudio) {
                // For a switch to audio, the event's own detail is passed to showInCall.
                this.mView.showInCall(callDetail);
            } else if (callDetail.getChangeType() == CallDetail.ChangeType.tip) {
                this.mView.showTip(callDetail.getTip());
            } else if (callDetail.getChangeType() == CallDetail.ChangeType.longTip) {
                this.mView.showLongTip(callDetail.getTip());
            } else {
                // Any other change type is only logged.
                XLog.i(TAG, "ChangeType:" + callDetail.getChangeType());
            }
        }));
    }

    @Override
    public void unregister(View mView) {
        XLog.i(TAG, "[unregister]");
        this.mView = null;
        // Disposes the call-event subscription and outstanding user-info requests.
        mCompositeDisposable.clear();
        mCompositeDisposable = null;
    }

    @Override
    public void start(String uid, boolean needVideo) {
        // Starts the call on the singleton. The fragment then reads getCallDetail to build the
        // first screen.
        SingleStart.getInstance().start(uid, needVideo);
    }

    @Override
    public void cancel() {
        SingleStart.getInstance().cancel();
        // The tip is shown before end(), because end() finishes the activity.
        mView.showTip(R.string.call_tip_cancel);
        mView.end();
    }

    @Override
    public void hangUp() {
        SingleStart.getInstance().hangUp();
        // Uses toast, which the fragment shows with a FixPosTip, rather than showTip for the end
        // message.
        mView.toast(R.string.call_tip_end);
        mView.end();
    }

    @Override
    public void mute() {
        SingleStart.getInstance().mute();
    }

    @Override
    public void speaker() {
        SingleStart.getInstance().speaker();

    }


    @Override
    public void getAvatarAndName() {


        // The uid from the current call detail is turned into a String for the lookup. No
        // scheduler is set here, so the result arrives on whatever thread getUserInfo emits on.
        // Errors are only logged and leave the screen unchanged.
        Disposable disposable = CallHelper.getUserInfo(String.valueOf(SingleStart.getInstance().getCallDetail().getUid())).subscribe(userInfo ->
                mView.showAvatarAndName(userInfo.getAvatar(),userInfo.getDisplayName()),
                throwable -> XLog.i(TAG, "[getAvatarAndName] error:" + throwable));
        // Added to the composite so unregister also disposes a lookup that has not finished.
        mCompositeDisposable.add(disposable);
    }

    /**
     * This and the methods after it forward straight to SingleStart.
     */
    @Override
    public boolean needVideo() {
        return SingleStart.getInstance().needVideo();
    }

    @Override
    public void switchCamera() {
        SingleStart.getInstance().switchCamera();
    }

    @Override
    public SurfaceView getRemoteView(Context context) {
        return SingleStart.getInstance().getRemoteView(context);
    }

    @Override
    public SurfaceView getLocalView(Context context) {
        return SingleStart.getInstance().getLocalView(context);
    }

    @Override
    public CallDetail getCallDetail() {
        return SingleStart.getInstance().getCallDetail();
    }

    @Override
    public void switchAudio() {
        SingleStart.getInstance().switchAudio();
    }
}
