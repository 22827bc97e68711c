/*
 * Runs a call-waiting timer that ticks every 20 seconds, at most three times, and delivers the
 * ticks on the Android main thread. The first tick calls onTip, and the third calls onTimeOut and
 * disposes the subscription. cancel() disposes the current subscription so that no further
 * callbacks arrive. Only the latest subscription is kept, in mDisPosable.
 */
package com.jallaza.oaapp.call.service.impl;

import com.jallaza.oaapp.call.service.IReminder;
import com.jallaza.oaapp.call.service.OnTimeOutListener;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxReminder implements IReminder {
    private static final String TAG = "RxReminder";

    //定时器间隔
    private static final int INTERVAL = 20;
    //重复次数
    private static final int REPEAT_COUNT = 3;
    //已发起观察数量
    private int mCount = 0;
    /**
     * The latest subscription, stored in onSubscribe so that cancel() and the timeout branch can
     * stop it.
     */
    private Disposable mDisPosable;
    // 1 提示
    private static final int TIP_COUNT = 1;

    private static final int TIP_CANCEL_COUNT = 2;
    //3 超时取消
    private static final int TIME_OUT_COUNT = 3;

    @Override
    public void start(final OnTimeOutListener timer) {
        if (timer == null) {
            XLog.e(TAG, "timer == null");
            return;
        }
        // Reset so that each start counts its ticks from one.
        mCount = 0;
        // The first argument is the initial delay, so the first tick comes after 20 s rather than
        // at once.
        Observable.interval(INTERVAL, INTERVAL, TimeUnit.SECONDS)
                .take(REPEAT_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisPosable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Ticks arrive at 20 s, 40 s and 60 s, so mCount becomes 1, 2 and 3. The
                        // second tick matches neither branch and is only logged.
                        mCount++;
                        if (mCount == TIP_COUNT) {
                            XLog.i(TAG, "onTip");
                            timer.onTip();
                        } else if (mCount == TIME_OUT_COUNT) {
                            XLog.i(TAG, "onTimeOut");
                            timer.onTimeOut();
                            // take(3) would complete after this tick anyway. Disposing here also
                            // ends the subscription right away.
                            mDisPosable.dispose();
                        } else {
                            XLog.e(TAG, "错误的count" + mCount + ",不应该出现");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(TAG, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void cancel() {
        // Null before the first start(). In RxJava, calling dispose again on a disposed
        // subscription does nothing, so calling cancel after a timeout is harmless.
        if (mDisPosable != null) {
            mDisPosable.dispose();
        }
    }
}
