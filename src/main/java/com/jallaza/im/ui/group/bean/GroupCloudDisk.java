/*
 * Holder of a code, a groupId and a nested instance of the same type in data. One class therefore
 * models both an outer answer and the record it wraps, and getData().getGroupId() reaches the
 * inner id.
 */
package com.jallaza.im.ui.group.bean;

/**
 * Answer of createGroupAndColud: code, and in data the created group (its groupId).
 */
public class GroupCloudDisk {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private GroupCloudDisk data;

    public GroupCloudDisk getData() {
        return data;
    }

    public void setData(GroupCloudDisk data) {
        this.data = data;
    }

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
