/*
 * Runs a meeting screen on top of the MeetingManager singleton, which holds the call state, video
 * surfaces and meeting details. register subscribes to the call and share monitors, whose events
 * are handled on the main thread and become view calls. initMeeting either resumes a meeting
 * already in the manager or stores the room and name and joins. An established call starts a
 * one-second ticker that shows elapsed time and hides the controls after four idle seconds.
 * Subscriptions go into one CompositeDisposable, so register must run before the monitors, joins
 * or finishMeeting are used, and unregister cancels them.
 */
package com.jallaza.meeting2.ui.play;

import android.content.Context;
import android.util.Pair;
import android.view.SurfaceView;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.meeting2.monitor.MeetingCallMonitor;
import com.jallaza.meeting2.monitor.ShareContentMonitor;
import com.jallaza.meeting2.sdk.event.CallEvent;
import com.jallaza.meeting2.sdk.event.ErrorEvent;
import com.jallaza.meeting2.sdk.event.ShareEvent;
import com.jallaza.meeting2.service.MeetingService;
import com.jallaza.meeting2.ui.share.ShareMeetingActivity;
import com.jallaza.meeting2.util.MeetingUtils;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MeetingPresenterImpl implements MeetingPresenter {

    private static final String TAG = "MeetingPresenterImpl";
    private MeetingView mView;
    private CompositeDisposable compositeDisposable;
    /**
     * Kept apart from the composite so intervalTime can replace the ticker without cancelling the
     * monitors.
     */
    private Disposable intervalDisposable;
    /**
     * Idle limit in milliseconds after which the ticker hides the control bar.
     */
    private final int FOUR_SECONDS = 4 * 1000;
    /**
     * Last interaction time in epoch milliseconds; it is reset when a call is established and by
     * setClickTime.
     */
    private long mClickTime;
    private String mDisplayName;
    private String mRoomId;
    private Context context;
    private MeetingUserCase mUserCase;

    @Override
    public void register(MeetingView view) {
        mView = view;
        context = mView.getActivityContext();
        // Created before the monitors subscribe, because addCallMonitor and addShareMonitor add to
        // it.
        compositeDisposable = new CompositeDisposable();
        mUserCase = new MeetingUserCase();
        addCallMonitor();
        addShareMonitor();
    }

    @Override
    public void unregister(MeetingView view) {
        MeetingManager.getInstance().clear();
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }
        // clear cancels every subscription but leaves the composite usable, unlike dispose.
        compositeDisposable.clear();
    }

    @Override
    public void addCallMonitor() {
        // Events move to the main thread because dealCallEvent touches the view; errors are only
        // logged, and an error ends this subscription.
        Disposable disposable = MeetingCallMonitor.getInstance().getMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    CallEvent callEvent = it.first;
                    ErrorEvent errorEvent = it.second;
                    XLog.d(TAG, "===callEvent=" + callEvent.toString() + "==errorEvent=" + errorEvent);
                    dealCallEvent(callEvent, errorEvent);
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void dealCallEvent(CallEvent callEvent, ErrorEvent errorEvent) {
        if (callEvent == CallEvent.FAILURE) {
            // A network failure shows a toast and rejoins with the stored room id and name;
            // FAILURE errors without a branch here do nothing.
            if (errorEvent == ErrorEvent.NETWORK_ERROR) {//断网后主动重连
                mView.showToast(R.string.network_available);
                joinMeeting();
            } else if (errorEvent == ErrorEvent.CONFERENCE_NON_EXISTENCE) {
                mView.showFinishAlert(R.string.meeting_id_error);
            } else if (errorEvent == ErrorEvent.REJECTED_BY_REMOTE) {
                mView.showReconnectionAlert(R.string.rejected_by_remote);
            }
        } else if (callEvent == CallEvent.ESTABLISHED) {
            mView.showMainVideo(getRemoteVideo());
            mView.showSmallVideo(getLocalVideo());
            // Resetting the click time keeps the newly shown controls visible for four seconds
            // before the ticker hides them.
            mClickTime = System.currentTimeMillis();
            intervalTime();
        } else if (callEvent == CallEvent.CLOSED) {
            if (errorEvent == ErrorEvent.HANGUP_BY_REMOTE) {
                mView.showReconnectionAlert(R.string.hangup_by_remote);
            }
        }
    }

    @Override
    public void setClickTime(long clickTime) {
        mClickTime = clickTime;
    }

    @Override
    public void intervalTime() {
        long startTime = MeetingManager.getInstance().getStartTime();
        // Disposing the previous ticker keeps two tickers from running if the call is established
        // again, for example after a network rejoin.
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }
        // Emits at once and then every second, handled on the main thread, so the four-second hide
        // check can fire up to a second after the limit.
        intervalDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // Elapsed time counts from the manager's start time, not from this
                    // subscription; for example, a start 65,400 ms ago gives 65 seconds for
                    // secToTime to format.
                    long time = System.currentTimeMillis() - startTime;
                    String timeString = TimeUtils.secToTime((int) time / 1000);
                    mView.showCountTime(timeString);
                    //超过4秒未点击则隐藏控制栏
                    if (System.currentTimeMillis() - mClickTime > FOUR_SECONDS) {
                        mView.hideControlView();
                    }
                }, XLog::e);
    }

    @Override
    public void addShareMonitor() {
        Disposable disposable = ShareContentMonitor.getInstance().getMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    XLog.d(TAG, "===shareEvent=" + it.toString());
                    dealShareEvent(it);
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void dealShareEvent(ShareEvent event) {
        // RECEIVING and IDLE both re-fetch the manager's shown video and hand it to the view;
        // other share events are ignored.
        if (event == ShareEvent.RECEIVING || event == ShareEvent.IDLE) {
            mView.dealShareVideo(getRemoteVideo());
        }
    }

    @Override
    public void initMeeting(String roomId, String displayName) {
        // When resuming a meeting already running in the manager, the arguments are ignored and
        // the stored room and name are restored. The last call event is replayed so the view
        // reaches the same state; if no event is stored, the finish alert is shown.
        if (MeetingManager.getInstance().inMeeting()) {
            mRoomId = MeetingManager.getInstance().getRoomId();
            mDisplayName = MeetingManager.getInstance().getDisplayName();
            mView.attachMeeting(MeetingManager.getInstance().getMeetingVO());
            Pair<CallEvent, ErrorEvent> pair = MeetingManager.getInstance().getmMeetingCallEvent();
            if (pair != null) {
                dealCallEvent(pair.first, pair.second);
            } else {
                mView.showFinishAlert(R.string.meeting_id_error);
            }
        } else {
            mRoomId = roomId;
            mDisplayName = displayName;
            initialize();
        }
    }

    private void initialize() {
        MeetingManager.getInstance().initialize();
        joinMeeting();
    }

    @Override
    public void joinMeeting() {
        // Runs the manager's join on the io scheduler, off the main thread; the emitted value is
        // unused.
        Disposable disposable = Single.create((SingleOnSubscribe<Boolean>) e -> {
            MeetingManager.getInstance().joinMeeting(mRoomId, mDisplayName);
            e.onSuccess(true);
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
        compositeDisposable.add(disposable);
    }

    @Override
    public SurfaceView getRemoteVideo() {
        return MeetingManager.getInstance().getShowVideo();
    }

    @Override
    public SurfaceView getLocalVideo() {
        return MeetingManager.getInstance().getLocalVideo();
    }

    @Override
    public void operateCamera() {
        MeetingManager.getInstance().operateCamera();
        mView.showSwitchCameraBtn(isCloseCamera());
    }

    @Override
    public boolean isCloseCamera() {
        return MeetingManager.getInstance().getMeetingVO().isCloseCamera();
    }

    @Override
    public void switchCamera() {
        MeetingManager.getInstance().switchCamera();
    }

    @Override
    public void invite() {
        // The invite screen receives the room id passed through subRoomId and the meeting PIN.
        ShareMeetingActivity.startActivity(mView.getActivityContext(), MeetingUtils.subRoomId(MeetingManager.getInstance().getRoomId()), MeetingManager.getInstance().getMeetingVO().getPin());
    }

    @Override
    public void mute() {
        MeetingManager.getInstance().mute();
    }

    @Override
    public boolean isMute() {
        return MeetingManager.getInstance().getMeetingVO().isMute();
    }

    @Override
    public void sendPin(String key) {
        MeetingManager.getInstance().sendPin(key);
    }

    @Override
    public void stopMeeting() {
        // finishMeeting builds its request from the manager's room id before stopMeeting runs;
        // then the activity closes.
        finishMeeting();
        MeetingManager.getInstance().stopMeeting();
        mView.finishActivity();
    }

    @Override
    public void startService() {
        // Both service calls do nothing when no meeting is active.
        if (MeetingManager.getInstance().inMeeting()) {
            MeetingService.start(context);
        }
    }

    @Override
    public void stopService() {
        if (MeetingManager.getInstance().inMeeting()) {
            MeetingService.stop(context);
        }
    }

    @Override
    public void finishMeeting() {
        Map<String, String> params = new HashMap<>();
        // The meeting is identified under the key skypeMeetId by the room id passed through
        // subRoomId; the response is only logged.
        params.put("skypeMeetId", MeetingUtils.subRoomId(MeetingManager.getInstance().getRoomId()));
        Disposable disposable = mUserCase.finishMeeting(params).subscribe(new Consumer<BaseResponse<String>>() {
            @Override
            public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                XLog.d(TAG, "===finishMeeting=" + stringBaseResponse.toString());
            }
        }, e -> XLog.e(TAG, "===finishMeeting=" + e));
        // Tracked in the composite, so unregister cancels it if it is still pending.
        compositeDisposable.add(disposable);
    }
}
