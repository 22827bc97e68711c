/*
 * Models one chat thread, stored as a row of im_thread with a unique sessionId, and makes it
 * Parcelable so it can cross Android component boundaries. Room builds it through the no-arg
 * constructor and the setters, and the Parcel constructor mirrors writeToParcel field by field.
 * Two on/off settings are packed into bitFlag and reached through masking helpers, whose bit
 * positions match the masks the ConversationDao queries test.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntRange;

/**
 * Represent chat(thread) in IM.
 */
@Entity(indices = {@Index(value = "sessionId", unique = true)}, tableName = "im_thread")
public class Conversation implements Parcelable {

  // Room generates this key when it is 0 on insert. Because sessionId is unique, the DAO's REPLACE
  // insert for an existing session replaces that row rather than adding another.
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  private long id;
  @ColumnInfo
  private String sessionId;

  @ColumnInfo
  private String sumCount;

  @ColumnInfo
  private String contactId;

  @ColumnInfo
  private String contactName;

  @ColumnInfo
  private String snippet;

  @ColumnInfo
  private String customerData;

  // The DAO's unread-count queries sum this value, leaving out the ~subscribe session and any row
  // whose subscribe bit is set.
  @ColumnInfo private int unreadCount;

  @ColumnInfo private int sendStatus;

  @ColumnInfo
  private int boxType;

  @ColumnInfo
  private long dateTime;

  @ColumnInfo
  private int messageType;

  @ColumnInfo private int messageCount;

  // The DAO's list queries order by top, then topTime, then dateTime, all descending, so a higher
  // top value places a thread above the others.
  @ColumnInfo private int top;
  @ColumnInfo private long topTime = 0;
  @ColumnInfo private String chatBg;
  @ColumnInfo private String notice;
  @ColumnInfo private String draft;
  @ColumnInfo private int isAt;
  @ColumnInfo private boolean isVideoCall;

  // Packed flags: bit 0 holds the read status and bit 1 the subscribe-dir level. The helpers below
  // leave all other bits untouched.
  @ColumnInfo
  private int bitFlag;

  public final static int BITSET_READ_STATUS = 1 << 0;

  // This mask has the value 2, the same mask the DAO's unread queries test with (bitFlag & 2).
  public final static int BITSET_SUBSCRIBE_DIR = 1 << 1;

  public Conversation() {
  }

  protected Conversation(Parcel in) {
    id = in.readLong();
    sessionId = in.readString();
    sumCount = in.readString();
    contactId = in.readString();
    contactName = in.readString();
    snippet = in.readString();
    customerData = in.readString();
    unreadCount = in.readInt();
    sendStatus = in.readInt();
    boxType = in.readInt();
    dateTime = in.readLong();
    messageType = in.readInt();
    messageCount = in.readInt();
    top = in.readInt();
    topTime = in.readLong();
    chatBg = in.readString();
    notice = in.readString();
    draft = in.readString();
    isAt = in.readInt();
    // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
    isVideoCall = in.readByte() != 0;
    bitFlag = in.readInt();
  }

  // Android finds this static field by name to rebuild a Conversation from a Parcel.
  public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
    @Override
    public Conversation createFromParcel(Parcel in) {
      return new Conversation(in);
    }

    @Override
    public Conversation[] newArray(int size) {
      return new Conversation[size];
    }
  };

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getSumCount() {
    return sumCount;
  }

  public void setSumCount(String sumCount) {
    this.sumCount = sumCount;
  }

  public String getContactId() {
    return contactId;
  }

  public void setContactId(String contactId) {
    this.contactId = contactId;
  }

  public String getContactName() {
    return contactName;
  }

  public void setContactName(String contactName) {
    this.contactName = contactName;
  }

  public String getSnippet() {
    return snippet;
  }

  public void setSnippet(String snippet) {
    this.snippet = snippet;
  }

  public String getCustomerData() {
    return customerData;
  }

  public void setCustomerData(String customerData) {
    this.customerData = customerData;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  public int getSendStatus() {
    return sendStatus;
  }

  public void setSendStatus(int sendStatus) {
    this.sendStatus = sendStatus;
  }

  public int getBoxType() {
    return boxType;
  }

  public void setBoxType(int boxType) {
    this.boxType = boxType;
  }

  public long getDateTime() {
    return dateTime;
  }

  public void setDateTime(long dateTime) {
    this.dateTime = dateTime;
  }

  public int getBitFlag() {
    return bitFlag;
  }

  // Overwrites every bit at once, unlike the read-status and subscribe-dir setters, which each
  // change only one bit.
  public void setBitFlag(int flag) {
    this.bitFlag = flag;
  }

  public int getMessageType() {
    return messageType;
  }

  public void setMessageType(int messageType) {
    this.messageType = messageType;
  }

  public int getMessageCount() {
    return messageCount;
  }

  public void setMessageCount(int messageCount) {
    this.messageCount = messageCount;
  }

  public int getTop() {
    return top;
  }

  public void setTop(int top) {
    this.top = top;
  }

  public long getTopTime() {
    return topTime;
  }

  public void setTopTime(long topTime) {
    this.topTime = topTime;
  }

  public String getChatBg() {
    return chatBg;
  }

  public void setChatBg(String chatBg) {
    this.chatBg = chatBg;
  }

  public String getNotice() {
    return notice;
  }

  public void setNotice(String notice) {
    this.notice = notice;
  }

  public String getDraft() {
    return draft;
  }

  public void setDraft(String draft) {
    this.draft = draft;
  }

  public int getIsAt() {
    return isAt;
  }

  public void setIsAt(int isAt) {
    this.isAt = isAt;
  }

  public boolean isVideoCall() {
    return isVideoCall;
  }

  public void setVideoCall(boolean videoCall) {
    isVideoCall = videoCall;
  }

  public int getReadStatus() {
    return bitFlag & BITSET_READ_STATUS;
  }

  // Clears bit 0 and then ORs in status: with bitFlag 2, setReadStatus(1) gives (2 & ~1) | 1 = 3.
  // @IntRange is only a lint check, so a status of 2 would set bit 1 instead.
  public void setReadStatus(@IntRange(from = 0, to = 1) int status) {
    bitFlag = (bitFlag & ~BITSET_READ_STATUS) | status;
  }

  // Shifts the masked bit down to 0 or 1: with bitFlag 3, (3 & 2) >> 1 = 1.
  public int getSubscribeDirLevel() {
    return (bitFlag & BITSET_SUBSCRIBE_DIR) >> 1;
  }

  // Shifts level into bit 1: with bitFlag 3, setSubscribeDirLevel(0) gives (3 & ~2) | 0 = 1, which
  // leaves the read bit set.
  public void setSubscribeDirLevel(@IntRange(from = 0, to = 1) int level) {
    bitFlag = (bitFlag & ~BITSET_SUBSCRIBE_DIR) | (level << 1);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  // Must keep the order used by the Parcel constructor. bitFlag comes last, and a new field must
  // be added at the same spot in both methods.
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(sessionId);
    dest.writeString(sumCount);
    dest.writeString(contactId);
    dest.writeString(contactName);
    dest.writeString(snippet);
    dest.writeString(customerData);
    dest.writeInt(unreadCount);
    dest.writeInt(sendStatus);
    dest.writeInt(boxType);
    dest.writeLong(dateTime);
    dest.writeInt(messageType);
    dest.writeInt(messageCount);
    dest.writeInt(top);
    dest.writeLong(topTime);
    dest.writeString(chatBg);
    dest.writeString(notice);
    dest.writeString(draft);
    dest.writeInt(isAt);
    dest.writeByte((byte) (isVideoCall ? 1 : 0));
    dest.writeInt(bitFlag);
  }
}
