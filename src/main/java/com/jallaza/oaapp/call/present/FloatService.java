/*
 * A foreground service that shows a floating call indicator through ViewController while a call
 * runs outside Call2Activity. On creation it posts the foreground notification, shows the view and
 * draws it from the current call's CallDetail, stopping itself when no call type matches. It then
 * listens to VideoStateMonitor on the main thread, redrawing for details of the current call type
 * and stopping when a call ends. Call2Activity drives it through start and stop, and onDestroy
 * hides the view and clears the subscription.
 */
package com.jallaza.oaapp.call.present;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.ViewController;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.service.impl.CallTypeManger;
import com.jallaza.oaapp.call.service.impl.GroupJoin;
import com.jallaza.oaapp.call.service.impl.GroupStart;
import com.jallaza.oaapp.call.service.impl.SingleJoin;
import com.jallaza.oaapp.call.service.impl.SingleStart;
import com.jallaza.oaapp.call.utils.NotificationUtil;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FloatService extends Service {
    private static final String TAG = "FloatService";
    private ViewController mViewController;
    /**
     * The notification id passed to startForeground.
     */
    private static final int NOTICE_ID = 1111;
    /**
     * Holds the monitor subscription. It is cleared in onDestroy so the callback no longer reaches
     * this service.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static void start(Context context) {
        XLog.i(TAG,"start");
        Intent intent = new Intent(context, FloatService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        XLog.i(TAG,"stop");
        context.stopService(new Intent(context, FloatService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XLog.i(TAG, "onCreate");
        FloatService service = this;
        mViewController = new ViewController(getApplicationContext());
        // The view is shown before the first update, and it is shown even when the branch below
        // stops the service.
        show();
        CallType callType = CallTypeManger.getInstanse().getCallType();
        if (callType == CallType.singleJoin) {
            changeState(SingleJoin.getInstance().getCallDetail());
        } else if (callType == CallType.singleStart) {
            changeState(SingleStart.getInstance().getCallDetail());
        } else if (callType == CallType.groupJoin) {
            changeState(GroupJoin.getInstance().getCallDetail());
        } else if (callType == CallType.groupStart) {
            changeState(GroupStart.getInstance().getCallDetail());
        } else {
            XLog.d(TAG, callType.name());
            // stopSelf does not return from onCreate, so the subscription below is still made and
            // is cleared when onDestroy runs.
            stopSelf();
        }
        Disposable disposable = VideoStateMonitor.getInstance().getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callDetail -> {
                            XLog.i(TAG, "moinitor");
                            CallType typeManagerCallType = CallTypeManger.getInstanse().getCallType();
                            CallType detailCallType = callDetail.getCallType();
                            // Only details whose type equals the manager's current type redraw the
                            // view. For example, a singleStart detail arriving during a groupJoin
                            // call is ignored. Otherwise the service stops only when the manager
                            // reports none and the detail reports end.
                            if (typeManagerCallType != null && detailCallType != null &&
                                     typeManagerCallType == detailCallType) {
                                service.changeState(callDetail);
                            } else if (typeManagerCallType == CallType.none && CallState.end.equals(callDetail.getCallState())) {
                                // 已无通话且通话结束时停止服务
                                service.stopSelf();
                            }
                        }
                        , throwable -> XLog.e(TAG, throwable));
        mCompositeDisposable.add(disposable);
    }

    /**
     * The icon follows the video flag. The tip shows the call time formatted by secToTime in the
     * inCall state and the waiting text in any other state. An end state also stops the service.
     */
    private void changeState(CallDetail detail) {
        XLog.d(TAG, "changeType:" + detail.getChangeType() + "CallState:" + detail.getCallState());
        if(detail.isVideoOpen()) {
            mViewController.updateIcon(R.drawable.float_video);
        }else {
            mViewController.updateIcon(R.drawable.float_voice);
        }
        if(detail.getCallState() == CallState.inCall){
            mViewController.updateTip(TimeUtils.secToTime(detail.getCallTime()));
        }else{
            mViewController.updateTip(getString(R.string.call_float_waiting));
        }
        if (CallState.end.equals(detail.getCallState())) {
            // 通话结束时停止服务
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onCreate");
        return super.onStartCommand(intent, flags, startId);
    }

    private void show() {
        // Runs your service in the foreground.
        startForeground(NOTICE_ID, NotificationUtil.getCallNotification(this));
        mViewController.show();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // The view is hidden before the controller reference is dropped, since hide needs it.
        mViewController.hide();
        mViewController = null;
        mCompositeDisposable.clear();
    }
}
