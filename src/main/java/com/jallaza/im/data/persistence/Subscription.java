/*
 * Room entity for the subscriptions table that also passes between Android components as a
 * Parcelable and can be built from a SubscriBean. createByBean copies the bean field by field and
 * flattens its menu list into one JSON string in subsMenus. writeToParcel and the Parcel
 * constructor must write and read the fields in exactly the same order, or values land in the
 * wrong fields.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.jallaza.im.ui.subscription.entities.SubscriBean;
import com.google.gson.Gson;

/**
 * The unique index makes a second row with the same subsId a conflict; the DAO's REPLACE inserts
 * then delete the old row and insert the new one rather than adding a duplicate.
 */
@Entity(tableName = "subscriptions",
        indices = {
                @Index(
                        unique = true, value = "subsId")})
public class Subscription implements Parcelable {
    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
    // A null id lets SQLite assign the key on insert; createByBean leaves it null.
    @PrimaryKey(autoGenerate = true)
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // 头像
    @ColumnInfo(name = "logoUrl")
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    // 标题
    @ColumnInfo(name = "subsName")
    private String subsName;

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    // ID
    @ColumnInfo(name = "subsId")
    private String subsId;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    // Codes for subsType; getSecSubscriList in the DAO selects rows equal to SUBS_TYPE_POPULARIZE
    // (1).
    public static final int SUBS_TYPE_NONE = 0;
    public static final int SUBS_TYPE_POPULARIZE = 1;   //推广号
    public static final int SUBS_TYPE_SYS_SERVER = 2;   //系统小助手

    // 号类型
    @ColumnInfo(name = "subsType")
    private int subsType;

    public int getSubsType() {
        return subsType;
    }

    public void setSubsType(int subType) {
        this.subsType = subType;
    }

    // 简介
    @ColumnInfo(name = "introduction")
    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    // 创建时间
    @ColumnInfo(name = "setTime")
    private String setTime;

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    // A string kept apart from the integer subsType; both are copied from the bean and written to
    // the parcel.
    @ColumnInfo(name = "type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // 修改时间
    @ColumnInfo(name = "updateTime")
    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @ColumnInfo(name = "subsMenus")
    private String subsMenus;

    public String getSubsMenus() {
        return subsMenus;
    }

    public void setSubsMenus(String subsMenus) {
        this.subsMenus = subsMenus;
    }

    @ColumnInfo(name = "historyUrl")
    private String historyUrl;

    public String getHistoryUrl() {
        return historyUrl;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }

    // 是否关注
    @ColumnInfo(name = "hasIt")
    private boolean hasIt;

    // Room stores this flag as 0 or 1, and the DAO's Rx query keeps only rows with hasIt = 1 and
    // isDelete = 0.
    public boolean getHasIt() {
        return hasIt;
    }

    public void setHasIt(boolean hasIt) {
        this.hasIt = hasIt;
    }

    @ColumnInfo(name = "isDelete")
    private boolean isDelete;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    // 0 because no file descriptors are written.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte lets a null id survive the round trip: null writes only 0, while id 42
        // writes 1 and then 42.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(subsId);
        dest.writeString(subsName);
        dest.writeInt(subsType);
        dest.writeString(logoUrl);
        dest.writeString(introduction);
        dest.writeString(setTime);
        dest.writeString(type);
        dest.writeString(updateTime);
        dest.writeString(subsMenus);
        dest.writeString(historyUrl);
        // Booleans travel as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (hasIt ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
    }

    public Subscription() {
    }

    // A presence byte of 0 restores a null id without reading a long.
    protected Subscription(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        subsId = in.readString();
        subsName = in.readString();
        subsType = in.readInt();
        logoUrl = in.readString();
        introduction = in.readString();
        setTime = in.readString();
        type = in.readString();
        updateTime = in.readString();
        subsMenus = in.readString();
        historyUrl = in.readString();
        hasIt = in.readByte() != 0;
        isDelete = in.readByte() != 0;
    }

    public static Subscription createByBean(SubscriBean bean) {
        Subscription s = new Subscription();
        s.setSubsId(bean.getSubsId());
        s.setSubsName(bean.getSubsName());
        s.setSubsType(bean.getSubsType());
        s.setLogoUrl(bean.getLogoUrl());
        s.setType(bean.getType());
        s.setIntroduction(bean.getIntroduction());
        s.setSetTime(bean.getSetTime());
        s.setUpdateTime(bean.getUpdateTime());
        // The menu list is stored as a single JSON text column, so code that reads subsMenus must
        // parse it back.
        s.setSubsMenus(new Gson().toJson(bean.getSubscribeMenus()));
        s.setHistoryUrl(bean.getHistoryUrl());
        s.setHasIt(bean.isHasIt());
        s.setDelete(bean.isDelete());
        return s;
    }

    @Override
    public String toString() {
        // Gson serializes the instance fields and skips static ones, so CREATOR and the type
        // constants are left out.
        return new Gson().toJson(this);
    }
}
