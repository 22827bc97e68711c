/*
 * Process-wide hot stream of register events. It is built and connected in the constructor, and
 * emitterRegisterEvent pushes each event to the subscribers current through getMonitor.
 */
package com.jallaza.meeting2.monitor;

import com.jallaza.meeting2.sdk.event.RegisterEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;

public class MeetingRegisterMonitor {

    private volatile static MeetingRegisterMonitor instance = null;

    private ConnectableFlowable<RegisterEvent> mFlowable;
    private Emitter<RegisterEvent> mEmitter;

    private MeetingRegisterMonitor() {
        // There is no subscribeOn, but Flowable.create still subscribes on the calling thread
        // during connect(), so mEmitter is set before the constructor returns.
        mFlowable = Flowable.create(
                (FlowableEmitter<RegisterEvent> emitter) -> mEmitter = emitter,
                BackpressureStrategy.BUFFER
        ).publish();
        mFlowable.connect();
    }

    public static MeetingRegisterMonitor getInstance() {
        if (instance == null) {
            synchronized (MeetingRegisterMonitor.class) {
                if (instance == null) {
                    instance = new MeetingRegisterMonitor();
                }
            }
        }
        return instance;
    }

    public ConnectableFlowable<RegisterEvent> getMonitor() {
        return mFlowable;
    }

    public void emitterRegisterEvent(RegisterEvent registerEvent) {
        // Runs on the caller's thread; a null event would end the stream with an error, which is
        // why MeetingManager drops nulls first.
        mEmitter.onNext(registerEvent);
    }
}
