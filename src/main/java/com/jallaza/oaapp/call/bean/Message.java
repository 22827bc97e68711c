/*
 * Describes one chat or call-signalling message, built through the nested Builder and then
 * adjusted with setters. The private constructor copies every builder field into the new message.
 * sender, createTime and boxType are not builder fields and stay null or 0 until their setters
 * run. The static int constants are small code tables for message type, event kind and mailbox,
 * and several tables reuse the same numbers, so a value means something only together with its
 * table.
 */
package com.jallaza.oaapp.call.bean;

import com.google.gson.annotations.Expose;

public class Message {

    /**
     * Builder.moduleId starts at 0, not at this value, so it has to be passed explicitly when
     * wanted.
     */
    public static final int MODULE_ID = 2;

    public static final int NOTICE = 10009;
    public static final int SINGLE_CALL = 10012;

    public static final int GROUP_SEND = 0;//群聊，单聊发送方开始,建立的webrtc消息
    /**
     * GROUP_* codes use 0 to 4 and the SINGLE_* codes below use 0 to 5; for example 2 is GROUP_END
     * but also SINGLE_REFUSE, so the caller must know which kind of call a message belongs to
     * before reading its code.
     */
    public static final int GROUP_END = 2;
    public static final int GROUP_TIME_OUT = 1;
    public static final int GROUP_INVITE = 3; //群聊，单聊接收方接收发送方拨打的电话
    public static final int GROUP_MEMBERS_CHANGE = 4;//群聊里面的成员减少或者是增加了

    /**
     * Shares the value 1 with GROUP_TIME_OUT and SINGLE_CANCEL.
     */
    public static final int WEIGHT_END = 1;

    public static final int SINGLE_START = 0; //建立的websocket消息
    public static final int SINGLE_REFUSE = 2;
    public static final int SINGLE_END = 5;
    public static final int SINGLE_CANCEL = 1;
    public static final int SINGLE_BUSY = 3;
    public static final int SINGLE_TIME_OUT = 4;

    /**
     * Values for boxType; a fresh message holds 0, which equals BOX_TYPE_SEND.
     */
    public static final int BOX_TYPE_SEND = 0;
    public static final int BOX_TYPE_RECEIVE = 1;
    public static final int BOX_TYPE_DRAFT = 2;

    private long createTime;
    private int boxType;

    private String sender;
    /**
     * 必须
     * 接收方
     */
    private String receiver;
    /**
     * 必须
     * 消息类型
     */
    private int mgsType;
    /**
     * 必须
     * 重要等级
     */
    private int weight;
    /**
     * 必须
     * 会话id
     */
    private String blockId;
    /**
     * 必须
     * 模块id
     */
    private int moduleId;
    /**
     * 必须
     * 消息内容
     */
    private String body;

    private String oldDisplay;
    /**
     * 语音时长
     */
    private long duration;
    /**
     * 是否插入数据库
     */
    private boolean insertDB;
    /**
     * 是否发送
     */
    private boolean send;


    private int iconType;
    private int displayType;

    private boolean signaling;

    /**
     * Gson honours these flags only when built with excludeFieldsWithoutExposeAnnotation, which
     * then drops callData both ways; a default Gson ignores the annotation and handles callData
     * like any other field.
     */
    @Expose(deserialize = false, serialize = false)
    private CallData callData;

    /**
     * Fields are read once here, so later builder changes do not reach this message, though
     * objects such as callData are shared by reference.
     */
    private Message(Builder builder) {
        this.receiver = builder.receiver;
        this.mgsType = builder.mgsType;
        this.weight = builder.weight;
        this.blockId = builder.blockId;
        this.moduleId = builder.moduleId;
        this.body = builder.body;
        this.oldDisplay = builder.oldDisplay;
        this.duration = builder.duration;
        this.insertDB = builder.insertDB;
        this.send = builder.send;
        this.iconType = builder.iconType;
        this.displayType = builder.displayType;
        this.callData = builder.callData;
        this.signaling = builder.signaling;
    }



    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getMgsType() {
        return mgsType;
    }

    public void setMgsType(int mgsType) {
        this.mgsType = mgsType;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOldDisplay() {
        return oldDisplay;
    }

    public void setOldDisplay(String oldDisplay) {
        this.oldDisplay = oldDisplay;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isInsertDB() {
        return insertDB;
    }

    public void setInsertDB(boolean insertDB) {
        this.insertDB = insertDB;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public CallData getCallData() {
        return callData;
    }

    public void setCallData(CallData callData) {
        this.callData = callData;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public boolean isSignaling() {
        return signaling;
    }

    public void setSignaling(boolean signaling) {
        this.signaling = signaling;
    }

    public static final class Builder {
        private String receiver;
        private int mgsType;
        /**
         * Defaults used when a setter is not called: weight 0, oldDisplay "1", insertDB and send
         * true; the other fields start null, 0 or false.
         */
        private int weight = 0;
        private String blockId;
        private int moduleId;
        private String body;
        private String oldDisplay = "1";
        private long duration;
        private boolean insertDB = true;
        private boolean send = true;

        private int iconType;
        private int displayType;

        private CallData callData;

        private boolean signaling;


        /**
         * Each method stores its argument and returns the same builder so calls chain; calling the
         * same method again overwrites the earlier value.
         */
        public Builder() {
        }

        public Builder receiver(String val) {
            receiver = val;
            return this;
        }

        public Builder mgsType(int val) {
            mgsType = val;
            return this;
        }

        public Builder weight(int val) {
            weight = val;
            return this;
        }

        public Builder blockId(String val) {
            blockId = val;
            return this;
        }

        public Builder moduleId(int val) {
            moduleId = val;
            return this;
        }

        public Builder body(String val) {
            body = val;
            return this;
        }

        public Builder oldDisplay(String val) {
            oldDisplay = val;
            return this;
        }

        public Builder duration(long val) {
            duration = val;
            return this;
        }

        public Builder insertDB(boolean val) {
            insertDB = val;
            return this;
        }

        public Builder send(boolean val) {
            send = val;
            return this;
        }

        public Builder iconType(int val) {
            iconType = val;
            return this;
        }

        public Builder displayType(int val) {
            displayType = val;
            return this;
        }

        public Builder callData(CallData val) {
            callData = val;
            return this;
        }

        public Builder signaling(boolean val) {
            signaling = val;
            return this;
        }

        /**
         * No field is checked, so fields marked required above stay null or 0 if never set; one
         * builder can build several messages with the same values.
         */
        public Message build(){
            return new Message(this);
        }
    }
}
