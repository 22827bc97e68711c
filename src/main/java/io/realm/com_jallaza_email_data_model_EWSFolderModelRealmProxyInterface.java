/*
 * Declares accessors for nine stored folder fields; childFolders holds further models of this same
 * folder type, so folders can nest into a tree alongside the int level field.
 */
package io.realm;

/** The accessors Realm's annotation processor declares for EWSFolderModel; its managed proxy overrides them. */
public interface com_jallaza_email_data_model_EWSFolderModelRealmProxyInterface {
    public RealmList<com.jallaza.email.data.model.EWSFolderModel> realmGet$childFolders();
    public String realmGet$displayName();
    public int realmGet$folderType();
    public String realmGet$id();
    /**
     * A long identifier sits beside the string id, so a folder carries two distinct keys and
     * callers must say which one they mean.
     */
    public long realmGet$identifier();
    public int realmGet$level();
    public int realmGet$totalCount();
    public int realmGet$unreadCount();
    public String realmGet$wellKnownFolderName();
    public void realmSet$childFolders(RealmList<com.jallaza.email.data.model.EWSFolderModel> childFolders);
    public void realmSet$displayName(String displayName);
    public void realmSet$folderType(int folderType);
    public void realmSet$id(String id);
    public void realmSet$identifier(long identifier);
    public void realmSet$level(int level);
    public void realmSet$totalCount(int totalCount);
    public void realmSet$unreadCount(int unreadCount);
    public void realmSet$wellKnownFolderName(String wellKnownFolderName);
}
