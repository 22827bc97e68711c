/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: group notice CHANGE_MEMBER_ROLE.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECChangeMemberRoleMsg extends ECGroupNoticeMessage {
    private String member;
    private String roleMsg;

    public ECChangeMemberRoleMsg() {
        super(ECGroupMessageType.CHANGE_MEMBER_ROLE);
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getRoleMsg() {
        return roleMsg;
    }

    public void setRoleMsg(String roleMsg) {
        this.roleMsg = roleMsg;
    }
}
