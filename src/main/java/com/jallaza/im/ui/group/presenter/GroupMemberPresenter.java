/*
 * Defines the contract between a group-member screen and its presenter. The presenter loads, syncs
 * and deletes members, changes roles, tracks a multi-selection of contacts and rebuilds the group
 * icon. The nested view receives member lists, user info, group info and success or error
 * callbacks. The view is handed over through register, and the presenter asks it back for getType
 * and getLimitSize.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.ui.group.model.Contact;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.yuntongxun.ecsdk.ECGroupManager;

import java.util.List;
import java.util.Map;

public interface GroupMemberPresenter extends BasePresenter<GroupMemberPresenter.GroupMemberView> {
    /**
     * The outcome comes back through the view's success or showError callbacks, not through a
     * return value.
     */
    void inviteJoinGroup(String groupNumber, List<String> empIds, List<String> avatars, String loginName);

    void getGroupMember(String groupId);

    void getGroupMembersByIdExceptTarget(String groupId, String targetId);

    void getGroupNormalMembersByIdRx(String groupId);

    /**
     * The int is named role in the implementing class. It is passed unchanged to the member use
     * case as the role bound.
     */
    void getGroupLowerRoleMembersRx(String groupId,int of);

    void syncGroupMemberRx(String groupId);

    void insertMembers(List<GroupMember> groupMembers);

    void deleteMember(String groupId, String imId, String loginName);

    /**
     * When every request in the batch has reported back, the view gets successMultiDelete once,
     * whether each deletion succeeded or failed.
     */
    public void multiDeleteGroupMember(String groupId, List<Contact> selectes);

    void deleteMemberDao(String groupId, String imId);

    void deletePermissionByLoginName(String groupId, String loginName);

    void setGroupMemberRole(String groupId, String loginName, String account, ECGroupManager.ECGroupMemberRole ecGroupMemberRole);

    void sendTransferGroupMessage(String groupId, String loginName, String account);

    void getUserInfos(List<String> empIds, List<GroupMember> groupMembers);

    void setMultiGroupMemberRole(String groupId, List<String> accounts, ECGroupManager.ECGroupMemberRole role);

    /**
     * Only one of avatars, delUserId and transferEmpId is acted on, tested in that order, so the
     * caller fills just one and leaves the others null.
     */
    void getGroup(String groupId, List<String> avatars, String delUserId, String transferEmpId);

    void checkGroup(Group group, List<String> avatars);

    void checkDeleteGroup(Group group, String delUserId);

    void checkTransferGroup(Group group, String transferEmpId);

    void addNewMemberInfo(String groupId, List<ImGroupDomain.ImUserBean> subList, List<String> avatars, String loginName);

    void spliceGroupIcon(String groupId, List<ImGroupDomain.ImUserBean> userBeans, List<String> emIds);

    void saveGroupIcon(String groupId, List<String> spliceEmpIdList, List<String> avatars, Bitmap bitmap);

    void uploadIcon(String groupId, List<String> spliceEmpIdList, List<String> avatars, String iconUrl);

    void changeGroupDoMain(String groupId, List<String> spliceEmpIdList, List<String> avatars, String url);

    boolean isSelect(Contact contact);

    void select(Contact authority);

    void remove(Contact authority);

    /*获取群成员的长按事件*/
    void doTouchEvent(int point);

    void showManagerLimit();

    int getType();

    int getLimitSize();

    void skipUserDetailActivity(String empId, String loginName);

    /**
     * The screen side of the contract: the presenter calls these methods on the main thread after
     * each asynchronous step completes.
     */
    interface GroupMemberView extends BaseView {
        void dismiss();

        Context getAppContext();

        int getLimitSize();

        int getType();

        void onRcycleViewItemTouch(int point);

        void onSelectCntChged();

        void refreshView(boolean refresh);

        void setGroupInfo(Group group);

        void setMemberData(List<GroupMember> groupMembers);

        void setUserInfos(Map<String, UserInfo> userInfos, List<GroupMember> groupMembers);

        void skipUserDetailActivity(String empId, String loginName);

        void success(String message);

        /**
         * Sent once the count of role-change results equals the number of accounts passed in,
         * without regard to their error codes.
         */
        void successMulti();

        void successMultiDelete();

        void successTransfer();
    }
}
