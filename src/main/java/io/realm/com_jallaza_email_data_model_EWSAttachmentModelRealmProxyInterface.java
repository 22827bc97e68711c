/*
 * Pairs a getter and setter with each of fourteen stored attachment fields, all strings except
 * inline (a boolean) and size (a long); id, docId, uuid and contentId are separate fields, so code
 * matching an attachment must say which one it compares.
 */
package io.realm;

/** The accessors Realm's annotation processor declares for EWSAttachmentModel; its managed proxy overrides them. */
public interface com_jallaza_email_data_model_EWSAttachmentModelRealmProxyInterface {
    public String realmGet$contentId();
    public String realmGet$contentLocation();
    public String realmGet$docId();
    public String realmGet$id();
    public boolean realmGet$inline();
    public String realmGet$localPath();
    public String realmGet$name();
    public String realmGet$newName();
    public String realmGet$serverPath();
    public long realmGet$size();
    public String realmGet$time();
    public String realmGet$type();
    public String realmGet$uuid();
    public String realmGet$version();
    public void realmSet$contentId(String contentId);
    public void realmSet$contentLocation(String contentLocation);
    public void realmSet$docId(String docId);
    public void realmSet$id(String id);
    public void realmSet$inline(boolean inline);
    public void realmSet$localPath(String localPath);
    public void realmSet$name(String name);
    public void realmSet$newName(String newName);
    public void realmSet$serverPath(String serverPath);
    /**
     * Takes a primitive long, so a size can never be stored as null; a caller with no known size
     * still has to pass a number.
     */
    public void realmSet$size(long size);
    public void realmSet$time(String time);
    public void realmSet$type(String type);
    public void realmSet$uuid(String uuid);
    public void realmSet$version(String version);
}
