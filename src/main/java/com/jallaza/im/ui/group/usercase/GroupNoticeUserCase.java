/*
 * Reacts to group notices from the SDK by bringing local data back in line. Membership and info
 * changes re-query the SDK through GroupUserCase and GroupMemberUserCase, then write the results
 * on a CommonThreadPool worker. When a group is dissolved or the current user is removed, the
 * group's conversation is unpinned and the local group is modified instead. The three use cases
 * are created together in the constructor from one Context, and every subscription here is
 * fire-and-forget: results are dropped and errors are only logged.
 */
package com.jallaza.im.ui.group.usercase;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jallaza.im.common.utils.GroupNoticeUtil;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.threadpool.CommonThreadPool;
import com.jallaza.im.ui.conversation.ConversationTabUserCase;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupNoticeUserCase {
    private static final String TAG = "GroupNoticeUserCase";
    private GroupUserCase groupUserCase;
    private GroupMemberUserCase groupMemberUserCase;
    private ConversationTabUserCase conversationTabUserCase;

    public GroupNoticeUserCase(Context context) {
        groupUserCase = new GroupUserCase(context);
        groupMemberUserCase = new GroupMemberUserCase(context);
        conversationTabUserCase = new ConversationTabUserCase(context);
    }

    /**
     * 群主解散群
     *
     * @param groupId
     */
    public void doDismissNotice(String groupId,String name) {

        // The conversation is unpinned first and the dissolve is then recorded locally; the two
        // run independently, so their completion order is not fixed.
        cancelTopConversation(groupId);
        groupUserCase.modifyDissolveGroupRx(groupId,name)
                .subscribe(result -> { }, XLog::e);
    }

    /**
     * 群主邀请,刷新数据库
     * @param groupId
     */
    public void doInviteNotice(String groupId) {
        //刷新群信息
        doGroupChangeNotice(groupId);
        //添加群成员
        doMemberChangeNotice(groupId);

    }

    /**
     * 群主回复消息,刷新数据库
     * @param groupId
     */
    public void doReplayInvite(String groupId) {
        // Group info and the member list are refreshed as two separate subscriptions with no
        // ordering between them; doInviteNotice and inviteAll do exactly the same.
        doGroupChangeNotice(groupId);
        doMemberChangeNotice(groupId);
    }

    /**
     *
     * 邀请通知
     * @param groupId
     */
    public void inviteAll(String groupId) {
        doGroupChangeNotice(groupId);
        doMemberChangeNotice(groupId);
    }

    /**
     * 群成员信息刷新
     *
     * @param groupId
     */
    public void doMemberChangeNotice(String groupId) {
        XLog.d(TAG, "[doMemberChangeNotice]" + groupId);
        groupMemberUserCase.syncGroupMemberRx(groupId)
                .observeOn(Schedulers.from(CommonThreadPool.getInstance().getExecutors()))
                .subscribe(groups -> {
                    ECError first = groups.first;
                    List<GroupMember> groupMembers = groups.second;
                    // Only a 200 result replaces local data; any other code leaves the stored
                    // members as they were.
                    if (first.errorCode == 200) {
                        // The delete must come before the insert so the old rows for the group are
                        // cleared and the stored set equals the SDK list; for example, a group
                        // that went from five members to four ends with four rows.
                        groupMemberUserCase.deleteGroupMembers(groupId);
                        groupMemberUserCase.insertGroupMembersFromSdk(groupMembers);
                    }
                }, XLog::e);
    }


    /**
     * 群组信息刷新
     *
     * @param groupId
     */
    public void doGroupChangeNotice(String groupId) {
        groupUserCase.syncGroupInfoRx(groupId)
                .observeOn(Schedulers.from(CommonThreadPool.getInstance().getExecutors()))
                .subscribe(groups -> {
                    ECError first = groups.first;
                    Group group = groups.second;
                    if (first.errorCode == 200) {
                        // The fetched group is written only on success, under the same 200 rule as
                        // for members.
                        groupUserCase.insertGroup(group);
                    }
                }, XLog::e);
    }


    /**
     * 被管理员或群主移除群聊
     *
     * @param message
     */
    public void doRemoveMemberNotice(ECGroupNoticeMessage message) {
        // The cast assumes only remove-member notices are routed here; any other notice type
        // throws ClassCastException.
        ECRemoveMemberMsg removeMemberMsg = (ECRemoveMemberMsg) message;
        String groupId = removeMemberMsg.getGroupId();
        String groupName = removeMemberMsg.getGroupName();
        String member = removeMemberMsg.getMember();
        // Removing the current user takes the unpin-and-modify path, while removing anyone else
        // re-syncs the group info and members.
        if (GroupNoticeUtil.isMe(member)) {
            //刷新自己所在的群列表
            doMineGroupChange(groupId, groupName);
        } else {
            //刷新群信息
            doGroupChangeNotice(groupId);
            //刷新群成员
            doMemberChangeNotice(groupId);

        }
    }

    /**
     * 自己被移出群 刷新列表
     *
     * @param groupId
     * @param groupName
     */
    private void doMineGroupChange(String groupId, String groupName) {
        cancelTopConversation(groupId);
        groupUserCase.modifyMineGroupRx(groupId, groupName)
                .subscribe(result -> { }, XLog::e);
    }


    /**
     * 设置管理员  刷新群成员
     *
     * @param groupId
     */
    public void doChangeMemberRole(String groupId) {
        doMemberChangeNotice(groupId);
    }

    /**
     * 成员退群 刷新群信息
     *
     * @param message
     */
    public void doQuitNotice(ECGroupNoticeMessage message) {
        ECQuitGroupMsg quitGroupMsg = (ECQuitGroupMsg) message;
        String groupId = quitGroupMsg.getGroupId();
        String member = quitGroupMsg.getMember();
        // Only another member's quit triggers a refresh; the current user's own quit notice is
        // ignored here.
        if (!GroupNoticeUtil.isMe(member)) {
            doGroupChangeNotice(groupId);
            doMemberChangeNotice(groupId);
        }


    }

    /**
     * 取消已置顶的群会话
     *
     * @param groupId
     */
    @SuppressLint("CheckResult")
    private void cancelTopConversation(String groupId) {
        // Loads the conversation whose session id equals the group id, sets its top flag to 0, and
        // writes the changed object back through insertConversation on a pool thread.
        conversationTabUserCase
                .getConversationBySessionIdRx(groupId)
                .map(new Function<Conversation, Conversation>() {
                    @Override
                    public Conversation apply(Conversation conversation) throws Exception {
                        conversation.setTop(0);
                        return conversation;
                    }
                })
                .observeOn(Schedulers.from(CommonThreadPool.getInstance().getExecutors()))
                .subscribe(new Consumer<Conversation>() {
                    @Override
                    public void accept(Conversation conversation) throws Exception {
                        conversationTabUserCase.getConversationDataSource().insertConversation(conversation);
                    }
                }, XLog::e);
    }

}
