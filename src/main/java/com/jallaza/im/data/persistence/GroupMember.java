/*
 * Holds one row of group_members as a plain bean. The DAO fills it from a cursor column by column
 * and reads it back when binding insert and delete statements. Every field is a nullable wrapper
 * or String, so a null field is written as SQL NULL.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for "group_members": one member of one group. role is stored one-based
 * (1 owner, 2 manager, 3 member) and isBan as 2 for banned, 1 for not banned.
 */
@Entity(
        tableName = "group_members",
        indices = {@Index(value = {"group_id", "account"}, unique = true)}
)
public class GroupMember {

    // Left null on a new member so the database assigns the row id on insert; deletes match on
    // this value alone, so a member whose id was never set cannot be deleted through it.
    @PrimaryKey(autoGenerate = true)
    private Long    id;
    // Paired with account in a unique index, so one account appears at most once per group, and
    // inserting the same pair again replaces the earlier row.
    @ColumnInfo(name = "group_id")
    private String  groupId;
    @ColumnInfo(name = "mail")
    private String  mail;
    @ColumnInfo(name = "display_name")
    private String  displayName;
    @ColumnInfo(name = "tel")
    private String  tel;
    // Kept numeric so queries can filter and sort on it; for example role > 2 keeps only plain
    // members.
    @ColumnInfo(name = "role")
    private Integer role;
    @ColumnInfo(name = "is_ban")
    private Integer isBan;
    @ColumnInfo(name = "sex")
    private Integer sex;
    @ColumnInfo(name = "account")
    private String  account;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getIsBan() {
        return isBan;
    }

    public void setIsBan(Integer isBan) {
        this.isBan = isBan;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
