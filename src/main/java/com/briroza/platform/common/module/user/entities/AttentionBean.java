/*
 * Holds one followed person's identity and display values as plain strings, with a getter and
 * setter for each field and no other logic. All seven fields match fields of UserInfo by name and
 * type, so a UserInfo can be copied into this bean field by field.
 */
package com.briroza.platform.common.module.user.entities;

/**
 * A followed person as shown in the contacts list, copied from the local user table.
 */
public class AttentionBean {
    private String empId;
    private String empAdname;
    private String empCname;
    private String displayName;
    private String avatar;
    private String gender;
    /**
     * Stored as text; nothing here parses or checks its format, so any ordering by date must be
     * done by the caller.
     */
    private String updateDate;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpAdname() {
        return empAdname;
    }

    public void setEmpAdname(String empAdname) {
        this.empAdname = empAdname;
    }

    public String getEmpCname() {
        return empCname;
    }

    public void setEmpCname(String empCname) {
        this.empCname = empCname;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
