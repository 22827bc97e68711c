/*
 * Process-wide channel for integer events: emitter() pushes a value into a hot, already-connected
 * Flowable, and each subscriber to getDataMonitor() receives values on the io scheduler.
 */
package com.jallaza.email.util;

import com.briroza.platform.common.utils.LogoutMonitor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 向订阅者分发整型事件(在io线程)
 */
public class BackstageToFrontListener {
    private static BackstageToFrontListener sDataMonitor;

    private ConnectableFlowable<Integer> mDataFlowable;
    private Emitter<Integer> mEmitter;

    public static BackstageToFrontListener getInstance() {
        // The instance is created lazily on the first call, with a second null check inside the
        // lock.
        if (sDataMonitor == null) {
            synchronized (LogoutMonitor.class) {
                if (sDataMonitor == null) {
                    sDataMonitor = new BackstageToFrontListener();
                }
            }
        }
        return sDataMonitor;
    }

    private BackstageToFrontListener() {
        // The FlowableEmitter is captured only when connect() subscribes upstream, which is why
        // connect runs in the constructor; emitter() needs mEmitter set. BUFFER keeps values that
        // subscribers have not yet requested.
        mDataFlowable = Flowable.create((FlowableEmitter<Integer> emitter) -> mEmitter = emitter, BackpressureStrategy.BUFFER)
            .observeOn(Schedulers.io())
            .publish();
        // 分发数据
        mDataFlowable.connect();
    }

    public ConnectableFlowable<Integer> getDataMonitor() {
        return mDataFlowable;
    }

    public void emitter(Integer type){
        mEmitter.onNext(type);
    }
}
