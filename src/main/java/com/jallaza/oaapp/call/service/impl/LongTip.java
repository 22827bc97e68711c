/*
 * Keeps a tip on screen by showing it again on a fixed schedule through one lazily created
 * FixPosTip. show() subscribes to a 2-second interval capped at 10 ticks, the first at once, so
 * the text appears at 0, 2 and so on up to 18 seconds. cancel() stops the ticks and hides the
 * toast.
 */
package com.jallaza.oaapp.call.service.impl;

import com.jallaza.oaapp.call.service.ITip;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LongTip implements ITip {

    private final static String TAG = "LongTip";

    private static final int COUNT = 10;
    private static final int DELAY = 0;
    private static final int PERIOD = 2;

    private FixPosTip mToast;

    private Disposable mDisposable;

    public LongTip() {
    }

    @Override
    public void show(String tip) {
        // A new show replaces any running sequence, so only one schedule drives the shared toast.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        Observable.interval(DELAY, PERIOD, TimeUnit.SECONDS).take(COUNT).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                XLog.i(TAG, "time:" + aLong);
                // The toast is reused across ticks and across show calls.
                if (mToast == null) {
                    mToast = new FixPosTip();
                }
                mToast.show(tip);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (null != mDisposable) {
                    mDisposable.dispose();
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        if (null != mToast) {
            mToast.cancel();
        }
    }
}
