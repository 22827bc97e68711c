/*
 * Broadcasts forced-logout tips: emitter() pushes a message string, and each current subscriber to
 * getDataMonitor() gets it on an io-scheduler thread. The stream is connected in the constructor
 * and does not replay, so a subscriber must already be in place when a tip arrives.
 */
package com.briroza.platform.common.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 向订阅者分发被迫下线的提示(在io线程)
 */
public class LogoutMonitor {
    private static LogoutMonitor sDataMonitor;

    private ConnectableFlowable<String> mDataFlowable;
    private Emitter<String> mEmitter;

    public static LogoutMonitor getInstance() {
        if (sDataMonitor == null) {
            synchronized (LogoutMonitor.class) {
                if (sDataMonitor == null) {
                    sDataMonitor = new LogoutMonitor();
                }
            }
        }
        return sDataMonitor;
    }

    private LogoutMonitor() {
        // connect() subscribes at once, which captures the emitter used by emitter().
        mDataFlowable = Flowable.create((FlowableEmitter<String> emitter) -> mEmitter = emitter, BackpressureStrategy.BUFFER)
                .observeOn(Schedulers.io())
                .publish();
        mDataFlowable.connect();
    }

    public ConnectableFlowable<String> getDataMonitor() {
        return mDataFlowable;
    }

    /**
     * Relies on the instance from getInstance(), whose constructor has already set mEmitter.
     */
    public void emitter(String tip) {
        mEmitter.onNext(tip);
    }
}
