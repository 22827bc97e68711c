/*
 * Singleton event bus for group changes. emitterGroup pushes an (INSERT/UPDATE/DELETE, Group) pair
 * into a Flowable that buffers, moves delivery to the io scheduler and is shared through a publish
 * that is already connected. Subscribers of getGroupDBMonitor therefore get only events sent after
 * they subscribe, on io threads.
 */
package com.jallaza.im.data;

import android.util.Pair;

import com.jallaza.im.data.persistence.Group;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 群组数据变更监听
 */
public class GroupDataMonitor {

    private static volatile GroupDataMonitor groupDataMonitor;
    private Emitter<Pair<GroupChangeType, Group>> mGroupEmitter;
    private ConnectableFlowable<Pair<GroupChangeType, Group>> mGroupDBFlowable;

    private GroupDataMonitor() {
        // connect() below runs this lambda, so the emitter is set before emitterGroup can be
        // called.
        mGroupDBFlowable = Flowable.create((FlowableEmitter<Pair<GroupChangeType, Group>> mGroupEmitter) -> {
            this.mGroupEmitter = mGroupEmitter;
        }, BackpressureStrategy.BUFFER).observeOn(Schedulers.io()).publish();
        mGroupDBFlowable.connect();

    }

    public static GroupDataMonitor getInstance() {
        if (groupDataMonitor == null) {
            synchronized (GroupDataMonitor.class) {
                if (groupDataMonitor == null) {
                    groupDataMonitor = new GroupDataMonitor();
                }
            }
        }
        return groupDataMonitor;
    }

    /**
     * 订阅群组变更.
     */
    public ConnectableFlowable<Pair<GroupChangeType, Group>> getGroupDBMonitor() {
        return mGroupDBFlowable;
    }

    /**
     * 发送.
     */
    public void emitterGroup(Pair<GroupChangeType, Group> group) {
        // This method is not synchronized, so calls from several threads are not serialized here.
        mGroupEmitter.onNext(group);
    }

    public enum GroupChangeType {
        INSERT, UPDATE, DELETE
    }

}
