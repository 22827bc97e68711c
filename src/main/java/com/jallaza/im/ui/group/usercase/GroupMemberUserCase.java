/*
 * Manages group members in two places: the local store behind GroupMemberDataSource and the SDK's
 * ECGroupManager. Local reads are exposed as Flowables on the io scheduler, and local writes are
 * wrapped in Observables that emit once. SDK operations are adapted from callback listeners into
 * Observables that emit the ECError, sometimes paired with data, back on the main thread.
 * GroupNoticeUserCase combines these, for example syncing members from the SDK and then deleting
 * and reinserting the local rows.
 */
package com.jallaza.im.ui.group.usercase;

import android.content.Context;
import android.util.Pair;

import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.GroupMemberDataSource;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalGroupMemberDataSource;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberUserCase {
    /**
     * Built once in the constructor over the member DAO and shared by every local read and write
     * here.
     */
    private GroupMemberDataSource dataSource;

    public GroupMemberUserCase(Context context) {
        dataSource = new LocalGroupMemberDataSource(IMDatabase.getInstance(context).groupMemberDao());
    }

    /**
     * Exposes the same data source so callers can run queries this class does not wrap.
     */
    public GroupMemberDataSource getDataSource() {
        return dataSource;
    }

    /**
     * 远端添加群用户
     *
     * @param groupId  群id
     * @param tartgets imids
     * @return
     */
    public Observable<Pair<ECError, String[]>> addMembersRx(String groupId, List<String> tartgets) {
        // There is no subscribeOn, so the SDK invite starts on whatever thread subscribes and the
        // result arrives through the listener; the stream emits one pair per callback and never
        // completes.
        return Observable.<Pair<ECError, String[]>>create(emit -> addMember(groupId, tartgets, emit))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void addMember(String groupId, List<String> memerIds, ObservableEmitter<Pair<ECError, String[]>> emit) {
        // The member ids are converted with empIdToIMid before the SDK call, so the SDK receives
        // the converted list rather than the ids as passed in.
        List<String> imIds = UserTypeUtil.empIdToIMid(memerIds);
        String[] imIdString = imIds.toArray(new String[imIds.size()]);
        ECGroupManager manager = SDKCoreProxy.getECGroupManager();
        // When no manager is available, nothing is emitted.
        if (null != manager) {
            manager.inviteJoinGroup(groupId, "", imIdString,
                    ECGroupManager.InvitationMode.FORCE_PULL, new ECGroupManager.OnInviteJoinGroupListener() {
                @Override
                public void onInviteJoinGroupComplete(ECError ecError, String groupId, String[] strings) {
                    // A code other than 200 is only logged; the error and the returned id array
                    // are still emitted, so the subscriber decides how to react.
                    if (ecError.errorCode != 200) {
                        XLog.e("==", "=========addMember.ecError=" + ecError.errorCode);
                    }
                    emit.onNext(Pair.create(ecError, strings));
                }
            });
        }
    }

    /**
     * sdk加入群用户
     *
     * @param groupMember
     */
    public Observable<List<Long>> insertGroupMembersFromSdkRx(List<GroupMember> groupMember) {
        // The insert runs on the io scheduler; the emitter gets the result list once, and the
        // Observable does not complete.
        return Observable.<List<Long>>create(emitter -> {
            List<Long> insert = insertGroupMembersFromSdk(groupMember);
            emitter.onNext(insert);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public List<Long> insertGroupMembersFromSdk(List<GroupMember> groupMembers) {

        // Returns whatever dataSource.insertGroupMembers returns; the notice refresh calls this
        // synchronous form on its own pool thread.
        return dataSource.insertGroupMembers(groupMembers);
    }

    /**
     * 获取群成员info
     *
     * @param groupId
     * @param userId
     */
    public Flowable<GroupMember> getSelfInfo(String groupId, String userId) {
        // onBackpressureBuffer keeps every emission from the local query when the main thread
        // falls behind, instead of failing with a backpressure error.
        return dataSource.getTargetMemberByIdRx(groupId, userId)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取群成员list
     *
     * @param groupId
     * @return
     */
    public Flowable<List<GroupMember>> getGroupMemberRx(String groupId) {
        return dataSource.getGroupMembersByIdRx(groupId)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取除了自己的群成员list
     *
     * @param groupId 群id
     * @param userId  当前用户id
     * @return 群成员list
     */
    public Flowable<List<GroupMember>> getGroupMembersByIdExceptTarget(String groupId, String userId) {
        return dataSource.getGroupMembersByIdExceptTarget(groupId, userId)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sdk同步群成员
     *
     * @param groupId id
     * @return GroupMember
     */
    public Observable<Pair<ECError, List<GroupMember>>> syncGroupMemberRx(String groupId) {

        return Observable.<Pair<ECError, List<GroupMember>>>create(emitter -> {
            syncGroupMember(groupId, emitter);
        }).observeOn(AndroidSchedulers.mainThread());

    }

    private void syncGroupMember(String groupId, ObservableEmitter<Pair<ECError, List<GroupMember>>> emitter) {
        // If the IM SDK is not logged in, the emitter is left untouched, so the stream neither
        // emits nor errors.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            ECGroupManager manager = SDKCoreProxy.getECGroupManager();
            if (manager != null) {
                manager.queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {
                    @Override
                    public void onQueryGroupMembersComplete(ECError ecError, List<ECGroupMember> list) {
                        // Each SDK member is mapped with IMUtil.createGroupMember before the error
                        // code is checked, so a failed query still emits its list paired with the
                        // error.
                        List<GroupMember> groupMembers = new ArrayList<>();
                        for (ECGroupMember ecGroupMember : list) {
                            groupMembers.add(IMUtil.createGroupMember(ecGroupMember));
                        }
                        if (ecError.errorCode != 200) {
                            XLog.e("====", "=========syncGroupMember.ecError.errorCode=" + ecError.errorCode);
                        }
                        emitter.onNext(Pair.create(ecError, groupMembers));
                    }
                });
            } else {
                // A missing manager is reported as an error, unlike the add, delete and role
                // methods, which emit nothing in that case.
                emitter.onError(new Exception("manager is null"));
            }
        }


    }

    /**
     * 删除群成员
     *
     * @param groupId 群id
     */
    public Observable<Integer> deleteGroupMembersRx(String groupId) {
        return Observable.<Integer>create(emitter -> {
            int delete = deleteGroupMembers(groupId);
            emitter.onNext(delete);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    public int deleteGroupMembers(String groupId) {
        // Deletion works on loaded rows: the group's members are read first and then passed to
        // deleteGroupsMembers, whose count is returned; a group with no stored members passes an
        // empty list.
        List<GroupMember> groupMembers = getGroupMembersById(groupId);
        return dataSource.deleteGroupsMembers(groupMembers);
    }

    /**
     * 查看群成员
     *
     * @param groupId 群id
     * @return List
     */
    public List<GroupMember> getGroupMembersById(String groupId) {
        return dataSource.getGroupMembersById(groupId);
    }

    /**
     * sdk删除群成员
     *
     * @param groupId
     * @param memberId
     */
    public Observable<ECError> deleteGroupMemberSdkRx(String groupId, String memberId) {
        return Observable.<ECError>create(emitter -> {
            deleteGroupMemberSdk(groupId, memberId, emitter);
        }).observeOn(AndroidSchedulers.mainThread());

    }

    private void deleteGroupMemberSdk(String groupId, String memberId, ObservableEmitter<ECError> emitter) {
        ECGroupManager manager = SDKCoreProxy.getECGroupManager();
        if (manager != null) {
            // The listener's group id and string array are ignored; only the ECError is emitted,
            // once per SDK callback.
            manager.deleteGroupMember(groupId, memberId, (ecError, gId, strings) -> emitter.onNext(ecError));
        }
    }

    /**
     * 删除数据库
     *
     * @param groupId
     * @param memberId
     */
    public Observable<Integer> deleteGroupMemberDaoRx(String groupId, String memberId) {
        return Observable.<Integer>create(emitter -> {
            // The private helper takes memberId first and groupId second, the reverse of this
            // method's parameters.
            int delete = deleteGroupMember(memberId, groupId);
            emitter.onNext(delete);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Integer deleteGroupMember(String memberId, String groupId) {
        // Returns -1 when no local row matches and otherwise the data source's delete result, so
        // -1 stays distinct from a zero-row delete.
        GroupMember targetMemberById = dataSource.getTargetMemberById(memberId, groupId);
        if (targetMemberById != null) {
            return dataSource.deleteGroupMember(targetMemberById);
        }
        return -1;
    }

    /**
     * 任命管理员或者普通成员
     *
     * @param groupId
     * @param memberId
     * @param memberRole MEMBER 普通成员,MANAGER 管理员
     */
    public Observable<ECError> setGroupMemberRoleSdkRx(String groupId, String memberId, ECGroupManager.ECGroupMemberRole memberRole) {

        return Observable.<ECError>create(emitter -> {
            setGroupMemberRoleSdk(groupId, memberId, memberRole, emitter);
        }).observeOn(AndroidSchedulers.mainThread());

    }

    private void setGroupMemberRoleSdk(String groupId, String memberId, ECGroupManager.ECGroupMemberRole memberRole, ObservableEmitter<ECError> emitter) {
        ECGroupManager manager = SDKCoreProxy.getECGroupManager();
        if (manager != null) {
            manager.setGroupMemberRole(groupId, memberId, memberRole, (ecError, groupId1) -> emitter.onNext(ecError));
        }
    }

    public Observable<ECError> setMultiGroupMemberRoleRx(String groupId, List<String> memberIds, ECGroupManager.ECGroupMemberRole memberRole) {
        return Observable.<ECError>create(emitter -> {
            // Makes one SDK call per id, all sharing the same emitter, so a list of three ids
            // yields up to three ECError emissions in whatever order the callbacks arrive; an
            // empty list emits nothing.
            for (String memberId : memberIds) {
                setGroupMemberRoleSdk(groupId, memberId, memberRole, emitter);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取管理员
     *
     * @param groupId
     * @return
     */
    public Flowable<List<GroupMember>> getGroupManagersByIdRx(String groupId) {
        return dataSource.getGroupManagersById(groupId)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取普通成员
     *
     * @param groupId
     * @return
     */
    public Flowable<List<GroupMember>> getGroupNormalMembersByIdRx(String groupId) {
        return dataSource.getGroupNormalMembersById(groupId)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取比当前用户等级小的用户
     *
     * @param groupId
     * @param memberRole
     * @return
     */
    public Flowable<List<GroupMember>> getGroupLowerRoleMembersRx(String groupId, int memberRole) {
        // memberRole is the current user's role as an int, handed to the data source query that
        // returns the members below it.
        return dataSource.getGroupLowerRoleMembers(groupId, memberRole)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
