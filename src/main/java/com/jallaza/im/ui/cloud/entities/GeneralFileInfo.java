/*
 * Holds one net-disk entry in a single shape, whichever listing it came from. Three factories copy
 * the bean fields and fix the folder flag: root and sub-folder beans become folders, and file
 * beans become files. The object travels between screens as a Parcelable, so writeToParcel and the
 * Parcel constructor must handle the same fields in the same order.
 */
package com.jallaza.im.ui.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallaza.im.ui.cloud.entities.javabean.FileListBean;
import com.jallaza.im.ui.cloud.entities.javabean.RootFileBean;

/**
 * One entry of the net-disk explorer (a top folder, a folder or a file), as the explorer lists it
 * and hands the chosen files to the chat.
 */
public class GeneralFileInfo implements Parcelable {
    private String infoDocid;
    private String infoName;
    private String infoRev;
    private Long infoSize;
    private Long infoModified;
    private Long clientMtime;
    private Integer infoAttr;
    private boolean folder;

    public GeneralFileInfo() {
    }

    /**
     * Root beans also carry a typename, which is not copied; every root entry is marked as a
     * folder.
     */
    public static GeneralFileInfo getGeneralFileFromRoot(RootFileBean.RootDirInfoBean bean) {
        return of(bean.getDocid(), bean.getName(), bean.getRev(), bean.getSize(), bean.getModified(),
                bean.getClient_mtime(), bean.getAttr(), true);
    }

    public static GeneralFileInfo getGeneralFileFromDir(FileListBean.DirInfoBean bean) {
        return of(bean.getDocid(), bean.getName(), bean.getRev(), bean.getSize(), bean.getModified(),
                bean.getClient_mtime(), bean.getAttr(), true);
    }

    public static GeneralFileInfo getGeneralFileFromFile(FileListBean.FileInfoBean bean) {
        return of(bean.getDocid(), bean.getName(), bean.getRev(), bean.getSize(), bean.getModified(),
                bean.getClient_mtime(), bean.getAttr(), false);
    }

    /**
     * Shared by the three factories, so a new field is added here and in the parcel pair.
     */
    private static GeneralFileInfo of(String docid, String name, String rev, Long size, Long modified,
                                      Long clientMtime, Integer attr, boolean folder) {
        GeneralFileInfo info = new GeneralFileInfo();
        info.infoDocid = docid;
        info.infoName = name;
        info.infoRev = rev;
        info.infoSize = size;
        info.infoModified = modified;
        info.clientMtime = clientMtime;
        info.infoAttr = attr;
        info.folder = folder;
        return info;
    }

    public String getInfoDocid() {
        return infoDocid;
    }

    public String getInfoName() {
        return infoName;
    }

    public String getInfoRev() {
        return infoRev;
    }

    public Long getInfoSize() {
        return infoSize;
    }

    public Long getInfoModified() {
        return infoModified;
    }

    public Long getClientMtime() {
        return clientMtime;
    }

    public Integer getInfoAttr() {
        return infoAttr;
    }

    public boolean isFolder() {
        return folder;
    }

    /**
     * Reads in exactly the order writeToParcel writes. readValue returns null boxed numbers as
     * null, and the folder flag comes back from one byte, with any non-zero value meaning folder.
     */
    protected GeneralFileInfo(Parcel in) {
        infoDocid = in.readString();
        infoName = in.readString();
        infoRev = in.readString();
        infoSize = (Long) in.readValue(Long.class.getClassLoader());
        infoModified = (Long) in.readValue(Long.class.getClassLoader());
        clientMtime = (Long) in.readValue(Long.class.getClassLoader());
        infoAttr = (Integer) in.readValue(Integer.class.getClassLoader());
        folder = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(infoDocid);
        dest.writeString(infoName);
        dest.writeString(infoRev);
        // writeValue records a type tag with each boxed number and so keeps null, which writeLong
        // could not.
        dest.writeValue(infoSize);
        dest.writeValue(infoModified);
        dest.writeValue(clientMtime);
        dest.writeValue(infoAttr);
        dest.writeByte((byte) (folder ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeneralFileInfo> CREATOR = new Creator<GeneralFileInfo>() {
        @Override
        public GeneralFileInfo createFromParcel(Parcel in) {
            return new GeneralFileInfo(in);
        }

        @Override
        public GeneralFileInfo[] newArray(int size) {
            return new GeneralFileInfo[size];
        }
    };

    /**
     * A folder with docid "d1" and name "Docs" prints GeneralFileInfo{d1, Docs, folder}.
     */
    @Override
    public String toString() {
        return "GeneralFileInfo{" + infoDocid + ", " + infoName + (folder ? ", folder}" : "}");
    }
}
