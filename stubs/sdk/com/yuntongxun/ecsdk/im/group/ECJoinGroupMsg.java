/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: group notice JOIN.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECJoinGroupMsg extends ECGroupNoticeMessage {
    private String member;
    private String declared;
    private String nickName;

    public ECJoinGroupMsg() {
        super(ECGroupMessageType.JOIN);
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
