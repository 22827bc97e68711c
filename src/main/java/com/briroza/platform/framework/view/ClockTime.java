/*
 * Shows a running clock as HH:mm:ss text, starting from a millisecond value and adding one second
 * per tick. setInitialTime stops any earlier ticker through cancle, then starts an RxJava interval
 * whose ticks run on the main thread and update the text. Ticking goes on until cancle is called.
 */
package com.briroza.platform.framework.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.briroza.platform.framework.utils.DateUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ClockTime extends AppCompatTextView {
    private static final String TAG = "ClockTime";
    private static final int INTERVAL = 1;
    private static final int MILLISECOND = 1000;
    private long increaseTime;
    private Disposable mDisposable;

    public ClockTime(Context context) {
        super(context);

    }

    public ClockTime(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ClockTime(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInitialTime(long initialTime) {
        // Stopping the old ticker first matters: two live intervals would both add to
        // increaseTime, so the clock would gain two seconds each second.
        cancle();
        this.increaseTime = initialTime;
        setText(DateUtils.formatTimeNormal(increaseTime, "HH:mm:ss"));
        // The initial delay is 0, so the first tick fires at once. With an initial time of 0 the
        // text shows the formatted 0, then almost at once 1000 ms.
        mDisposable = Observable.interval(0, INTERVAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    increaseTime += MILLISECOND;
                    String formatTimeNormal = DateUtils.formatTimeNormal(increaseTime, "HH:mm:ss");
                    XLog.d(TAG, formatTimeNormal);
                    setText(formatTimeNormal);
                });
    }

    /**
     * The field is not cleared after disposing, so the same Disposable can be disposed again on a
     * later call.
     */
    public void cancle() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

}
