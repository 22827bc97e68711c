/*
 * Process-wide hot stream of red-notice change events. emitter pushes a pair of change type and
 * count into a Flowable that is published and connected in the constructor, so subscribers receive
 * only events emitted after they subscribe, delivered on an IO thread. getInstance creates the
 * single instance lazily with double-checked locking.
 */
package com.ixvenor.eop.module.find.remote;

import android.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

public class CommunityRedNoticeMonitor {
    /**
     * volatile makes the fully built instance visible to threads that read it without taking the
     * lock.
     */
    private static volatile CommunityRedNoticeMonitor sDataMonitor;
    private ConnectableFlowable<Pair<NoticeChangeType,Integer>> mDataFlowable;
    private Emitter<Pair<NoticeChangeType,Integer>> mEmitter;

    private CommunityRedNoticeMonitor() {
        // BUFFER keeps every pending event in memory when subscribers fall behind instead of
        // dropping or failing.
        mDataFlowable = Flowable.<Pair<NoticeChangeType,Integer>>create(emitter -> mEmitter = emitter,BackpressureStrategy.BUFFER)
                .observeOn(Schedulers.io())
                .publish();
        // connect subscribes to the source at once, which runs the create lambda and sets
        // mEmitter; without it emitter would call onNext on a null field.
        mDataFlowable.connect();
    }

    public static CommunityRedNoticeMonitor getInstance() {
        if (sDataMonitor == null) {
            synchronized (CommunityRedNoticeMonitor.class) {
                if (sDataMonitor == null) {
                    sDataMonitor = new CommunityRedNoticeMonitor();
                }
            }
        }

        return sDataMonitor;
    }

    public ConnectableFlowable<Pair<NoticeChangeType,Integer>> getDataMonitor() {
        return mDataFlowable;
    }

    public void emitter(Pair<NoticeChangeType, Integer> data) {
        mEmitter.onNext(data);
    }

    public enum NoticeChangeType {
        MYDETAIL,ALL;
    }
}
