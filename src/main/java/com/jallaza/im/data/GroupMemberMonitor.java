/*
 * Singleton bus for group member changes. Each event pairs a change type with a list of members,
 * so one emission can carry a whole batch. emitterGroupMembers pushes into a buffered Flowable
 * that switches to the io scheduler and is published and connected at construction. Subscribers of
 * getGroupMembersDBMonitor see only events emitted after they subscribe, delivered on io threads.
 */
package com.jallaza.im.data;

import android.util.Pair;

import com.jallaza.im.data.persistence.GroupMember;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 群成员变更发送器
 */
public class GroupMemberMonitor {

    private static volatile GroupMemberMonitor groupMemberDataMonitor;
    private Emitter<Pair<GroupMemberChangeType, List<GroupMember>>> mGroupMembersEmitter;
    private ConnectableFlowable<Pair<GroupMemberChangeType, List<GroupMember>>> mGroupMembersDBFlowable;

    private GroupMemberMonitor() {
        mGroupMembersDBFlowable = Flowable.create(
                (FlowableEmitter<Pair<GroupMemberChangeType, List<GroupMember>>> mGroupMembersEmitter) -> {
            // Runs during connect() below, so the emitter is set before getInstance returns the
            // instance.
            this.mGroupMembersEmitter = mGroupMembersEmitter;
        }, BackpressureStrategy.BUFFER).observeOn(Schedulers.io()).publish();
        mGroupMembersDBFlowable.connect();
    }

    public static GroupMemberMonitor getInstance() {
        // Double-checked locking; the volatile field ensures other threads see the instance only
        // once it is fully constructed.
        if (groupMemberDataMonitor == null) {
            synchronized (GroupMemberMonitor.class) {
                if (groupMemberDataMonitor == null) {
                    groupMemberDataMonitor = new GroupMemberMonitor();
                }
            }
        }
        return groupMemberDataMonitor;
    }

    /**
     * 订阅群成员变更.
     */
    public ConnectableFlowable<Pair<GroupMemberChangeType, List<GroupMember>>> getGroupMembersDBMonitor() {
        return mGroupMembersDBFlowable;
    }

    /**
     * 发送.
     */
    public void emitterGroupMembers(Pair<GroupMemberChangeType, List<GroupMember>> groups) {
        // This method is not synchronized, so concurrent callers are not serialized by it.
        mGroupMembersEmitter.onNext(groups);
    }

    public enum GroupMemberChangeType {
        INSERT, UPDATE, DELETE
    }

}
