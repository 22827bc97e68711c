/*
 * Fetches a group's details from the SDK, stores them in the local group table and broadcasts each
 * synced group on a hot stream, through a lazily created singleton. startSyncGroup is the entry
 * point. Its callback converts the SDK group, schedules the database insert on the IO scheduler
 * and emits the group to subscribers.
 */
package com.jallaza.im.data.remote.sdkproxy;

import android.text.TextUtils;

import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.data.GroupDataSource;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupDao;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalGroupDataSource;
import com.briroza.platform.common.application.BaseApplication;
import com.yuntongxun.ecsdk.ECGroupManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

public class IMGroupProxy {

    /**
     * Created on the first getIntance call, without locking; init runs right after construction.
     */
    private static IMGroupProxy mIMGroupProxy;
    private GroupDataSource mGroupDataSource;

    private ConnectableObservable<Group> mGroupChangeObservable;
    private ObservableEmitter mEmitter;

    private IMGroupProxy() {
    }

    public static IMGroupProxy getIntance() {
        if (mIMGroupProxy == null) {
            mIMGroupProxy = new IMGroupProxy();
            mIMGroupProxy.init();
        }
        return mIMGroupProxy;
    }

    private void init() {
        // connect() subscribes at once, which runs the create lambda and captures mEmitter before
        // any sync can emit.
        mGroupChangeObservable = Observable.<Group>create(emitter -> mEmitter = emitter).publish();
        mGroupChangeObservable.connect();

        IMDatabase db = IMDatabase.getInstance(BaseApplication.getInstance());
        GroupDao groupDao = db.groupDao();
        mGroupDataSource = new LocalGroupDataSource(groupDao);
    }

    public void startSyncGroup(String groupId) {
        ECGroupManager manager = SDKCoreProxy.getECGroupManager();
        if (manager == null) {
            return;
        }
        // A null error is ignored. Only code 200 with a group whose id is non-empty is stored and
        // emitted; any other outcome is dropped with no signal to subscribers.
        manager.getGroupDetail(groupId, (error, ecGroup) -> {
            if (error == null) {
                return;
            }
            if (200 == error.errorCode) {
                if (ecGroup != null && !TextUtils.isEmpty(ecGroup.getGroupId())) {
                    Group group = IMUtil.createGroup(ecGroup);
                    insertGroup(group);
                    // Emission does not wait for the insert, which runs on an IO thread. A
                    // subscriber that reads the database right away may not yet see the row.
                    mEmitter.onNext(group);
                }
            }
        });
    }

    private void insertGroup(Group group) {
        Completable.fromAction(()->{
            mGroupDataSource.insertGroup(group);
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Hot stream, so subscribers get only the groups synced after they subscribe.
     */
    public Observable<Group> getGroupChangeObservable() {
        return mGroupChangeObservable;
    }
}
