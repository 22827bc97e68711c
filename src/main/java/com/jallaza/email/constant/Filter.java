package com.jallaza.email.constant;

import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Global state of the mailbox screen: the folder shown, its filter flag, and the from-detail mode
 * (the mailbox opened from a colleague's card, showing only mail exchanged with that person).
 * Folder types are learnt from the drawer as it is filled (see EWSFolderModel.TYPE_*).
 */
public class Filter {

    public enum FilterFlag {
        FLAG_FILTER_ALL,
        FLAG_FILTER_UNREAD,
        FLAG_FILTER_INSIDE,
        FLAG_FILTER_OUTSIDE,
        FLAG_FILTER_ATTACHMENT,
        FLAG_FILTER_STAR
    }

    private static String folderId = "0";
    private static String folderName = "";
    private static FilterFlag flag = FilterFlag.FLAG_FILTER_ALL;
    private static boolean fromDetail;
    private static UserInfo userInfo;
    private static final Map<String, Integer> folderTypes = new HashMap<>();

    /**
     * Called by each new mailbox presenter: back to the inbox with no filter.
     */
    public static void reset(boolean isFromDetail, UserInfo info) {
        fromDetail = isFromDetail;
        userInfo = info;
        folderId = "0";
        folderName = "";
        flag = FilterFlag.FLAG_FILTER_ALL;
    }

    public static String getFolderId() {
        return folderId;
    }

    public static void setFolderId(String id) {
        folderId = id;
    }

    public static String getFolderName() {
        return folderName;
    }

    public static void setFolderName(String name) {
        folderName = name;
    }

    public static FilterFlag getFlag() {
        return flag;
    }

    public static void setFlag(FilterFlag filterFlag) {
        flag = filterFlag;
    }

    public static boolean isFromDetail() {
        return fromDetail;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void addFolderType(String id, int type) {
        folderTypes.put(id, type);
    }

    /**
     * The type recorded for the folder, or 0 (no type) for a folder not seen yet.
     */
    public static int getFolderType(String id) {
        Integer type = folderTypes.get(id);
        return type == null ? 0 : type;
    }
}
