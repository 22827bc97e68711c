/*
 * Connects a group-member screen to the member, group and cloud-disk use cases through RxJava
 * subscriptions. Every subscription is collected in one CompositeDisposable, which unregister
 * clears. After register, database monitors push group and member changes to the view. Member
 * deletion and role changes run only while the IM SDK is logged in, and they map SDK error codes
 * to view messages. The group icon is rebuilt in one chain: spliceGroupIcon, then saveGroupIcon,
 * then uploadIcon, then changeGroupDoMain. Each step starts the next step from its callback.
 */
package com.jallaza.im.ui.group.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.common.utils.GroupNoticeUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.GroupDataMonitor;
import com.jallaza.im.data.GroupMemberMonitor;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.expand.ECChangeMemberRoleWithAdminMsg;
import com.jallaza.im.ui.group.model.Contact;
import com.jallaza.im.ui.group.service.GroupDomainParam;
import com.jallaza.im.ui.group.usercase.GroupCloudDiskUserCase;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.group.usercase.GroupSelectorUsercase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.briroza.platform.common.utils.AESUtil;
import com.briroza.platform.common.utils.CombineUtils;
import com.briroza.platform.framework.utils.XLog;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMemberPresenterImpl implements GroupMemberPresenter {
    private static final String TAG = "GroupMemberPresenterImp";
    private GroupMemberUserCase memberUserCase;
    private GroupCloudDiskUserCase cloudDiskUserCase;
    private  GroupUserCase groupUserCase;
    /**
     * Holds every subscription this presenter starts, so all of them end together in unregister.
     */
    private CompositeDisposable compositeDisposable;
    private GroupMemberView mView;

    /**
     * SDK error code tested in setGroupMemberRole. On a match, the view shows the manager-limit
     * message and not the generic failure message for the role.
     */
    private static int MAX_MANAGER_CODE = 590046;

    @Override
    public void register(GroupMemberView mView) {
        this.mView = mView;
        groupUserCase=new GroupUserCase(this.mView.getAppContext());
        memberUserCase = new GroupMemberUserCase(this.mView.getAppContext());
        cloudDiskUserCase = new GroupCloudDiskUserCase();
        compositeDisposable = new CompositeDisposable();

        // Each group database change replaces the view's group info with the Group in the pair's
        // second slot.
        Disposable disposable = GroupDataMonitor.getInstance()
                .getGroupDBMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupPair -> mView.setGroupInfo(groupPair.second));
        // The member monitor's emissions go through update on the main thread, because update
        // touches the view.
        Disposable groupMemberDisposable = GroupMemberMonitor.getInstance().getGroupMembersDBMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    update(pair);
                });
        compositeDisposable.add(disposable);
        compositeDisposable.add(groupMemberDisposable);
    }

    /**
     * Whatever change type arrives, the whole list in the pair's second slot replaces the view's
     * member data.
     */
    private void update(Pair<GroupMemberMonitor.GroupMemberChangeType, List<GroupMember>> pair) {
        GroupMemberMonitor.GroupMemberChangeType groupMemberChangeType = pair.first;
        List<GroupMember> groupMembers = pair.second;
        mView.setMemberData(groupMembers);
    }

    @Override
    public void unregister(GroupMemberView mView) {
        // clear disposes the running subscriptions and leaves the container usable, so later adds
        // still work.
        compositeDisposable.clear();
    }

    @Override
    public void inviteJoinGroup(String groupNumber, List<String> empIds, List<String> avatars, String loginName) {
        // When the IM SDK is not logged in, no request is made and the same invite-failed message
        // is shown.
        if(SDKCoreProxy.getInstance().isLoginIM()){
            Disposable disposable = cloudDiskUserCase.inviteJoinGroupRx(groupNumber, empIds, avatars, loginName)
                    .subscribe(baseResponse -> {
                        if (baseResponse.isSussess()) {
                            mView.success(mView.getAppContext().getString(R.string.group_invite_success));
                        } else {
                            mView.showError(mView.getAppContext().getString(R.string.group_invite_failed));
                        }
                    }, throwable -> XLog.e("inviteJoinGroup.throwable=" + throwable.getLocalizedMessage()));
            compositeDisposable.add(disposable);
        }else{
            mView.showError(mView.getAppContext().getString(R.string.group_invite_failed));
        }


    }

    @Override
    public void getGroupMember(String groupId) {
        Disposable disposable = memberUserCase.getGroupMemberRx(groupId)
                .subscribe(groupMembers -> mView.setMemberData(groupMembers));
        compositeDisposable.add(disposable);
    }

    @Override
    public void getGroupMembersByIdExceptTarget(String groupId, String targetId) {
        Disposable disposable = memberUserCase.getGroupMembersByIdExceptTarget(groupId, targetId)
                .subscribe(groupMembers -> {
                    // An empty result is ignored, so the view keeps the list it already shows.
                    if (!groupMembers.isEmpty()) {
                        mView.setMemberData(groupMembers);
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void getGroupNormalMembersByIdRx(String groupId) {
        Disposable disposable = memberUserCase.getGroupNormalMembersByIdRx(groupId)
                .subscribe(groupMembers -> {
                    mView.setMemberData(groupMembers);
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void getGroupLowerRoleMembersRx(String groupId, int role) {
        Disposable disposable = memberUserCase.getGroupLowerRoleMembersRx(groupId, role)
                .subscribe(groupMembers -> {
                    mView.setMemberData(groupMembers);
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void syncGroupMemberRx(String groupId) {
        Disposable disposable = memberUserCase.syncGroupMemberRx(groupId)
                .subscribe(pair -> {
                    ECError ecError = pair.first;
                    List<GroupMember> groupMembers = pair.second;
                    // Only error code 200 leads to the members being stored. Any other code drops
                    // the returned list.
                    if (ecError.errorCode == 200) {
                        insertMembers(groupMembers);
                    }
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void insertMembers(List<GroupMember> groupMembers) {
        // The subscription has no handlers, so the result is not reported back.
        Disposable disposable = memberUserCase.insertGroupMembersFromSdkRx(groupMembers)
                .subscribe();
        compositeDisposable.add(disposable);
    }

    @Override
    public void deleteMember(String groupId, String imId, String loginName) {
        if(SDKCoreProxy.getInstance().isLoginIM()){
            // The member is removed from the SDK under the converted id, and the same converted id
            // is then used for the local row.
            String sdkImId = UserTypeUtil.toImId(imId, 1);
            Disposable disposable = memberUserCase.deleteGroupMemberSdkRx(groupId, sdkImId)
                    .subscribe(ecError -> {
                        if (ecError.errorCode == 200) {
                            // Local cleanup runs only after the SDK confirms with 200: first the
                            // member row, then the cloud-disk permission under loginName.
                            deleteMemberDao(groupId, sdkImId);
                            deletePermissionByLoginName(groupId, loginName);
                        } else {
                            mView.showError(mView.getAppContext().getString(R.string.group_member_remove_fail));
                        }
                    });
            compositeDisposable.add(disposable);
        }else{
            mView.showError(mView.getAppContext().getString(R.string.group_member_remove_fail));
        }


    }

    @Override
    public void multiDeleteGroupMember(String groupId, List<Contact> selectes) {
        if(SDKCoreProxy.getInstance().isLoginIM()){
            // codes gets one entry per finished request, success or failure. For example, with 3
            // contacts where one fails, the failure message appears once, and successMultiDelete
            // fires on the third result. An empty selection starts no request, so nothing is
            // reported.
            List<Integer> codes = new ArrayList<>();
            for (Contact contact : selectes) {
                String account = contact.getAccount();
                String loginName = contact.getAdName();
                String sdkImId = UserTypeUtil.toImId(account, 1);
                // Each contact gets its own SDK request and subscription. The requests run
                // independently and may finish in any order.
                Disposable disposable = memberUserCase.deleteGroupMemberSdkRx(groupId, sdkImId)
                        .subscribe(ecError -> {
                            if (ecError.errorCode == 200) {
                                deleteMemberDao(groupId, sdkImId);
                                deletePermissionByLoginName(groupId, loginName);
                            } else {
                                mView.showError(mView.getAppContext().getString(R.string.group_member_remove_fail));
                            }
                            codes.add(ecError.errorCode);
                            if (codes.size() == selectes.size()) {
                                mView.successMultiDelete();
                            }
                        });
                compositeDisposable.add(disposable);
            }
        }else{
            mView.showError(mView.getAppContext().getString(R.string.group_member_remove_fail));
        }
    }

    @Override
    public void deleteMemberDao(String groupId, String imId) {
        Disposable disposable = memberUserCase.deleteGroupMemberDaoRx(groupId, imId)
                .subscribe();
        compositeDisposable.add(disposable);
    }

    @Override
    public void deletePermissionByLoginName(String groupId, String loginName) {
        Disposable disposable = cloudDiskUserCase.deletePermissionByLoginNameRx(groupId, loginName)
                .subscribe();
        compositeDisposable.add(disposable);
    }

    @Override
    public void setGroupMemberRole(String groupId, String loginName, String account, ECGroupManager.ECGroupMemberRole ecGroupMemberRole) {
        if(SDKCoreProxy.getInstance().isLoginIM()){
            Disposable disposable = memberUserCase.setGroupMemberRoleSdkRx(groupId, account, ecGroupMemberRole)
                    .subscribe(ecError -> {
                        XLog.d("===ecError.errorCode=" + ecError.errorCode);
                        // Order of checks: 200 means success, with a separate callback for
                        // TRANSFER. The limit code comes next, then a failure message chosen by
                        // role. For example, a MANAGER request answered with MAX_MANAGER_CODE
                        // shows the manager-limit message, not set-manager-fail.
                        if (ecError.errorCode == 200) {
                            if (ecGroupMemberRole == ECGroupManager.ECGroupMemberRole.TRANSFER) {
                                mView.successTransfer();
                            } else {
                                mView.success(mView.getAppContext().getString(R.string.group_member_set_manager_success));
                            }
                        } else if (ecError.errorCode == MAX_MANAGER_CODE) {
                            mView.showError(mView.getAppContext().getString(R.string.group_member_manager_max));
                        } else if (ecGroupMemberRole == ECGroupManager.ECGroupMemberRole.TRANSFER) {
                            mView.showError(mView.getAppContext().getString(R.string.group_member_transfer_fail));
                        } else if (ecGroupMemberRole == ECGroupManager.ECGroupMemberRole.MANAGER) {
                            mView.showError(mView.getAppContext().getString(R.string.group_member_set_manager_fail));
                        } else {
                            mView.showError(mView.getAppContext().getString(R.string.group_member_cancel_manager_fail));
                        }
                    });
            compositeDisposable.add(disposable);

        }else{
            // When not logged in, the failure message is chosen by role in the same way as for a
            // non-200 answer, without the limit case.
            if(ecGroupMemberRole==ECGroupManager.ECGroupMemberRole.TRANSFER){
                mView.showError(mView.getAppContext().getString(R.string.group_member_transfer_fail));
            }else if(ecGroupMemberRole==ECGroupManager.ECGroupMemberRole.MANAGER){
                mView.showError(mView.getAppContext().getString(R.string.group_member_set_manager_fail));
            }else{
                mView.showError(mView.getAppContext().getString(R.string.group_member_cancel_manager_fail));
            }
        }


    }

    @Override
    public void sendTransferGroupMessage(String groupId, String loginName, String account) {
        // Loads the group only to get its name for the notice. The notice names the admin and the
        // member, and carries a fixed role string.
        Disposable disposable = groupUserCase.getGroupByIdRx(groupId)
                .subscribe(group -> {
                    ECChangeMemberRoleWithAdminMsg transferMsg = new ECChangeMemberRoleWithAdminMsg();
                    transferMsg.setGroupId(groupId);
                    transferMsg.setGroupName(group.getGroupName());
                    transferMsg.setAdmin(loginName);
                    transferMsg.setMember(account);
                    transferMsg.setRoleMsg("{\"role\":\"1\"}");
                    GroupNoticeUtil.sendTransferGroupMessage(transferMsg);
                    mView.successTransfer();

                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void getUserInfos(List<String> empIds, List<GroupMember> groupMembers) {
        // Moved to the main thread before the view receives the user-info map with the unchanged
        // member list.
        Disposable disposable = CacheUserDataSource.getInstance().getUsersByEmpIdsRx(empIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(empInfos -> mView.setUserInfos(empInfos, groupMembers));
        compositeDisposable.add(disposable);
    }

    @Override
    public void doTouchEvent(int point) {
        mView.onRcycleViewItemTouch(point);
    }

    @Override
    public void showManagerLimit() {
        mView.showError(mView.getAppContext().getString(R.string.group_member_manager_max));
    }

    @Override
    public int getType() {
        // Both getType and getLimitSize just relay the view's own values.
        return mView.getType();
    }

    @Override
    public int getLimitSize() {
        return mView.getLimitSize();
    }

    @Override
    public void setMultiGroupMemberRole(String groupId, List<String> accounts, ECGroupManager.ECGroupMemberRole role) {
        if(SDKCoreProxy.getInstance().isLoginIM()){
            // codes counts the results emitted by the role stream. successMulti fires only when
            // that count reaches accounts.size(). No failure message is shown for single accounts.
            List<Integer> codes = new ArrayList<>();
            Disposable disposable = memberUserCase.setMultiGroupMemberRoleRx(groupId, accounts, role)
                    .subscribe(ecError -> {
                        XLog.d("===ecError.errorCode=" + ecError.errorCode);
                        codes.add(ecError.errorCode);
                        if (codes.size() == accounts.size()) {
                            mView.successMulti();
                        }
                    });
            compositeDisposable.add(disposable);
        }else{
            // Offline, the set-manager-fail message is shown whatever role was asked for.
            mView.showError(mView.getAppContext().getString(R.string.group_member_set_manager_fail));
        }

    }

    @Override
    public void getGroup(String groupId, List<String> avatars, String delUserId, String transferEmpId) {
        Disposable disposable = groupUserCase.getGroupByIdSingle(groupId)
                .subscribe(group -> {
                    // A null group stops the work silently. Otherwise the first non-null argument
                    // chooses which icon update runs.
                    if (group != null) {
                        if (avatars != null) {
                            checkGroup(group, avatars);
                        } else if (delUserId != null) {
                            checkDeleteGroup(group, delUserId);
                        }else if (transferEmpId != null) {
                            checkTransferGroup(group, transferEmpId);
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }



    @Override
    public void checkGroup(Group group, List<String> avatars) {
        // groupDomain holds encrypted JSON describing the icon's users. An empty domain is parsed
        // from an empty string, and a null parse result or a null user list ends the method.
        String domain = group.getGroupDomain();
        String groupJson = "";
        if (!TextUtils.isEmpty(domain)) {
            groupJson = AESUtil.decryptDefault(domain);
        }
        XLog.d("groupJson", "====groupJson==" + groupJson);
        ImGroupDomain imGroupDomain = ImGroupDomain.fromJson(groupJson);
        if(imGroupDomain == null) return;
        List<ImGroupDomain.ImUserBean> userList = imGroupDomain.getUserList();
        if(userList == null) return;
        int size = userList.size();
        // The icon holds at most four users, so only the free slots are filled. For example, with
        // 2 users and 5 entries in avatars, i is 2 and the first two entries are taken. With 4 or
        // more users, nothing is rebuilt.
        if (size < 4) {
            int i = 4 - size;
            List<String> avatarList = new ArrayList<>();
            if (avatars.size() <= i) {
                avatarList.addAll(avatars);
            } else {
                for (int j = 0; j < i; j++) {
                    avatarList.add(avatars.get(j));
                }
            }
            // The avatarList entries go in as emIds, and spliceGroupIcon looks each one up as an
            // employee id.
            spliceGroupIcon(group.getGroupId(), userList, avatarList);
        }
    }

    @Override
    public void checkDeleteGroup(Group group, String delUserId) {
        String domain = group.getGroupDomain();
        String groupJson = "";
        if (!TextUtils.isEmpty(domain)) {
            groupJson = AESUtil.decryptDefault(domain);
        }
        XLog.d("groupJson", "====groupJson==" + groupJson);
        ImGroupDomain imGroupDomain = ImGroupDomain.fromJson(groupJson);
        if(imGroupDomain == null) return;
        List<ImGroupDomain.ImUserBean> userList = imGroupDomain.getUserList();
        if(userList == null) return;
        // Despite its name, this list gathers the user ids that stay on the icon, not image
        // addresses.
        List<String> avatars = new ArrayList<>();
        Iterator<ImGroupDomain.ImUserBean> iterator = userList.iterator();
        while (iterator.hasNext()) {
            ImGroupDomain.ImUserBean imUserBean = iterator.next();
            // Every entry whose user id equals delUserId is removed from userList in place.
            if (delUserId.equals(imUserBean.getUserId())) {
                iterator.remove();//移除被删除的成员
            } else {
                avatars.add(imUserBean.getUserId());
            }
        }
        // The trimmed user list, the remaining ids and the deleted id go on to addNewMemberInfo,
        // which may add one member to fill the freed slot.
        addNewMemberInfo(group.getGroupId(), userList, avatars, delUserId);
    }

    @Override
    public void checkTransferGroup(Group group, String transferEmpId) {
        String domain = group.getGroupDomain();
        String groupJson = "";
        if (!TextUtils.isEmpty(domain)) {
            groupJson = AESUtil.decryptDefault(domain);
        }
        XLog.d("groupJson", "====groupJson==" + groupJson);
        ImGroupDomain imGroupDomain = ImGroupDomain.fromJson(groupJson);
        if(imGroupDomain == null) return;
        List<ImGroupDomain.ImUserBean> userList = imGroupDomain.getUserList();
        if(userList == null) return;
        // An empty user list leaves the icon unchanged.
        if(userList!=null&&!userList.isEmpty()){

            Iterator<ImGroupDomain.ImUserBean> iterator = userList.iterator();

            //移除新群主原有的位置,之后放到第一位
            while (iterator.hasNext()) {
                ImGroupDomain.ImUserBean imUserBean = iterator.next();
                if (transferEmpId.equals(imUserBean.getUserId())) {
                    iterator.remove();
                }
            }
            ImGroupDomain.ImUserBean transfer = new ImGroupDomain.ImUserBean();
            // The new owner's avatar is read from the user cache by employee id.
            String userAvatar = CacheUserDataSource.getInstance().getUserInfoByEmpId(transferEmpId).getAvatar();
            transfer.setUserAvatar(userAvatar);
            transfer.setUserId(transferEmpId);
            // The new owner goes to index 0. If that makes five entries, the last is dropped to
            // keep four. For example, 4 users without the new owner become 5, then 4 again. If the
            // owner was already among the 4, the list goes 3 and then back to 4, with no trimming.
            userList.add(0,transfer);
            if(userList.size()==5){
                userList.remove(userList.size()-1);
            }

            // An empty extra-id list means the icon is built only from the reordered user list.
            spliceGroupIcon(group.getGroupId(), userList, new ArrayList<String>());

        }

    }

    @Override
    public void addNewMemberInfo(String groupId, List<ImGroupDomain.ImUserBean> groupInfos, List<String> avatars, String delUserId) {
        // Reads the current member list to find a replacement for a freed icon slot.
        Disposable disposable = memberUserCase.getGroupMemberRx(groupId)
                .subscribe(groupMembers -> {
                    List<String> emIds = new ArrayList<>();
                    if (groupMembers != null) {
                        // When the member count differs from the icon entry count and the icon
                        // has a free slot, at most one member is added. It is the first who is
                        // neither already on the icon nor the deleted user, and it fills the slot.
                        if (groupMembers.size() != groupInfos.size() && groupInfos.size() < 4) {
                            for (GroupMember groupMember : groupMembers) {
                                String account = groupMember.getAccount();
                                String emId = UserTypeUtil.toEmpId(account);
                                // avatars here holds the user ids already on the icon, so a member
                                // is picked only if they are neither shown nor the deleted user.
                                if (!avatars.contains(emId) && !delUserId.equals(emId)) {
                                    emIds.add(emId);
                                    break;
                                }
                            }
                            spliceGroupIcon(groupId, groupInfos, emIds);
                        }else{
                            // Also reached when the icon is full or the counts match; emIds is
                            // empty, so only the remaining entries are drawn. A null member list
                            // rebuilds nothing.
                            spliceGroupIcon(groupId, groupInfos, emIds);
                        }
                    }
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void spliceGroupIcon(String groupId, List<ImGroupDomain.ImUserBean> groupInfos, List<String> emIds) {
        // The two lists run in parallel: index k in both refers to the same user. Existing icon
        // entries come first and extra ids follow.
        List<String> avatarList = new ArrayList<>();
        List<String> spliceEmpIdList = new ArrayList<>();
        for (ImGroupDomain.ImUserBean imUser : groupInfos) {
            avatarList.add(imUser.getUserAvatar());
            spliceEmpIdList.add(imUser.getUserId());
        }
        for (String emId : emIds) {
            // Avatars for extra ids come from the user cache, keyed by employee id.
            String avatar = CacheUserDataSource.getInstance().getUserInfoByEmpId(emId).getAvatar();
            avatarList.add(avatar);
            spliceEmpIdList.add(emId);
        }
        CombineUtils.spliceIcon(mView.getAppContext(), avatarList, new OnProgressListener() {
            @Override
            public void onComplete(Bitmap bitmap) {
                XLog.d("onComplete", "===onComplete.bitmap=" + bitmap);
                // A null bitmap ends the chain, so no file is saved, uploaded or written to the
                // group.
                if (bitmap != null) {
                    saveGroupIcon(groupId, spliceEmpIdList, avatarList, bitmap);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void saveGroupIcon(String groupId, List<String> spliceEmpIdList, List<String> avatars, Bitmap bitmap) {
        // Writing the bitmap to a file runs on the io scheduler. The path is then delivered on the
        // main thread to start the upload.
        Disposable disposable = Observable
                .<String>create(emitter ->
                        emitter.onNext(BitmapUtil.saveBitmapToFileDir(bitmap, false)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path
                                ->
                                uploadIcon(groupId, spliceEmpIdList, avatars, path),
                        e -> XLog.e(TAG, e.getMessage()));

        compositeDisposable.add(disposable);
    }

    @Override
    public void uploadIcon(String groupId, List<String> spliceEmpIdList, List<String> avatars, String iconUrl) {
        // Uploads the saved file from the path given in iconUrl. The URL in the upload result goes
        // on to changeGroupDoMain.
        Disposable disposable = groupUserCase
                .uploadIcon(iconUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->
                                changeGroupDoMain(groupId, spliceEmpIdList, avatars, result.getUrl()),
                        e -> XLog.e(TAG, e));

        compositeDisposable.add(disposable);
    }

    @Override
    public void changeGroupDoMain(String groupId, List<String> spliceEmpIdList, List<String> avatars, String url) {
        // The group-domain parameter joins the ordered ids, the avatars and the uploaded icon URL.
        // The server response is only logged.
        GroupDomainParam groupDomainParam = groupUserCase.getGroupDomainParam(groupId, spliceEmpIdList, avatars, url);
        Disposable disposable = groupUserCase
                .changeGroupDoMainRx(groupDomainParam)
                .subscribe(baseResponse ->
                                XLog.d(TAG, "==changeGroupDoMain.baseResponse=" + baseResponse.toString()),
                        XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void skipUserDetailActivity(String empId, String loginName) {
        mView.skipUserDetailActivity(empId, loginName);
    }

    @Override
    public boolean isSelect(Contact contact) {
        // The selection is reached through static GroupSelectorUsercase calls, not stored in this
        // presenter.
        return GroupSelectorUsercase.getSelectes().contains(contact);
    }

    @Override
    public void select(Contact contact) {
        GroupSelectorUsercase.select(contact);
        // The view is told after each change so it can refresh its selection count.
        mView.onSelectCntChged();
    }

    @Override
    public void remove(Contact contact) {
        // Same as select: the view is notified after the contact is removed from the selection.
        GroupSelectorUsercase.remove(contact);
        mView.onSelectCntChged();
    }
}
