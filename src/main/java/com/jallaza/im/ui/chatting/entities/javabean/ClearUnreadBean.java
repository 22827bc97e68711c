/*
 * Parses the clear-unread command's customerData with Gson into an int type and a DataBean naming
 * the session, plus display flags. Both readers return null rather than throwing for a null
 * message, empty text or malformed JSON. A null check is therefore enough before reading data,
 * though data itself may still be null.
 */
package com.jallaza.im.ui.chatting.entities.javabean;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallaza.im.data.persistence.Message;

/**
 * Payload of the command that clears a conversation's unread count on the user's other devices.
 */
public class ClearUnreadBean {

    /**
     * Filled from the JSON key "type"; it reads 0 when the key is absent.
     */
    private int type;
    private DataBean data;

    /** Null when the message carries no such payload. */
    public static ClearUnreadBean fromMessage(Message message) {
        return message == null ? null : fromCustomerData(message.getCustomerData());
    }

    public static ClearUnreadBean fromCustomerData(String customerData) {
        // Null and empty text are rejected before a Gson instance is built.
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            return new Gson().fromJson(customerData, ClearUnreadBean.class);
        } catch (JsonSyntaxException e) {
            // Only syntax failures end here. JSON that lacks these keys still parses, leaving type
            // 0 and data null, so a non-null result does not prove the payload is a clear-unread
            // command.
            return null;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Gson maps each field by its own name; when a key is missing, the booleans default to false
     * and noticeType to 0.
     */
    public static class DataBean {
        private boolean display;

        public boolean getDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }

        private int noticeType;

        public int getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        /**
         * Names the conversation whose unread count is cleared; it is null when the key is absent.
         */
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        private boolean showOutView;

        public boolean getShowOutView() {
            return showOutView;
        }

        public void setShowOutView(boolean showOutView) {
            this.showOutView = showOutView;
        }
    }
}
