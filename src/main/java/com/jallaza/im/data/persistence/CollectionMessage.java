/*
 * Holds one collected chat message, both as a Room row in collection_message and as a Parcelable,
 * so the same object can be read through CollectionMessageDao and passed between Android
 * components. Plain getters and setters back Room's field mapping. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order and with the same types, or every
 * field after the first mismatch is read wrong.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unique index on messageId lets each message be stored only once. With the DAO's REPLACE
 * inserts, saving it again overwrites the older row instead of adding a second one.
 */
@Entity(indices = {@Index(value = "messageId", unique = true)}, tableName = "collection_message")
public class CollectionMessage implements Parcelable {

  // Leave this at 0 before inserting so Room generates the key; the insert methods return the
  // value it assigned.
  @PrimaryKey(autoGenerate = true)
  private long id;

  @ColumnInfo
  private String collectionId;

  @ColumnInfo
  private String sessionId;

  @ColumnInfo
  private String messageId;

  // A numeric message type. The DAO queries select on the values 1, 2, 3, 4 and 10003.
  @ColumnInfo
  private int msgType;

  @ColumnInfo
  private String senderName;

  @ColumnInfo
  private String iconUrl;

  @ColumnInfo
  private String groupName;

  @ColumnInfo
  private String body;

  @ColumnInfo
  private long senderTime;

  // Every DAO query sorts on this value, newest first.
  @ColumnInfo
  private long favoritesTime;

  @ColumnInfo
  private String customerData;

  @ColumnInfo
  private String fileUrl;

  @ColumnInfo
  private String localPath;

  @ColumnInfo
  private int duration;

  @ColumnInfo
  private String bigImgPath;

  @ColumnInfo
  private String thumbImgPath;

  @ColumnInfo
  private String hdImagePath;

  @ColumnInfo
  private long originFileLength;

  // Room needs this no-arg constructor to build rows, and then fills the fields through the
  // setters.
  public CollectionMessage() {
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getCollectionId() {
    return collectionId;
  }

  public void setCollectionId(String collectionId) {
    this.collectionId = collectionId;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public int getMsgType() {
    return msgType;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public String getSenderName() {
    return senderName;
  }

  public void setSenderName(String senderName) {
    this.senderName = senderName;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public long getSenderTime() {
    return senderTime;
  }

  public void setSenderTime(long senderTime) {
    this.senderTime = senderTime;
  }

  public long getFavoritesTime() {
    return favoritesTime;
  }

  public void setFavoritesTime(long favoritesTime) {
    this.favoritesTime = favoritesTime;
  }

  public String getCustomerData() {
    return customerData;
  }

  public void setCustomerData(String customerData) {
    this.customerData = customerData;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public String getLocalPath() {
    return localPath;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public String getBigImgPath() {
    return bigImgPath;
  }

  public void setBigImgPath(String bigImgPath) {
    this.bigImgPath = bigImgPath;
  }

  public String getThumbImgPath() {
    return thumbImgPath;
  }

  public void setThumbImgPath(String thumbImgPath) {
    this.thumbImgPath = thumbImgPath;
  }

  public long getOriginFileLength() {
    return originFileLength;
  }

  public void setOriginFileLength(long originFileLength) {
    this.originFileLength = originFileLength;
  }

  public String getHdImagePath() {
    return hdImagePath;
  }

  public void setHdImagePath(String hdImagePath) {
    this.hdImagePath = hdImagePath;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in this order: id, the collection, session and message ids, msgType, the
    // sender details, body, the two times, then the file and image data. The Parcel constructor
    // reads the same sequence.
    dest.writeLong(this.id);
    dest.writeString(this.collectionId);
    dest.writeString(this.sessionId);
    dest.writeString(this.messageId);
    dest.writeInt(this.msgType);
    dest.writeString(this.senderName);
    dest.writeString(this.iconUrl);
    dest.writeString(this.groupName);
    dest.writeString(this.body);
    dest.writeLong(this.senderTime);
    dest.writeLong(this.favoritesTime);
    dest.writeString(this.customerData);
    dest.writeString(this.fileUrl);
    dest.writeString(this.localPath);
    dest.writeInt(this.duration);
    dest.writeString(this.bigImgPath);
    dest.writeString(this.thumbImgPath);
    dest.writeString(this.hdImagePath);
    dest.writeLong(this.originFileLength);
  }

  // Reads in exactly the order writeToParcel wrote. A new field must be added at the same position
  // in both methods.
  protected CollectionMessage(Parcel in) {
    this.id = in.readLong();
    this.collectionId = in.readString();
    this.sessionId = in.readString();
    this.messageId = in.readString();
    this.msgType = in.readInt();
    this.senderName = in.readString();
    this.iconUrl = in.readString();
    this.groupName = in.readString();
    this.body = in.readString();
    this.senderTime = in.readLong();
    this.favoritesTime = in.readLong();
    this.customerData = in.readString();
    this.fileUrl = in.readString();
    this.localPath = in.readString();
    this.duration = in.readInt();
    this.bigImgPath = in.readString();
    this.thumbImgPath = in.readString();
    this.hdImagePath = in.readString();
    this.originFileLength = in.readLong();
  }

  // Android looks up this static field by name to rebuild objects from a Parcel, for example when
  // a CollectionMessage is read back out of an Intent extra.
  public static final Parcelable.Creator<CollectionMessage> CREATOR =
      new Parcelable.Creator<CollectionMessage>() {
        @Override
        public CollectionMessage createFromParcel(Parcel source) {
          return new CollectionMessage(source);
        }

        @Override
        public CollectionMessage[] newArray(int size) {
          return new CollectionMessage[size];
        }
      };

  // Lists every field for logging; a null string prints as the text null inside the quotes.
  @Override
  public String toString() {
    return "CollectionMessage{" +
        "id=" + id +
        ", collectionId='" + collectionId + '\'' +
        ", sessionId='" + sessionId + '\'' +
        ", messageId='" + messageId + '\'' +
        ", msgType=" + msgType +
        ", senderName='" + senderName + '\'' +
        ", iconUrl='" + iconUrl + '\'' +
        ", groupName='" + groupName + '\'' +
        ", body='" + body + '\'' +
        ", senderTime=" + senderTime +
        ", favoritesTime=" + favoritesTime +
        ", customerData='" + customerData + '\'' +
        ", fileUrl='" + fileUrl + '\'' +
        ", localPath='" + localPath + '\'' +
        ", duration=" + duration +
        ", bigImgPath='" + bigImgPath + '\'' +
        ", thumbImgPath='" + thumbImgPath + '\'' +
        ", originFileLength=" + originFileLength +
        ", hdImagePath='" + hdImagePath + '\'' +
        '}';
  }
}
