/*
 * Singleton that relays integer command codes. emitterCMD pushes a value into one hot stream that
 * is already connected. Each subscriber of getCMDMonitor receives only the values sent after it
 * subscribed.
 */
package com.jallaza.im.data;

import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observables.ConnectableObservable;

/**
 * 监听推送过来的 cmd 指令
 */
public class CMDMonitor {
    private static final String TAG = "CMDMonitor";
    private static volatile CMDMonitor mCMDMonitor;
    private ConnectableObservable<Integer> mCMDObservable;
    private Emitter<Integer> mCMDEmitter;

    private CMDMonitor() {
        // connect() below subscribes upstream and runs this lambda, so the emitter is stored
        // before getInstance returns and before emitterCMD can use it.
        mCMDObservable = Observable.create((ObservableEmitter<Integer> mCMDEmitter) -> {
            this.mCMDEmitter = mCMDEmitter;
        }).publish();
        mCMDObservable.connect();
    }

    public static CMDMonitor getInstance() {
        // This is double-checked locking; the volatile field makes the fully built instance
        // visible to other threads.
        if (mCMDMonitor == null) {
            synchronized (CMDMonitor.class) {
                if (mCMDMonitor == null) {
                    mCMDMonitor = new CMDMonitor();
                }
            }
        }
        return mCMDMonitor;
    }

    /**
     * 订阅 cmd 指令.
     */
    public ConnectableObservable<Integer> getCMDMonitor() {
        return mCMDObservable;
    }

    /**
     * 发送 cmd 指令.
     */
    public synchronized void emitterCMD(Integer type) {
        XLog.d(TAG, "type:" + type);
        mCMDEmitter.onNext(type);
    }
}
