/*
 * Holds one picked person and defines when two picks are the same one, so collections of
 * selections drop repeats. equals and hashCode both go through key(), the email for an outsider
 * and the empId otherwise, together with the outsider flag; toUserInfo turns a pick into the
 * UserInfo the rest of the code works with.
 */
package com.briroza.platform.common.module.selector.data;

import android.text.TextUtils;

import com.briroza.platform.common.module.user.entities.UserInfo;

/**
 * A person picked in the selector. An outsider is known by email alone, everyone else by empId.
 */
public class SelectUser {
    private String empId;
    private String userId;
    private String adName;
    private String cnName;
    private String displayName;
    private String email;
    private String mobile;
    private String department;
    private String avatar;
    private boolean outsider;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isOutsider() {
        return outsider;
    }

    public void setOutsider(boolean outsider) {
        this.outsider = outsider;
    }

    /**
     * Copies the picked person into a UserInfo: adName, cnName, email, department and mobile go to
     * empAdname, empCname, mail, departmentName and mphone.
     */
    public static UserInfo toUserInfo(SelectUser user) {
        UserInfo info = new UserInfo();
        // outsider isn't copied, and UserInfo fields with no counterpart here stay at their
        // defaults.
        info.setId(user.getUserId());
        info.setEmpId(user.getEmpId());
        info.setEmpAdname(user.getAdName());
        info.setEmpCname(user.getCnName());
        info.setDisplayName(user.getDisplayName());
        info.setMail(user.getEmail());
        info.setMphone(user.getMobile());
        info.setDepartmentName(user.getDepartment());
        info.setAvatar(user.getAvatar());
        return info;
    }

    private String key() {
        // Changing empId, email or outsider after the object went into a hash set or map changes
        // its hash, so it can't be found there any more.
        return outsider ? email : empId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SelectUser)) {
            return false;
        }
        SelectUser other = (SelectUser) o;
        // Two positions of one person, e.g. empId 1001 with userIds 5 and 6, count as equal; an
        // outsider and an org person never do, even with the same key text, and two null keys are
        // equal.
        return outsider == other.outsider && TextUtils.equals(key(), other.key());
    }

    @Override
    public int hashCode() {
        String key = key();
        // Agrees with equals: the same key and flag give the same hash, e.g. an outsider with a
        // null key hashes to 1.
        return (key == null ? 0 : key.hashCode()) * 31 + (outsider ? 1 : 0);
    }
}
