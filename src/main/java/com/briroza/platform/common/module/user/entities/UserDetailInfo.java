/*
 * Holds seven string fields of a user's profile, each with a getter and setter and no conversion
 * or checks, so every value stays null until it is set.
 */
package com.briroza.platform.common.module.user.entities;

/**
 * HR details of the logged-in user, as the server returns them.
 */
public class UserDetailInfo {
    private String enName;
    /**
     * Times and the work age are kept as raw text; nothing here parses them, so their format is
     * whatever the caller stores.
     */
    private String entryTime;
    private String geelyWorkAge;
    /**
     * A String here, while UserInfo keeps grade as an int, so moving a value between the two needs
     * an explicit conversion that can fail on non-numeric text.
     */
    private String grade;
    private String gradeBeginTime;
    private String homeAddress;
    private String presentAddress;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getGeelyWorkAge() {
        return geelyWorkAge;
    }

    public void setGeelyWorkAge(String geelyWorkAge) {
        this.geelyWorkAge = geelyWorkAge;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeBeginTime() {
        return gradeBeginTime;
    }

    public void setGradeBeginTime(String gradeBeginTime) {
        this.gradeBeginTime = gradeBeginTime;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }
}
