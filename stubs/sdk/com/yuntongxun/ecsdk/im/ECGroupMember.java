/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: one member of a group.
 * The app stores Role's ordinal plus one.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupMember {

    public enum Role { OWNER, MANAGER, MEMBER }

    private String belong;
    private String voipAccount;
    private String tel;
    private String email;
    private String displayName;
    private boolean ban;
    private Role role = Role.MEMBER;
    private int sex;

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isBan() {
        return ban;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    public Role getMemberRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
