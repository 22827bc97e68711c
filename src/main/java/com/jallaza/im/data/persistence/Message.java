/*
 * Holds one chat message's stored content plus a few display flags as a plain bean, and lets it
 * travel between Android components as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR is what the framework calls to rebuild an instance. Some flags (time header, unread
 * line, audio playing, voice recognition shown) describe how a message is displayed rather than
 * what it says.
 */
package com.jallaza.im.data.persistence;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private int msgType;
    /**
     * Numeric id, separate from the string messageId; it is the first value written to and read
     * from the parcel.
     */
    private long id;
    private int boxType;
    private String messageId;
    private long cid;
    private String sender;
    private int readStatus;
    private String body;
    private String translate;
    private long createTime;
    private String customerData;
    private String url;//附件地址
    private String bigImgPath;//大图路径
    private String thumbImgPath;//缩略图路径
    private String localPath;//本地路径
    private int duration;//音频时长
    /**
     * Changed through MessageDao's updateMessage overloads, whose comments call it the message
     * status.
     */
    private int state;
    /**
     * 文件原始大小 文件/视频
     */
    private long originFileLength;
    private int version;
    /**
     * Set together with the read flag by MessageDao.updateReadCount.
     */
    private int readCount;
    private String sessionId;
    private String to;
    private int isAt;//at别人
    private int showNotice;
    /**
     * Read through isUnReadLine, whose name drops the "show" prefix, and left out of the parcel,
     * so a rebuilt copy has it false.
     */
    private boolean showUnReadLine;
    private boolean isPlayAudio;
    private boolean showTime;
    private String hdImagePath;
    /**
     * Together with blockID, an alternative lookup key: MessageDao can find a message by either,
     * and its longer updateMessage overloads write both.
     */
    private String uniqueID;
    private String blockID; //对应消息ID
    private String voiceRecognition; //语音识别
    /**
     * Like showUnReadLine, this flag is not written to the parcel, so a copy rebuilt from one
     * starts false.
     */
    private boolean takeUpVoiceRecognition; //该变量用于判断语音识别是否占据语音消息下面的位置
    private boolean showVoiceRecognition;
    private int weight; //消息权重
    private long receiveTime;

    public boolean isShowVoiceRecognition() {
        return showVoiceRecognition;
    }

    public void setShowVoiceRecognition(boolean showVoiceRecognition) {
        this.showVoiceRecognition = showVoiceRecognition;
    }

    public boolean isTakeUpVoiceRecognition() {
        return takeUpVoiceRecognition;
    }

    public void setTakeUpVoiceRecognition(boolean takeUpVoiceRecognition) {
        this.takeUpVoiceRecognition = takeUpVoiceRecognition;
    }

    public String getVoiceRecognition() {
        return voiceRecognition;
    }

    public void setVoiceRecognition(String voiceRecognition) {
        this.voiceRecognition = voiceRecognition;
    }

    public long getOriginFileLength() {
        return originFileLength;
    }

    public void setOriginFileLength(long originFileLength) {
        this.originFileLength = originFileLength;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Returns showUnReadLine; use this name when searching for readers of that flag.
     */
    public boolean isUnReadLine() {
        return showUnReadLine;
    }

    public void setShowUnReadLine(boolean showUnReadLine) {
        this.showUnReadLine = showUnReadLine;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getBlockID() {
        return blockID;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    /**
     * The numeric row id, not the server messageId string returned by getMessageId.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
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

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getCustomerData() {
        return customerData;
    }

    public void setCustomerData(String customerData) {
        this.customerData = customerData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getIsAt() {
        return isAt;
    }

    public void setIsAt(int isAt) {
        this.isAt = isAt;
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

    /**
     * The field keeps the "is" prefix while the setter below is named setPlayAudio, matching
     * boolean bean naming.
     */
    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public String getHdImagePath() {
        return hdImagePath;
    }

    public void setHdImagePath(String hdImagePath) {
        this.hdImagePath = hdImagePath;
    }

    /**
     * Each field is written with a typed call in a fixed sequence that the Parcel constructor
     * replays exactly. A new field must be added at the same position in both methods with
     * matching types, otherwise every later value is read into the wrong field. Booleans are
     * written as single bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.uniqueID);
        dest.writeString(this.blockID);
        dest.writeString(this.messageId);
        dest.writeInt(this.msgType);
        dest.writeInt(this.weight);
        dest.writeLong(this.cid);
        dest.writeString(this.sender);
        dest.writeInt(this.readStatus);
        dest.writeString(this.body);
        dest.writeString(this.translate);
        dest.writeString(this.voiceRecognition);
        dest.writeInt(this.boxType);
        dest.writeInt(this.state);
        dest.writeLong(this.createTime);
        dest.writeLong(this.receiveTime);
        dest.writeString(this.customerData);
        dest.writeString(this.url);
        dest.writeString(this.localPath);
        dest.writeInt(this.duration);
        dest.writeInt(this.version);
        dest.writeInt(this.readCount);
        dest.writeString(this.bigImgPath);
        dest.writeString(this.thumbImgPath);
        dest.writeString(this.sessionId);
        dest.writeInt(this.showNotice);
        dest.writeString(this.to);
        dest.writeInt(this.isAt);
        dest.writeByte(this.showTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayAudio ? (byte) 1 : (byte) 0);
        dest.writeString(this.hdImagePath);
        // originFileLength follows hdImagePath here and must follow it in the constructor too.
        dest.writeLong(this.originFileLength);
        dest.writeByte(this.showVoiceRecognition ? (byte) 1 : (byte) 0);
    }


    /**
     * Empty constructor for building a message field by field through the setters.
     */
    public Message() {
    }

    /**
     * Reads back in writeToParcel's order. Any nonzero byte becomes true, so the 1 written for
     * true round-trips. The two fields that are not parcelled keep their Java default, false.
     */
    protected Message(Parcel in) {
        this.id = in.readLong();
        this.uniqueID = in.readString();
        this.blockID = in.readString();
        this.messageId = in.readString();
        this.msgType = in.readInt();
        this.weight = in.readInt();
        this.cid = in.readLong();
        this.sender = in.readString();
        this.readStatus = in.readInt();
        this.body = in.readString();
        this.translate = in.readString();
        this.voiceRecognition = in.readString();
        this.boxType = in.readInt();
        this.state = in.readInt();
        this.createTime = in.readLong();
        this.receiveTime = in.readLong();
        this.customerData = in.readString();
        this.url = in.readString();
        this.localPath = in.readString();
        this.duration = in.readInt();
        this.version = in.readInt();
        this.readCount = in.readInt();
        this.bigImgPath = in.readString();
        this.thumbImgPath = in.readString();
        this.sessionId = in.readString();
        this.showNotice = in.readInt();
        this.to = in.readString();
        this.isAt = in.readInt();
        // Three flags are stored as bytes rather than booleans; each byte read here must match a
        // writeByte at the same position.
        this.showTime = in.readByte() != 0;
        this.isPlayAudio = in.readByte() != 0;
        this.hdImagePath = in.readString();
        this.originFileLength = in.readLong();
        this.showVoiceRecognition = in.readByte() != 0;
    }

    /**
     * Returning 0 declares that the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework locates this static field by name to rebuild Messages. newArray only allocates
     * an array of the requested size, with every slot null.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
