/*
 * Keeps a group-manager screen's list of managers current and relays role changes. register builds
 * the use case and the disposable container, then subscribes to the group-member database monitor
 * on the main thread. Each change for the shown group triggers getManager, which pushes the
 * managers to the view. unregister clears every subscription and drops the view and use case, so
 * register must run before any other call.
 */
package com.jallaza.im.ui.group.presenter;

import android.util.Pair;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.data.GroupMemberMonitor;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECGroupManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SetupGroupManagerPresenterImpl implements SetupGroupManagerPresenter {


    /**
     * Set in register and nulled in unregister, and every callback reads it, so it is only valid
     * between those two calls.
     */
    private SetupGroupManagerView mView;

    private CompositeDisposable compositeDisposable;

    private GroupMemberUserCase groupMemberUserCase;

    @Override
    public void register(SetupGroupManagerView groupManagerView) {
        mView = groupManagerView;
        groupMemberUserCase = new GroupMemberUserCase(mView.getActivityContext());
        compositeDisposable = new CompositeDisposable();

        // The subscription is kept in the composite, so unregister also stops further updates from
        // the monitor.
        Disposable disposable = GroupMemberMonitor.getInstance().getGroupMembersDBMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> this.update(pair));
        compositeDisposable.add(disposable);
    }

    /**
     * Only the first changed member's group id is compared, so a batch is taken to belong to one
     * group.
     */
    private void update(Pair<GroupMemberMonitor.GroupMemberChangeType, List<GroupMember>> pair) {
        GroupMemberMonitor.GroupMemberChangeType groupMemberChangeType = pair.first;
        List<GroupMember> groupMemberList = pair.second;

        // Reload the managers when the changed members belong to the shown group id
        if (!groupMemberList.isEmpty() && mView.getGroupId().equals(groupMemberList.get(0).getGroupId())) {
            getManager(mView.getGroupId());
        }
    }

    @Override
    public void unregister(SetupGroupManagerView groupManagerView) {
        // clear disposes the monitor subscription and any pending loads or role updates before the
        // view is dropped.
        compositeDisposable.clear();
        groupMemberUserCase = null;
        mView = null;
    }

    @Override
    public void getManager(String groupId) {
        // The managers returned are handed to the view as they are; a failure is only logged,
        // leaving the shown list unchanged.
        Disposable disposable = groupMemberUserCase.getGroupManagersByIdRx(groupId)
                .subscribe(groupMember -> {
                    mView.setManagerList(groupMember);
                }, throwable -> XLog.d("===getManager.error=" + throwable));
        compositeDisposable.add(disposable);
    }

    @Override
    public void getUserInfos(List<String> empIds) {
        Disposable disposable = CacheUserDataSource.getInstance()
                .getUsersByEmpIdsRx(empIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listMap -> {
                    mView.refreshAdapter(listMap);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void setGroupMemberRole(String groupId, String empId, ECGroupManager.ECGroupMemberRole role) {
        // Without an IM login no request is made, and the view shows the cancel-manager failure
        // text whatever role was asked for.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable disposable = groupMemberUserCase.setGroupMemberRoleSdkRx(groupId, empId, role)
                    .subscribe(ecError -> {
                        // The result's error code is only logged; the view gets no feedback on
                        // success or failure.
                        XLog.d("===setGroupMemberRole.ecError.errorCode" + "=" + ecError.errorCode);
                    });
            compositeDisposable.add(disposable);
        } else {
            mView.showError(mView.getActivityContext().getString(R.string.group_member_cancel_manager_fail));
        }
    }

    @Override
    public void removeGroupMember(UserInfo userInfo) {
        // Nothing is removed here; the view is asked to show a confirmation alert for this user.
        mView.showRemoveAlter(userInfo);
    }
}
