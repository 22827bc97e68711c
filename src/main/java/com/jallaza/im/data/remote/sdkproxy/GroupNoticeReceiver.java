/*
 * Routes each incoming group notice to the matching GroupNoticeUserCase action, built once with
 * the given context. Most actions get only the group id. Quit and remove-member receive the whole
 * message, and dismiss also passes the group name.
 */
package com.jallaza.im.data.remote.sdkproxy;

import android.content.Context;

import com.jallaza.im.common.utils.GroupNoticeUtil;
import com.jallaza.im.ui.group.usercase.GroupNoticeUserCase;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * 群组通知消息接收
 */
public class GroupNoticeReceiver {

    private GroupNoticeUserCase groupNoticeUserCase;

    public GroupNoticeReceiver(Context context) {
        groupNoticeUserCase = new GroupNoticeUserCase(context);
    }

    /**
     * 接收群组通知
     */
    public void receiveGroupNoticeMsg(ECGroupNoticeMessage message) {
        // A null message or null type is ignored, so no action runs.
        if (message == null || message.getType() == null) {
            return;
        }
        String groupId = message.getGroupId();
        String groupName = message.getGroupName();

        ECGroupNoticeMessage.ECGroupMessageType type = message.getType();
        switch (type) {
            case DISMISS: //解散群
                // A dismissal made by the current user triggers nothing, the same rule as
                // GroupNoticeHandler.dismissRule.
                if (!GroupNoticeUtil.isMe(((ECDismissGroupMsg) message).getAdmin())) {
                    groupNoticeUserCase.doDismissNotice(groupId, groupName);
                }
                break;
            case INVITE: //邀请进群
                groupNoticeUserCase.doInviteNotice(groupId);
                break;
            case REPLY_INVITE: //群邀请回复
                groupNoticeUserCase.doReplayInvite(groupId);
                break;
            case INVITE_ALL:
                groupNoticeUserCase.inviteAll(groupId);
                break;
            // Group property changes are passed on here without any filtering.
            case MODIFY_GROUP: //修改群属性
                groupNoticeUserCase.doGroupChangeNotice(groupId);
                break;
            case QUIT: //退出群
                groupNoticeUserCase.doQuitNotice(message);
                break;
            case REMOVE_MEMBER: //移除群成员
                groupNoticeUserCase.doRemoveMemberNotice(message);
                break;
            case CHANGE_MEMBER_ROLE: //群角色变更
                groupNoticeUserCase.doChangeMemberRole(groupId);
                break;
            case JOIN: //加入群
                // A join is handled by the same action as an invite.
                groupNoticeUserCase.doInviteNotice(groupId);
                break;
            // Unlisted notice types are dropped silently.
            default:
                break;
        }
    }

}
