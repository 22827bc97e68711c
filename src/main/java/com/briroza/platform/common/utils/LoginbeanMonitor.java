/*
 * Broadcasts login results across the process. Callers push a pair of a type string and a login
 * response through emitter(), and each subscriber to getDataMonitor() receives it on an
 * io-scheduler thread. The hot flowable is connected in the constructor, so emitter() works as
 * soon as getInstance() returns.
 */
package com.briroza.platform.common.utils;

import android.util.Pair;

import com.briroza.platform.common.module.user.entities.LoginBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 向订阅者分发登录结果(类型, 登录应答)(在io线程)
 */
public class LoginbeanMonitor {
    private static LoginbeanMonitor sDataMonitor;

    /**
     * A hot stream from publish() that does not replay, so a subscriber sees only pairs emitted
     * after it subscribed.
     */
    private ConnectableFlowable<Pair<String, BaseResponse<LoginBean>>> mDataFlowable;
    private Emitter<Pair<String, BaseResponse<LoginBean>>> mEmitter;

    public static LoginbeanMonitor getInstance() {
        if (sDataMonitor == null) {
            synchronized (LoginbeanMonitor.class) {
                if (sDataMonitor == null) {
                    sDataMonitor = new LoginbeanMonitor();
                }
            }
        }
        return sDataMonitor;
    }

    /**
     * observeOn sits before publish, so all subscribers share one io-thread hand-off and receive
     * pairs in the order they were emitted.
     */
    private LoginbeanMonitor() {
        // connect() subscribes at once, which captures the emitter used by emitter().
        mDataFlowable = Flowable.create((FlowableEmitter<Pair<String, BaseResponse<LoginBean>>> emitter) -> mEmitter = emitter,
                BackpressureStrategy.BUFFER)
                .observeOn(Schedulers.io())
                .publish();
        mDataFlowable.connect();
    }

    public ConnectableFlowable<Pair<String, BaseResponse<LoginBean>>> getDataMonitor() {
        return mDataFlowable;
    }

    /**
     * Events go to whatever subscribers are connected at the time of the call.
     */
    public void emitter(Pair<String, BaseResponse<LoginBean>> data) {
        mEmitter.onNext(data);
    }
}
