/*
 * Eagerly created singleton that broadcasts ADD or REMOVE mute notices through a buffered Flowable
 * that is published and connected in the constructor. Subscribers of getMuteNoticeFlowable get
 * only notices sent after subscribing, on the emitting thread.
 */
package com.jallaza.im.data;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;

/**
 * 接收免打扰通知
 */
public class MuteNoticeDataMonitor {

    /**
     * Built during class initialization, so getInstance needs no locking and the emitter is
     * already captured.
     */
    private static final MuteNoticeDataMonitor INSTANCE = new MuteNoticeDataMonitor();
    private Emitter<MuteNoticeType> muteNoticeEmitter;
    private ConnectableFlowable<MuteNoticeType> muteNoticeFlowable;
    public enum MuteNoticeType {
        ADD,REMOVE
    }

    private MuteNoticeDataMonitor() {
        muteNoticeFlowable = Flowable.create((FlowableEmitter<MuteNoticeType> emitter) -> {
            this.muteNoticeEmitter = emitter;
        },BackpressureStrategy.BUFFER).publish();
        muteNoticeFlowable.connect();
    }

    public static MuteNoticeDataMonitor getInstance() {
        return INSTANCE;
    }
    /**
     * 订阅免打扰通知.
     */
    public ConnectableFlowable<MuteNoticeType> getMuteNoticeFlowable() {
        return muteNoticeFlowable;
    }

    /**
     * synchronized so that onNext calls from several threads never overlap.
     */
    public synchronized void emitterMuteNoticeType(MuteNoticeType type){
        muteNoticeEmitter.onNext(type);
    }

}
