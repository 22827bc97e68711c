package com.jallaza.im.ui.chatting.entities.javabean;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallaza.im.data.persistence.Message;

/**
 * Payload of a reply (quote) message: {type, data} with the quoted message.
 */
public class ReferInfoBean {

    private String type;
    private DataBean data;

    /** Null when the message carries no such payload. */
    public static ReferInfoBean fromMessage(Message message) {
        return message == null ? null : fromCustomerData(message.getCustomerData());
    }

    public static ReferInfoBean fromCustomerData(String customerData) {
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            return new Gson().fromJson(customerData, ReferInfoBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String uniqueID;

        public String getUniqueID() {
            return uniqueID;
        }

        public void setUniqueID(String uniqueID) {
            this.uniqueID = uniqueID;
        }

        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        private int msgType;

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
