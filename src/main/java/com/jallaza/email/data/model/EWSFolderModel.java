/*
 * Realm-persisted mail folder keyed by its id, holding display name, unread and total counts,
 * level, a folder type code, a wellKnownFolderName string and a long identifier. It also holds a
 * list of child folders of the same class, so folders form a tree. Getters and setters delegate to
 * the realmGet$/realmSet$ accessors, which a Realm proxy overrides to reach the stored row; on a
 * plain instance they use the fields. The COLUMN constants name fields for queries, and the TYPE
 * constants are the values used for folderType.
 */
package com.jallaza.email.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_jallaza_email_data_model_EWSFolderModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EWSFolderModel extends RealmObject implements com_jallaza_email_data_model_EWSFolderModelRealmProxyInterface {

    /**
     * Each string must equal its field name exactly; COLUMN_CHILD_FOLDER names the list field, so
     * queries through it reach child folders.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNREAD_COUNT = "unreadCount";
    public static final String COLUMN_TOTAL_COUNT = "totalCount";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_DISPLAY_NAME = "displayName";
    public static final String COLUMN_FOLDER_TYPE = "folderType";
    public static final String COLUMN_WELL_KNOWN = "wellKnownFolderName";
    public static final String COLUMN_CHILD_FOLDER = "childFolders";
    public static final String COLUMN_IDENTIFIER = "identifier";

    /**
     * Values for folderType; TYPE_NONE is 0, the int default, so a folder whose type was never set
     * reads as TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_INBOX = 1;
    public static final int TYPE_DRAFT = 2;
    public static final int TYPE_SENT = 3;
    public static final int TYPE_DELETE = 4;
    public static final int TYPE_JUNK = 5;
    public static final int TYPE_FAVORITE = 6;//收藏，

    @PrimaryKey
    @Required
    private String id;

    private String displayName;

    /**
     * 唯一标识
     */
    private long identifier;
    /**
     * 未读数
     */
    private int unreadCount;

    /**
     * 邮件总数
     */
    private int totalCount;

    /**
     * 层级
     */
    private int level;

    /**
     * 类型： 草稿，垃圾，已发送 etc.
     */
    private int folderType;

    /**
     * 区分WellKnownFolderName
     */
    private String wellKnownFolderName;

    /**
     * Child folders are stored as links, so each child is its own row and may appear in more than
     * one parent's list; level is a separate field and is not computed from this nesting.
     */
    private RealmList<EWSFolderModel> childFolders;

    /**
     * No-arg constructor used by Realm; on a plain instance childFolders stays null until
     * setChildFolders is called.
     */
    public EWSFolderModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Sets the required, unique id through its accessor, so a proxy instance takes the same path
     * as setId.
     */
    public EWSFolderModel(String id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public int getUnreadCount() {
        return realmGet$unreadCount();
    }

    public void setUnreadCount(int unreadCount) {
        realmSet$unreadCount(unreadCount);
    }

    public int getTotalCount() {
        return realmGet$totalCount();
    }

    public void setTotalCount(int totalCount) {
        realmSet$totalCount(totalCount);
    }

    public int getLevel() {
        return realmGet$level();
    }

    public void setLevel(int level) {
        realmSet$level(level);
    }

    public int getFolderType() {
        return realmGet$folderType();
    }

    public void setFolderType(int folderType) {
        realmSet$folderType(folderType);
    }

    public String getWellKnownFolderName() {
        return realmGet$wellKnownFolderName();
    }

    public void setWellKnownFolderName(String wellKnownFolderName) {
        realmSet$wellKnownFolderName(wellKnownFolderName);
    }

    /**
     * On an unmanaged folder this returns null when no list was set; on a managed one the proxy
     * returns Realm's live list.
     */
    public RealmList<EWSFolderModel> getChildFolders() {
        return realmGet$childFolders();
    }

    /**
     * Replacing the list on a managed folder goes through the proxy's setter, which needs an open
     * write transaction.
     */
    public void setChildFolders(RealmList<EWSFolderModel> childFolders) {
        realmSet$childFolders(childFolders);
    }

    /**
     * identifier is a long separate from the string id key; nothing here keeps it unique.
     */
    public long getIdentifier() {
        return realmGet$identifier();
    }

    public void setIdentifier(long identifier) {
        realmSet$identifier(identifier);
    }

    /**
     * Plain-field accessors for unmanaged folders; the Realm proxy overrides every one, so code
     * added here would not run on stored objects.
     */
    @Override
    public RealmList<EWSFolderModel> realmGet$childFolders() {
        return childFolders;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public int realmGet$folderType() {
        return folderType;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$identifier() {
        return identifier;
    }

    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public int realmGet$totalCount() {
        return totalCount;
    }

    @Override
    public int realmGet$unreadCount() {
        return unreadCount;
    }

    @Override
    public String realmGet$wellKnownFolderName() {
        return wellKnownFolderName;
    }

    /**
     * Stores the given list reference itself without copying it.
     */
    @Override
    public void realmSet$childFolders(RealmList<EWSFolderModel> childFolders) {
        this.childFolders = childFolders;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$folderType(int folderType) {
        this.folderType = folderType;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$identifier(long identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$level(int level) {
        this.level = level;
    }

    @Override
    public void realmSet$totalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * unreadCount and totalCount are independent ints; nothing here keeps unread at or below
     * total.
     */
    @Override
    public void realmSet$unreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public void realmSet$wellKnownFolderName(String wellKnownFolderName) {
        this.wellKnownFolderName = wellKnownFolderName;
    }
}
