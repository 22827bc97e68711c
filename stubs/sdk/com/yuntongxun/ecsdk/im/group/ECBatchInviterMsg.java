/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: group notice
 * INVITE_ALL, several members invited at once.
 */
package com.yuntongxun.ecsdk.im.group;

import java.util.ArrayList;
import java.util.List;

public class ECBatchInviterMsg extends ECGroupNoticeMessage {
    private String admin;
    private List<ECInviteMember> list = new ArrayList<>();

    public ECBatchInviterMsg() {
        super(ECGroupMessageType.INVITE_ALL);
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public List<ECInviteMember> getList() {
        return list;
    }

    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }
}
