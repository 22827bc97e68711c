/*
 * Broadcasts integer codes to any number of listeners through one hot stream shared by the whole
 * process. The constructor publishes and connects the stream at once, so its create callback runs
 * then and stores the emitter that emitterNewFunction later pushes into. Listeners get the stream
 * from getNewFunctionMonitor and see only values sent after they subscribe.
 */
package com.jallaza.im.data;

import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observables.ConnectableObservable;

public class NewFunctionMonitor {
    private static final String TAG = "NewFunctionMonitor";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NewFunctionMonitor mNewFunctionMonitor;
    private Emitter<Integer> mNewFunctionEmitter;
    private ConnectableObservable<Integer> mNewFunctionObservable;

    private NewFunctionMonitor() {
        // connect() subscribes to the source right away, which runs the lambda and fills
        // mNewFunctionEmitter before the constructor returns; without it emitterNewFunction would
        // find no emitter.
        mNewFunctionObservable = Observable.create((ObservableEmitter<Integer> newFunctionEmitter) -> mNewFunctionEmitter = newFunctionEmitter).publish();
        mNewFunctionObservable.connect();
    }

    public static NewFunctionMonitor getInstance() {
        if (mNewFunctionMonitor == null) {
            synchronized (NewFunctionMonitor.class) {
                if (mNewFunctionMonitor == null) {
                    mNewFunctionMonitor = new NewFunctionMonitor();
                }
            }
        }

        return mNewFunctionMonitor;
    }

    public ConnectableObservable<Integer> getNewFunctionMonitor() {
        return mNewFunctionObservable;
    }

    /**
     * Synchronized because an Rx emitter must receive onNext calls one at a time, even when
     * callers are on different threads.
     */
    public synchronized void emitterNewFunction(Integer type) {
        XLog.d(TAG, "type:" + type);
        mNewFunctionEmitter.onNext(type);
    }
}
