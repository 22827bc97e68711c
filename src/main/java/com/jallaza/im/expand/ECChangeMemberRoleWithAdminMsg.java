package com.jallaza.im.expand;

import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;

/**
 * A role change notice that also names the admin who made it; the app raises it itself when the
 * owner hands a group over.
 */
public class ECChangeMemberRoleWithAdminMsg extends ECChangeMemberRoleMsg {
    private String admin;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }
}
