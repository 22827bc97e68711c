/*
 * Plain data holder that Room maps to one table row. Each private field becomes a column, and Room
 * reads and writes it through the matching getter and setter, so every field needs both.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for "system_notice": a group system notice kept for the notice list. type holds a
 * NoticeType value (the SDK's group notice type ordinal).
 */
@Entity(tableName = "system_notice")
public class NoticeMessage {

    /**
     * A row inserted with id 0 gets a new rowid from SQLite; any other value is stored as given
     * and must not clash with an existing row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * String columns are nullable: a null field is stored as SQL NULL and reads back as null.
     */
    private String messageId;
    private String ownId;
    private int type;
    private String adminId;
    private String adminName;
    private String memberId;
    private String memberName;
    private String groupId;
    private String groupName;
    /**
     * The primitive fields are NOT NULL INTEGER columns, so a field never set is stored and read
     * back as 0.
     */
    private long dateCreated;
    private int read;
    private int role;

    public long getId() {
        return id;
    }

    /**
     * Room's update and delete match rows by this key, so changing the id of a loaded object makes
     * them act on a different row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
