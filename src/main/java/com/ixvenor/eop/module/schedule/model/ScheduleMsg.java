/*
 * Plain data holder for one schedule message: login and display names, a unique id, start and end
 * dates kept as strings, a reminder flag and a minute count. Every field has a getter and setter
 * with no checks or conversion.
 */
package com.ixvenor.eop.module.schedule.model;

public class ScheduleMsg {
    private String loginName;
    private String uniqueId;
    /**
     * Stored as given; no date format is enforced.
     */
    private String startDate;
    private String endDate;
    private String displayName;
    private boolean remindset;
    /**
     * Defaults to 0 until set.
     */
    private int minute;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isRemindset() {
        return remindset;
    }

    public void setRemindset(boolean remindset) {
        this.remindset = remindset;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
