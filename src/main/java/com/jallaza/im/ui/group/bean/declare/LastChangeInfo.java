/*
 * Holder of two strings, empNo and updateTime, kept as text with no parsing or validation.
 */
package com.jallaza.im.ui.group.bean.declare;

/**
 * The last change of a group announcement.
 */
public class LastChangeInfo {
    private String empNo;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
