/*
 * Process-wide broadcaster of CallDetail updates. It is a lazily created singleton around a hot,
 * already-connected RxJava stream. emitCallChange passes each update to every current subscriber
 * on the calling thread. A subscriber receives only the updates emitted after it subscribes.
 */
package com.jallaza.oaapp.call.service;

import com.jallaza.oaapp.call.bean.CallDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observables.ConnectableObservable;

public class VideoStateMonitor {
    private static final String                   TAG                   = "VideoStateMonitor";
    /**
     * Single hot stream; every caller of getObservable gets this same instance.
     */
    private ConnectableObservable mObservable;
    private ObservableEmitter<CallDetail> mEmitter;

    /**
     * volatile, so that the double-checked locking in getInstance publishes the instance safely.
     */
    private static volatile VideoStateMonitor sVideoStateMonitor;

    public static final VideoStateMonitor getInstance() {

        if (sVideoStateMonitor == null) {
            synchronized (VideoStateMonitor.class) {
                if (sVideoStateMonitor == null) {
                    sVideoStateMonitor = new VideoStateMonitor();
                }
            }
        }
        return sVideoStateMonitor;
    }

    private VideoStateMonitor() {
        // The lambda only stores the emitter, and runs once when connect subscribes upstream.
        mObservable = Observable.create((ObservableOnSubscribe<CallDetail>) emitter -> {
            mEmitter = emitter;
        }).publish();

        // Connecting immediately sets mEmitter, so emitCallChange can be used as soon as
        // getInstance returns.
        mObservable.connect();
    }

    public void emitCallChange(CallDetail change) {
        // Updates emitted while no one is subscribed are not kept and are never replayed.
        mEmitter.onNext(change);
    }

    public Observable<CallDetail> getObservable() {
        return mObservable;
    }

}
