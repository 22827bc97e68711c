/*
 * Process-wide hot stream of share events, fed by MeetingManager.shareContent. Subscribers through
 * getMonitor receive only the events emitted after they subscribe.
 */
package com.jallaza.meeting2.monitor;

import com.jallaza.meeting2.sdk.event.ShareEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

public class ShareContentMonitor {

    private volatile static ShareContentMonitor instance = null;
    /**
     * Both fields start null; the constructor sets mFlowable, and the callback sets mEmitter while
     * connect() runs.
     */
    private ConnectableFlowable<ShareEvent> mFlowable = null;
    private Emitter<ShareEvent> mEmitter = null;

    private ShareContentMonitor() {
        // connect() runs the create callback on the calling thread, which stores the emitter
        // before the constructor returns; BUFFER queues events a slow subscriber has not requested.
        mFlowable = Flowable.create(
                (FlowableEmitter<ShareEvent> emitter) -> mEmitter = emitter,
                BackpressureStrategy.BUFFER
        ).subscribeOn(Schedulers.trampoline()).publish();
        mFlowable.connect();
    }

    public static ShareContentMonitor getInstance() {
        if (instance == null) {
            synchronized (ShareContentMonitor.class) {
                if (instance == null) {
                    instance = new ShareContentMonitor();
                }
            }
        }
        return instance;
    }

    public ConnectableFlowable<ShareEvent> getMonitor() {
        return mFlowable;
    }

    public void emitterShareEvent(ShareEvent shareEvent) {
        // Needs the emitter captured during construction, which getInstance guarantees. A null
        // event would end the stream with an error for every subscriber, so callers filter out
        // nulls first.
        mEmitter.onNext(shareEvent);
    }
}
