package com.jallaza.oaapp.call.service.impl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Counts the seconds of a call, telling the listener on the main thread each second (1, 2, 3, ...).
 */
public class CallTimer {

    public interface OnTick {
        void onTick(long seconds);
    }

    private Disposable mDisposable;

    public void start(OnTick listener) {
        cancel();
        mDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> listener.onTick(tick + 1));
    }

    public void cancel() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
