/*
 * Declares the contract between a group details screen and its presenter, sorted by its inline
 * comments into loading, syncing, inserting, creating, deletion checks, local and SDK-backed
 * deletion, and modification. Every operation returns void, so results come back only through
 * GroupDetailView callbacks such as setGroupInfo, setGroupMembers, refreshAdapter, success and
 * onGroupDelete. Like GroupDeclarePresenter, it exposes addDisposable and getExecutors so callers
 * can tie their own work to the presenter.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.briroza.platform.common.module.user.entities.UserInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public interface GroupDetailPresenter extends BasePresenter<GroupDetailPresenter.GroupDetailView> {
    // load
    void getConversation(String sessionId);

    void getGroup(String groupId);

    void getGroupMember(String groupId);

    void getUserInfos(List<String> account);

    void getSelfInfo(String sessionId, String loginName);

    // sync
    void syncGroupInfo(String account);

    void syncGroupMember(String groupId, String empId);

    // insert
    void insertGroupMembersFromSdkRx(String groupId, String s, List<GroupMember> groupMembers);

    void insertGroup(Group group);

    void saveGroupIcon(String groupIcon, List<String> ids, List<String> names, Bitmap spliceBitmap);

    void uploadIcon(String sessionId, List<String> memberList, List<String> names, String url);

    void insertConversation(Conversation item);

    // create
    void spliceGroupIcon(String account, List<ImGroupDomain.ImUserBean> infos, List<String> empIds);

    void addNewMemberInfo(String groupId, List<ImGroupDomain.ImUserBean> info, List<String> ids,
                          String ownerImAccount);

    void checkGroup(String groupName, List<String> members, String account);

    void checkJoinGroup(Group group, List<String> memberList);


    /**
     * Takes two change lists, one of members and one of employees, plus a reason string, whereas
     * checkJoinGroup takes a single member list.
     */
    void inviteJoinGroup(String id, List<String> changeMemberList, List<String> changeEmpList,
                         String reason);

    // check delete
    void checkDeleteGroup(Group group, String groupId);

    // delete local
    void deleteGroupMembers(String account);

    void deleteGroup(String groupId);

    void deleteMessage(String loginAccount);

    void deleteLocalMessage(String sessionId);

    void deleteConversation(String sessionId);

    // sdk && delete
    void deleteGroupMembersRx(String loginAccount, String account, List<GroupMember> mGroupMember);

    void deletePermissionByLoginName(String loginAccount, String domainId);

    // modify
    void changeGroupDoMain(String domainId, List<String> deleteDomain, List<String> addDomain,
                           String loginAccount);

    /**
     * Both take the new state as a boolean, so the caller passes the value to set rather than
     * asking for a toggle.
     */
    void setSessionToTop(Conversation conversation, boolean isChecked);

    void setMuteNotice(String groupId, boolean isChecked);

    void modifyDissolveGroup(String groupId);

    void dissolveGroup(String groupId, String groupName);

    void modifyGroupName(Group group, String loginName, String groupName);

    void quitGroup(String gid, String key);

    /**
     * 添加rx
     */
    void addDisposable(Disposable disposable);

    ExecutorService getExecutors();

    /**
     * The view owns progress display, and it has a separate callback for each of the two end
     * states of a group: dissolved and deleted.
     */
    interface GroupDetailView extends BaseView {
        void showProgress();

        void dismissProgress();

        void success(String message);

        void refreshAdapter(Map<String, UserInfo> informationMap);

        void setConversationInfo(Conversation conversation);

        void setGroupInfo(Group group);

        void onDissolveGroup();

        void onGroupDelete(String message);

        /**
         * This is named getAppContext here but getAPPContext in GroupDeclareView, so a class
         * implementing both views needs both methods.
         */
        Context getAppContext();

        void setSelfInfo(GroupMember selectedMember);

        void setMuteNotice();

        void setGroupMembers(List<GroupMember> groupMember);

        /**
         * This is a query rather than a callback, and besides getAppContext it is the only view
         * method that returns a value.
         */
        boolean isCreate();
    }
}
