/*
 * Parses a graphic card message's customerData with Gson into a type string and a DataBean of card
 * content, sender and link fields. The readers give null for a null message, empty text or
 * malformed JSON. Otherwise, fields absent from the JSON keep Java defaults: null for strings,
 * false for booleans and 0 for ints. The DataBean repeats display, noticeType, sessionId and
 * showOutView from ClearUnreadBean.DataBean, under the same keys.
 */
package com.jallaza.im.ui.chatting.entities.javabean;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallaza.im.data.persistence.Message;

/**
 * Payload of a graphic (picture and text card) message: {type, data}.
 */
public class GraphicInfoBean {

    private String type;
    private DataBean data;

    /** Null when the message carries no such payload. */
    public static GraphicInfoBean fromMessage(Message message) {
        return message == null ? null : fromCustomerData(message.getCustomerData());
    }

    public static GraphicInfoBean fromCustomerData(String customerData) {
        // Null and empty text are turned away before any parsing.
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            return new Gson().fromJson(customerData, GraphicInfoBean.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives null, but JSON that lacks data gives an object whose getData is
            // null, so callers check both.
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
        /**
         * Being a primitive int, it is 0 when the key is missing, so a sent 0 cannot be told apart
         * from an absent key.
         */
        private int urlType;

        public int getUrlType() {
            return urlType;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        private String empName;

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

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
        /**
         * articleUrl and remarkUrl are separate keys, and nothing here checks that either holds a
         * URL.
         */
        private String articleUrl;

        public String getArticleUrl() {
            return articleUrl;
        }

        public void setArticleUrl(String articleUrl) {
            this.articleUrl = articleUrl;
        }

        /**
         * The getter is isShareFlag, unlike the get-prefixed boolean getters beside it; Gson reads
         * the field directly, so the JSON key is still shareFlag.
         */
        private boolean shareFlag;

        public boolean isShareFlag() {
            return shareFlag;
        }

        public void setShareFlag(boolean shareFlag) {
            this.shareFlag = shareFlag;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String remarkUrl;

        public String getRemarkUrl() {
            return remarkUrl;
        }

        public void setRemarkUrl(String remarkUrl) {
            this.remarkUrl = remarkUrl;
        }

        /**
         * Kept as raw text exactly as received; nothing here trims or checks it.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
