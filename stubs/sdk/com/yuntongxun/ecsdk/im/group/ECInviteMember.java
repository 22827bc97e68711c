/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: one invited member
 * of a batch invitation.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECInviteMember {
    private String member;
    private String nickName;

    public ECInviteMember(String member, String nickName) {
        this.member = member;
        this.nickName = nickName;
    }

    public String getMember() {
        return member;
    }

    public String getNickName() {
        return nickName;
    }
}
