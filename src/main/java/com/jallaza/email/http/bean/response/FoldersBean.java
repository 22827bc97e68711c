/*
 * One mailbox folder read from JSON, and through childFolders a whole tree of them. Each child is
 * again a FoldersBean, so walking every folder means recursing or using a stack. The counts and
 * the type are ints that read as 0 when their keys are missing, and the strings stay null.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 *     desc   : 邮箱文件夹（含子文件夹）
 * </pre>
 */
public class FoldersBean {
    @SerializedName("Id")
    private String id;
    @SerializedName("DisplayName")
    private String displayName;
    /**
     * Type as a bare int from the answer, stored as is and not checked here.
     */
    @SerializedName("FolderType")
    private int folderType;
    /**
     * Well-known name as text; null when the answer carries none for this folder.
     */
    @SerializedName("WellKnownFolderName")
    private String wellKnownFolderName;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("UnreadCount")
    private int unreadCount;
    /**
     * Null rather than empty when ChildFolders is missing, so a walk over the tree must test for
     * null at each level before iterating.
     */
    @SerializedName("ChildFolders")
    private List<FoldersBean> childFolders;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public String getWellKnownFolderName() {
        return wellKnownFolderName;
    }

    public void setWellKnownFolderName(String wellKnownFolderName) {
        this.wellKnownFolderName = wellKnownFolderName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public List<FoldersBean> getChildFolders() {
        return childFolders;
    }

    public void setChildFolders(List<FoldersBean> childFolders) {
        this.childFolders = childFolders;
    }
}
