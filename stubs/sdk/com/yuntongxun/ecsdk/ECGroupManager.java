/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: groups at the IM
 * server (create, detail, members, invite, remove, roles, quit, dismiss, own groups). Members get group
 * notices through the poll of ECDevice. Results come back on the main thread.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.group.ECBatchInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviteMember;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ECGroupManager {

    public enum Target { ALL, GROUP, DISCUSSION }

    public enum InvitationMode { NEED_CONFIRM, FORCE_PULL }

    public enum ECGroupMemberRole { TRANSFER, MANAGER, MEMBER }

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnModifyGroupListener {
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnDeleteGroupListener {
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    public interface OnQueryOwnGroupsListener {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, List<String> members);
    }

    public interface OnSetGroupMemberRoleListener {
        void onSetGroupMemberRoleComplete(ECError error, String groupId);
    }

    ECGroupManager() {
    }

    private interface Answer {
        void done(ECError error, JSONObject answer);
    }

    private static void call(String path, JSONObject request, Answer answer) {
        new Thread(() -> {
            JSONObject result = ECClient.call(path, request);
            ECError error = new ECError(result.optInt("code", ECClient.NETWORK_ERROR), result.optString("msg"));
            ECDevice.post(() -> answer.done(error, result));
        }, "ECGroupManager").start();
    }

    private static JSONObject request(Object... pairs) {
        JSONObject o = ECChatManager.request();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public void createGroup(ECGroup group, OnCreateGroupListener listener) {
        call("/im/group/create", request("group", toJson(group)),
                (error, answer) -> listener.onCreateGroupComplete(error, groupFromJson(answer.optJSONObject("group"))));
    }

    public void getGroupDetail(String groupId, OnGetGroupDetailListener listener) {
        call("/im/group/detail", request("groupId", groupId),
                (error, answer) -> listener.onGetGroupDetailComplete(error, groupFromJson(answer.optJSONObject("group"))));
    }

    public void modifyGroup(ECGroup group, OnModifyGroupListener listener) {
        call("/im/group/modify", request("group", toJson(group)),
                (error, answer) -> listener.onModifyGroupComplete(error, groupFromJson(answer.optJSONObject("group"))));
    }

    public void quitGroup(String groupId, OnQuitGroupListener listener) {
        call("/im/group/quit", request("groupId", groupId), (error, answer) -> listener.onQuitGroupComplete(error, groupId));
    }

    public void deleteGroup(String groupId, OnDeleteGroupListener listener) {
        call("/im/group/dismiss", request("groupId", groupId), (error, answer) -> listener.onDeleteGroupComplete(error, groupId));
    }

    public void queryOwnGroups(Target target, OnQueryOwnGroupsListener listener) {
        call("/im/group/own", request("target", target.name()), (error, answer) -> {
            List<ECGroup> groups = new ArrayList<>();
            JSONArray list = answer.optJSONArray("groups");
            for (int i = 0; list != null && i < list.length(); i++) groups.add(groupFromJson(list.optJSONObject(i)));
            listener.onQueryOwnGroupsComplete(error, groups);
        });
    }

    public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
        call("/im/group/members", request("groupId", groupId), (error, answer) -> {
            List<ECGroupMember> members = new ArrayList<>();
            JSONArray list = answer.optJSONArray("members");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                ECGroupMember member = new ECGroupMember();
                member.setBelong(groupId);
                member.setVoipAccount(o.optString("account"));
                member.setDisplayName(o.optString("displayName", o.optString("account")));
                member.setTel(o.optString("tel", null));
                member.setEmail(o.optString("mail", null));
                member.setBan(o.optBoolean("ban"));
                member.setSex(o.optInt("sex", 1));
                member.setRole(ECGroupMember.Role.values()[o.optInt("role", 3) - 1]);
                members.add(member);
            }
            listener.onQueryGroupMembersComplete(error, members);
        });
    }

    public void inviteJoinGroup(String groupId, String reason, String[] members, InvitationMode mode, OnInviteJoinGroupListener listener) {
        call("/im/group/invite", request("groupId", groupId, "reason", reason, "members", new JSONArray(Arrays.asList(members)),
                "mode", mode.name()), (error, answer) -> listener.onInviteJoinGroupComplete(error, groupId, members));
    }

    public void deleteGroupMember(String groupId, String member, OnDeleteGroupMembersListener listener) {
        call("/im/group/remove", request("groupId", groupId, "member", member),
                (error, answer) -> listener.onDeleteGroupMembersComplete(error, groupId, Arrays.asList(member)));
    }

    public void setGroupMemberRole(String groupId, String member, ECGroupMemberRole role, OnSetGroupMemberRoleListener listener) {
        call("/im/group/role", request("groupId", groupId, "member", member, "role", role.name()),
                (error, answer) -> listener.onSetGroupMemberRoleComplete(error, groupId));
    }

    private static JSONObject toJson(ECGroup g) {
        JSONObject o = new JSONObject();
        try {
            o.put("groupId", g.getGroupId());
            o.put("name", g.getName());
            o.put("owner", g.getOwner());
            o.put("declare", g.getDeclare());
            o.put("groupType", g.getGroupType());
            o.put("permission", g.getPermission() == null ? ECGroup.Permission.AUTO_JOIN.name() : g.getPermission().name());
            o.put("scope", g.getScope() == null ? ECGroup.Scope.NORMAL.name() : g.getScope().name());
            o.put("isNotice", g.isNotice());
            o.put("isDiscuss", g.isDiscuss());
            o.put("groupDomain", g.getGroupDomain());
        } catch (JSONException ignored) {
        }
        return o;
    }

    private static ECGroup groupFromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        ECGroup g = new ECGroup();
        g.setGroupId(o.optString("groupId"));
        g.setName(o.optString("name", null));
        g.setOwner(o.optString("owner", null));
        g.setDeclare(o.optString("declare", null));
        g.setGroupType(o.optInt("groupType"));
        g.setCount(o.optInt("count"));
        g.setPermission(ECGroup.Permission.valueOf(o.optString("permission", "AUTO_JOIN")));
        g.setScope(ECGroup.Scope.valueOf(o.optString("scope", "NORMAL")));
        g.setIsNotice(o.optBoolean("isNotice", true));
        g.setIsDiscuss(o.optBoolean("isDiscuss"));
        g.setDateCreated(o.optString("dateCreated", null));
        g.setGroupDomain(o.optString("groupDomain", null));
        return g;
    }

    /** A group notice as the server sends it, or null for a kind this SDK does not know. */
    static ECGroupNoticeMessage noticeFromJson(JSONObject o) {
        String admin = o.optString("admin", null);
        String member = o.optString("member", null);
        ECGroupNoticeMessage notice;
        switch (o.optString("noticeType")) {
            case "INVITE": {
                ECInviterMsg m = new ECInviterMsg();
                m.setAdmin(admin);
                m.setMember(member);
                m.setDeclared(o.optString("declared", null));
                notice = m;
                break;
            }
            case "INVITE_ALL": {
                ECBatchInviterMsg m = new ECBatchInviterMsg();
                m.setAdmin(admin);
                JSONArray list = o.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject e = list.optJSONObject(i);
                    m.getList().add(new ECInviteMember(e.optString("member"), e.optString("nickName")));
                }
                notice = m;
                break;
            }
            case "REMOVE_MEMBER": {
                ECRemoveMemberMsg m = new ECRemoveMemberMsg();
                m.setAdmin(admin);
                m.setMember(member);
                notice = m;
                break;
            }
            case "QUIT": {
                ECQuitGroupMsg m = new ECQuitGroupMsg();
                m.setMember(member);
                notice = m;
                break;
            }
            case "DISMISS": {
                ECDismissGroupMsg m = new ECDismissGroupMsg();
                m.setAdmin(admin);
                notice = m;
                break;
            }
            case "JOIN": {
                ECJoinGroupMsg m = new ECJoinGroupMsg();
                m.setMember(member);
                m.setDeclared(o.optString("declared", null));
                notice = m;
                break;
            }
            case "REPLY_INVITE": {
                ECReplyInviteGroupMsg m = new ECReplyInviteGroupMsg();
                m.setAdmin(admin);
                m.setMember(member);
                notice = m;
                break;
            }
            case "CHANGE_MEMBER_ROLE": {
                ECChangeMemberRoleMsg m = new ECChangeMemberRoleMsg();
                m.setMember(member);
                m.setRoleMsg(o.optString("roleMsg", null));
                notice = m;
                break;
            }
            case "MODIFY_GROUP": {
                ECModifyGroupMsg m = new ECModifyGroupMsg();
                m.setMember(member);
                m.setModifyDoc(o.optString("modifyDoc", null));
                notice = m;
                break;
            }
            default:
                return null;
        }
        notice.setMsgId(o.optString("msgId"));
        notice.setGroupId(o.optString("groupId"));
        notice.setGroupName(o.optString("groupName", null));
        notice.setSender(o.optString("sender", null));
        notice.setDateCreated(o.optLong("time"));
        return notice;
    }
}
