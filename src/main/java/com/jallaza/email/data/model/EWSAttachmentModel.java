/*
 * Realm-persisted attachment record, keyed by a generated uuid rather than by the attachment's own
 * id, which is only indexed. It holds the file's name, new name, type, size, server and local
 * paths, version, docId and time. It also holds contentId, an inline flag and contentLocation for
 * inline images. Public getters and setters delegate to the realmGet$/realmSet$ accessors: plain
 * instances implement these on their fields, and a Realm proxy overrides them to reach the stored
 * row. The COLUMN constants name those fields for queries.
 */
package com.jallaza.email.data.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_jallaza_email_data_model_EWSAttachmentModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EWSAttachmentModel extends RealmObject
        implements com_jallaza_email_data_model_EWSAttachmentModelRealmProxyInterface {

    /**
     * Query names for each persisted field; each string must match its field name exactly or Realm
     * rejects the query.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NEW_NAME = "newName";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SERVER_PATH = "serverPath";
    public static final String COLUMN_LOCAL_PATH = "localPath";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_DOCID = "docId";
    public static final String COLUMN_TIME = "time";

    /**
     * The inline-image columns follow the same rule: each string equals its field name.
     */
    public static final String COLUMN_CONTENT_ID = "contentId";
    public static final String COLUMN_INLINE = "inline";
    public static final String COLUMN_CONTENT_LOCATION = "contentLocation";

    /**
     * uuid 作为主键
     */
    @PrimaryKey
    @Required
    private String uuid;

    /**
     * 附件的唯一标识
     */
    @Index
    private String id;

    /**
     * File name as stored; newName is a separate field and is never derived from it here.
     */
    private String name;

    /**
     * 附件的新文件名
     */
    private String newName;

    /**
     * 附件类型
     */
    private String type;

    /**
     * Stored as a free-form string; nothing in this class checks its format or keeps it in step
     * with localPath.
     */
    private String serverPath;


    private String localPath;

    /**
     * 附件大小
     */
    private long size;

    /**
     * version, docId and time are all plain strings with no format enforced here; since time is
     * not a date type, sorting by the time column orders by text.
     */
    private String version;

    private String docId;

    private String time;

    /**
     * 附件的 contentId
     */
    private String contentId;

    /**
     * 是内联图片还是真实附件
     */
    private boolean inline;

    /**
     * 内联图片的 contentLocation
     */
    private String contentLocation;


    /**
     * No-arg constructor that Realm requires; only a proxy subclass injects its object context,
     * and a plain instance starts with every field null, zero or false.
     */
    public EWSAttachmentModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Sets the primary key through its accessor. Because uuid is required, an object built with
     * the no-arg constructor needs setUuid with a non-null value before Realm will store it.
     */
    public EWSAttachmentModel(String uuid) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uuid(uuid);
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getNewName() {
        return realmGet$newName();
    }

    public void setNewName(String newName) {
        realmSet$newName(newName);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getServerPath() {
        return realmGet$serverPath();
    }

    public void setServerPath(String serverPath) {
        realmSet$serverPath(serverPath);
    }

    public String getLocalPath() {
        return realmGet$localPath();
    }

    public void setLocalPath(String localPath) {
        realmSet$localPath(localPath);
    }

    /**
     * size is a long, so values past the int range (above 2147483647) fit without overflow.
     */
    public long getSize() {
        return realmGet$size();
    }

    public void setSize(long size) {
        realmSet$size(size);
    }

    public String getTime() {
        return realmGet$time();
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    public String getDocId() {
        return realmGet$docId();
    }

    public void setDocId(String docId) {
        realmSet$docId(docId);
    }


    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    public String getContentId() {
        return realmGet$contentId();
    }

    public void setContentId(String contentId) {
        realmSet$contentId(contentId);
    }

    public String getContentLocation() {
        return realmGet$contentLocation();
    }

    public void setContentLocation(String contentLocation) {
        realmSet$contentLocation(contentLocation);
    }

    /**
     * An unset flag reads false, so an attachment counts as a real file unless inline has been
     * set.
     */
    public boolean isInline() {
        return realmGet$inline();
    }

    public void setInline(boolean inline) {
        realmSet$inline(inline);
    }

    /**
     * Plain field accessors for unmanaged instances; Realm's generated proxy overrides each of
     * these to read the stored row, so logic placed here would not run on managed objects.
     */
    @Override
    public String realmGet$contentId() {
        return contentId;
    }

    @Override
    public String realmGet$contentLocation() {
        return contentLocation;
    }

    @Override
    public String realmGet$docId() {
        return docId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$inline() {
        return inline;
    }

    @Override
    public String realmGet$localPath() {
        return localPath;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$newName() {
        return newName;
    }

    @Override
    public String realmGet$serverPath() {
        return serverPath;
    }

    @Override
    public long realmGet$size() {
        return size;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    /**
     * Setters likewise write the field directly only on unmanaged instances; on a managed object
     * the proxy's override writes the row and requires an open write transaction.
     */
    @Override
    public void realmSet$contentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void realmSet$contentLocation(String contentLocation) {
        this.contentLocation = contentLocation;
    }

    @Override
    public void realmSet$docId(String docId) {
        this.docId = docId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$inline(boolean inline) {
        this.inline = inline;
    }

    @Override
    public void realmSet$localPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$newName(String newName) {
        this.newName = newName;
    }

    @Override
    public void realmSet$serverPath(String serverPath) {
        this.serverPath = serverPath;
    }

    @Override
    public void realmSet$size(long size) {
        this.size = size;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    /**
     * Changing uuid on an unmanaged instance just replaces the field; Realm does not allow
     * changing the primary key of an object it already stores.
     */
    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }
}
