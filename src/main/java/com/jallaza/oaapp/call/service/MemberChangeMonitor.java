/*
 * Process-wide broadcaster of MemberChange events. It is a lazily created singleton that wraps a
 * hot, already-connected RxJava stream. emitMemberChange logs the change and pushes it to every
 * current subscriber. Subscribers see only the changes emitted after they subscribe.
 */
package com.jallaza.oaapp.call.service;

import com.jallaza.oaapp.call.bean.MemberChange;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observables.ConnectableObservable;

public class MemberChangeMonitor {
    private static final String                   TAG                   = "MemberChangeMonitor";
    /**
     * Hot stream shared by all subscribers; getObservable hands out this same instance.
     */
    private ConnectableObservable mObservable;
    /**
     * Set once, when connect subscribes to the source. It is the only way to push events into the
     * stream.
     */
    private ObservableEmitter<MemberChange> mEmitter;

    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile MemberChangeMonitor sMemberChangeMonitor;

    public static final MemberChangeMonitor getInstance() {

        if (sMemberChangeMonitor == null) {
            synchronized (MemberChangeMonitor.class) {
                if (sMemberChangeMonitor == null) {
                    sMemberChangeMonitor = new MemberChangeMonitor();
                }
            }
        }
        return sMemberChangeMonitor;
    }

    private MemberChangeMonitor() {
        // The create lambda only stores the emitter. It runs once, because publish subscribes
        // upstream a single time.
        mObservable = Observable.create((ObservableOnSubscribe<MemberChange>) emitter -> {
            mEmitter = emitter;
        }).publish();

        // Connecting in the constructor runs the lambda above right away, so mEmitter is set
        // before any emit call.
        mObservable.connect();
    }

    public void emitMemberChange(MemberChange change) {
        // Dereferences change and its member list, so a null change or a null list throws here.
        XLog.i(TAG, "CallId:" + change.getCallId() + "size:" + change.getMembers().size());
        // Delivered synchronously to current subscribers on the calling thread; a change emitted
        // with no subscriber is lost.
        mEmitter.onNext(change);
    }

    public Observable<MemberChange> getObservable() {
        return mObservable;
    }

}
