/*
 * A Serializable holder of seven text fields, all null until set; being Serializable lets it
 * travel in an Intent or Bundle as one extra. The date and gender are kept as the strings given,
 * with no parsing or checks.
 */
package com.jallaza.im.ui.search.bean;

import java.io.Serializable;

/**
 * A person found by phone number at the server, for the global search.
 */
public class SearchResultUser implements Serializable {
    /**
     * The user id and emp id are stored separately; nothing in this class ties one to the other or
     * requires either to be set.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String empId;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String updateDate;

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

}
