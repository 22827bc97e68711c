/*
 * Describes one chat group as a row of the groups table. Room assigns the numeric id, and a unique
 * index keeps group_id from repeating. Integer flags such as joined and isNotice use 0 and 1, and
 * joined, having no ColumnInfo, maps to a column named joined. Every field is a boxed or reference
 * type, so each can hold null. The class moves between components as a Parcelable that writes and
 * reads its twelve fields in one fixed order.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unique index makes a second row with the same group_id a constraint conflict. The REPLACE
 * inserts in GroupDao resolve that conflict by removing the older row.
 */
@Entity(
        tableName = "groups",
        indices = {@Index(value = "group_id", unique = true)}
)
public class Group implements Parcelable {

    // A null id lets SQLite pick the key on insert. A set value is stored as given and, under
    // REPLACE, overwrites any row that already has that id.
    @PrimaryKey(autoGenerate = true)
    private Long    id;
    @ColumnInfo(name = "group_id")
    private String  groupId;
    @ColumnInfo(name = "name")
    private String  groupName;
    @ColumnInfo(name = "owner")
    private String  groupOwner;
    @ColumnInfo(name = "declared")
    private String  groupDeclared;
    // These defaults apply only to objects built with the no-arg constructor. The Parcel
    // constructor overwrites them with whatever was written, including null.
    @ColumnInfo(name = "type")
    private Integer groupType       = 0;
    @ColumnInfo(name = "permission")
    private Integer groupPermission = 0;
    @ColumnInfo(name = "member_count")
    private Integer memberCount     = 0;
    // 0：未加入 1：已加入
    private Integer joined          = 0;
    // 0：不提醒 1：提醒
    @ColumnInfo(name = "is_notice")
    private Integer isNotice        = 1;
    // Stored as text, so the ORDER BY create_date desc queries in GroupDao sort by string
    // comparison. That matches time order only if every value uses the same fixed-width format.
    @ColumnInfo(name = "create_date")
    private String groupCreateDate;
    @ColumnInfo(name = "group_domain")
    private String groupDomain;

    public Group() {
    }

    // Must mirror writeToParcel field for field. readValue returns the boxed value or null using
    // the type tag written by writeValue, and readString returns null for a string written as
    // null.
    protected Group(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        groupId = in.readString();
        groupName = in.readString();
        groupOwner = in.readString();
        groupDeclared = in.readString();
        groupType = (Integer) in.readValue(Integer.class.getClassLoader());
        groupPermission = (Integer) in.readValue(Integer.class.getClassLoader());
        memberCount = (Integer) in.readValue(Integer.class.getClassLoader());
        joined = (Integer) in.readValue(Integer.class.getClassLoader());
        isNotice = (Integer) in.readValue(Integer.class.getClassLoader());
        groupCreateDate = in.readString();
        groupDomain = in.readString();
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };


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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupDeclared() {
        return groupDeclared;
    }

    public void setGroupDeclared(String groupDeclared) {
        this.groupDeclared = groupDeclared;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public Integer getGroupPermission() {
        return groupPermission;
    }

    public void setGroupPermission(Integer groupPermission) {
        this.groupPermission = groupPermission;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Integer getJoined() {
        return joined;
    }

    public void setJoined(Integer joined) {
        this.joined = joined;
    }

    public Integer getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(Integer isNotice) {
        this.isNotice = isNotice;
    }

    public String getGroupCreateDate() {
        return groupCreateDate;
    }

    public void setGroupCreateDate(String groupCreateDate) {
        this.groupCreateDate = groupCreateDate;
    }

    public String getGroupDomain() {
        return groupDomain;
    }

    public void setGroupDomain(String groupDomain) {
        this.groupDomain = groupDomain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each boxed number, so null survives the round trip.
        // The order of the calls here defines the layout the Parcel constructor reads.
        dest.writeValue(id);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupOwner);
        dest.writeString(groupDeclared);
        dest.writeValue(groupType);
        dest.writeValue(groupPermission);
        dest.writeValue(memberCount);
        dest.writeValue(joined);
        dest.writeValue(isNotice);
        dest.writeString(groupCreateDate);
        dest.writeString(groupDomain);
    }
}
