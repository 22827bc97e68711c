/*
 * Holds a person's phone numbers, signature, a list of strings and a flag as plain fields, each
 * with a getter and setter and no logic. The signature field and both work phone fields match
 * same-named string fields of UserInfo.
 */
package com.briroza.platform.common.module.user.entities;

import java.util.List;

/**
 * Business details of a person (phones, signature, pictures of the latest dynamic), as the server returns them.
 */
public class UserDetailBean {
    private String mobile;
    private String workLongPhone;
    private String workShortPhone;
    private String signature;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes through the
     * getter show up in this bean; it is null until set.
     */
    private List<String> dynamic;
    /**
     * Defaults to false when it is never set.
     */
    private boolean positionNameFlag;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWorkLongPhone() {
        return workLongPhone;
    }

    public void setWorkLongPhone(String workLongPhone) {
        this.workLongPhone = workLongPhone;
    }

    public String getWorkShortPhone() {
        return workShortPhone;
    }

    public void setWorkShortPhone(String workShortPhone) {
        this.workShortPhone = workShortPhone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<String> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<String> dynamic) {
        this.dynamic = dynamic;
    }

    public boolean isPositionNameFlag() {
        return positionNameFlag;
    }

    public void setPositionNameFlag(boolean positionNameFlag) {
        this.positionNameFlag = positionNameFlag;
    }
}
