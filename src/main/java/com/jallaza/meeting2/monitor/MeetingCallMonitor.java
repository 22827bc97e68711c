/*
 * Process-wide hot stream of call events paired with their error events. The constructor builds a
 * published Flowable and connects it at once, so the create callback captures the emitter.
 * emitterCallEvent then pushes each pair to whoever is subscribed through getMonitor at that
 * moment. Nothing is replayed, so subscribers see only events sent after they subscribe.
 */
package com.jallaza.meeting2.monitor;

import android.util.Pair;

import com.jallaza.meeting2.sdk.event.CallEvent;
import com.jallaza.meeting2.sdk.event.ErrorEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

public class MeetingCallMonitor {

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private volatile static MeetingCallMonitor monitor = null;

    private ConnectableFlowable<Pair<CallEvent, ErrorEvent>> mFlowable;
    private Emitter<Pair<CallEvent, ErrorEvent>> mEmitter;

    private MeetingCallMonitor() {
        // connect() subscribes at once, so the create callback stores the emitter; subscribeOn
        // runs that on the calling thread before connect() returns. BUFFER queues events not yet requested.
        mFlowable = Flowable.create(
                (FlowableEmitter<Pair<CallEvent, ErrorEvent>> emitter) -> mEmitter = emitter,
                BackpressureStrategy.BUFFER
        ).subscribeOn(Schedulers.trampoline()).publish();
        mFlowable.connect();
    }

    public static MeetingCallMonitor getInstance() {
        if (monitor == null) {
            synchronized (MeetingCallMonitor.class) {
                if (monitor == null) {
                    monitor = new MeetingCallMonitor();
                }
            }
        }
        return monitor;
    }

    public ConnectableFlowable<Pair<CallEvent, ErrorEvent>> getMonitor() {
        return mFlowable;
    }

    public void emitterCallEvent(Pair<CallEvent, ErrorEvent> meetingEvent) {
        // MeetingManager never passes a null pair here; in RxJava 2 a null onNext becomes an error
        // that ends the stream for all subscribers.
        mEmitter.onNext(meetingEvent);
    }
}
