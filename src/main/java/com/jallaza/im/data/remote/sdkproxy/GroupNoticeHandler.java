/*
 * Decides whether an incoming SDK group notice should be handled, based on its type and on the
 * current user's part in it. isNeededMessage switches on the type. Invite, reply-invite, join and
 * invite-all pass outright, while modify-group and unlisted types fail. Dismiss, quit,
 * remove-member and role-change go to per-type rules. Those rules compare member ids with the
 * current user and read the user's stored role in the group from the local group-member table,
 * through one data source built in the constructor.
 */
package com.jallaza.im.data.remote.sdkproxy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.GroupNoticeUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.common.utils.UserUtil;
import com.jallaza.im.data.GroupMemberDataSource;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.GroupMemberDao;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalGroupMemberDataSource;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;

import java.util.Map;

/**
 * 判断群聊通知消息是否需要处理
 */
public class GroupNoticeHandler {

    /**
     * Used only to look up the current user's own membership row in a group.
     */
    private GroupMemberDataSource mGroupMemberDataSource;

    public GroupNoticeHandler() {
        IMDatabase db = IMDatabase.getInstance(BaseApplication.getInstance());
        GroupMemberDao groupMemberDao = db.groupMemberDao();
        mGroupMemberDataSource = new LocalGroupMemberDataSource(groupMemberDao);
    }

    /**
     * A null message or null type returns false, so raw SDK notices can be passed straight in.
     */
    public boolean isNeededMessage(ECGroupNoticeMessage message) {
        if (message == null || message.getType() == null) {
            return false;
        }

        ECGroupNoticeMessage.ECGroupMessageType type = message.getType();
        switch (type) {
            case DISMISS:
                return dismissRule(message);
            case INVITE:
                return true;
            case REPLY_INVITE:
                return true;
            case QUIT:
                return quitRule(message);
            case REMOVE_MEMBER:
                return removeMemberRule(message);
            case CHANGE_MEMBER_ROLE:
                return changeMemberRole(message);
            case JOIN:
                return true;
            case INVITE_ALL:
                return true;
            case MODIFY_GROUP:
            default:
                return false;
        }
    }

    /**
     * The cast relies on dismiss-type notices arriving as ECDismissGroupMsg. A dismissal made by
     * the current user is not needed; any other dismissal is.
     */
    private boolean dismissRule(ECGroupNoticeMessage message) {
        ECDismissGroupMsg dismissMsg = (ECDismissGroupMsg) message;
        String adminId = dismissMsg.getAdmin();
        return !GroupNoticeUtil.isMe(adminId);
    }

    /**
     * A quit notice matters only when the current user is a manager or owner of that group.
     * Ordinary members and users with no stored row get false.
     */
    private boolean quitRule(ECGroupNoticeMessage message) {
        ECQuitGroupMsg quitMsg = (ECQuitGroupMsg) message;
        String groupId = quitMsg.getGroupId();
        return isGroupAdmin(groupId);
    }

    /**
     * Needed when the current user administers the group or is the member who was removed.
     */
    private boolean removeMemberRule(ECGroupNoticeMessage message) {
        ECRemoveMemberMsg removeMsg = (ECRemoveMemberMsg) message;
        String groupId = removeMsg.getGroupId();
        String member = removeMsg.getMember();
        return isGroupAdmin(groupId) || isManipulated(member);
    }

    private boolean changeMemberRole(ECGroupNoticeMessage message) {
        ECChangeMemberRoleMsg changeRoleMsg = (ECChangeMemberRoleMsg) message;
        String member = changeRoleMsg.getMember();
        String groupId = changeRoleMsg.getGroupId();
        String roleMsg = changeRoleMsg.getRoleMsg();
        XLog.d("==roleMsg=" + roleMsg);
        // The role stays 0 when roleMsg is null or empty.
        int role = 0;
        if(!TextUtils.isEmpty(roleMsg)){
            // roleMsg is parsed as a JSON object whose "role" entry must be a numeric string, so
            // {"role":"2"} gives 2. A missing entry makes parseInt throw NumberFormatException,
            // and a non-string value fails the cast.
            Map map = (Map) JSON.parse(roleMsg);
            String sRole = (String) map.get("role");
            role = Integer.parseInt(sRole);
        }
        // The checks short-circuit from left to right. The database lookup inside isManagerChange
        // runs only when the user is not the target and the new role is not GROUP_MANAGER, and
        // isSetOwner is reached only if that lookup also fails.
        return isManipulated(member) || isManagerChange(groupId, role) || isSetOwner(role);
    }

    private boolean isManipulated(String member) {
        return GroupNoticeUtil.isMe(member);
    }

    private boolean isManipulator(String member) {
        return GroupNoticeUtil.isMe(member);
    }

    /**
     * getMyRole returns -1 for a missing row, which becomes -2 here. That matches no ordinal, so a
     * user with no stored row is never treated as an admin.
     */
    private boolean isGroupAdmin(String groupId) {
        // stored role is one-based relative to ECGroupMember.Role ordinals
        int role = getMyRole(groupId) - 1;
        return role == ECGroupMember.Role.MANAGER.ordinal() || role == ECGroupMember.Role.OWNER.ordinal();
    }

    /**
     * Uses the same one-based shift as isGroupAdmin, but only the owner ordinal passes.
     */
    private boolean isGroupOwner(String groupId) {
        int role = getMyRole(groupId) - 1;
        return role == ECGroupMember.Role.OWNER.ordinal();
    }

    private boolean isOwnerAndSetManager(String groupId, int role) {
        return isGroupOwner(groupId) && (role == Contants.GROUP_MANAGER || role == Contants.GROUP_MEMBER);
    }

    /**
     * Looks up the current user's row by the IM id derived from the logged-in employee id with
     * type 1. Returns -1 when there is no row for that group, otherwise the stored one-based role.
     */
    private int getMyRole(String groupId) {
        String imid = UserTypeUtil.toImId(UserUtil.getEmpId(), 1);
        GroupMember mGroupMember = mGroupMemberDataSource.getTargetMemberById(imid, groupId);
        if (mGroupMember == null) {
            return -1;
        }
        return mGroupMember.getRole();
    }

    /**
     * A change to the GROUP_MANAGER role is always needed. For any other role, the notice is
     * needed only if the current user is a manager or owner.
     */
    private boolean isManagerChange(String groupId, int role) {
        if (role == Contants.GROUP_MANAGER) {
            return true;
        } else {
            return isGroupAdmin(groupId);
        }
    }

    private boolean isSetOwner(int role) {
        return role == Contants.GROUP_OWNER;
    }
}
