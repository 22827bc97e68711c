/*
 * Turns a sticker message's customerData into an object with Gson: a type string and a DataBean of
 * sticker details. The readers return null for a null message, empty text or malformed JSON.
 * Otherwise they return whatever Gson filled, so any field may still be null. Every DataBean field
 * is a String, mapped by its exact name.
 */
package com.jallaza.im.ui.chatting.entities.javabean;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallaza.im.data.persistence.Message;

/**
 * Payload of a sticker message: {type, data}.
 */
public class EmotionInfoBean {

    /**
     * Kept as a String here, whereas ClearUnreadBean reads its type as an int.
     */
    private String type;
    private DataBean data;

    /** Null when the message carries no such payload. */
    public static EmotionInfoBean fromMessage(Message message) {
        return message == null ? null : fromCustomerData(message.getCustomerData());
    }

    public static EmotionInfoBean fromCustomerData(String customerData) {
        // Null and empty text return null without building a Gson instance.
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            return new Gson().fromJson(customerData, EmotionInfoBean.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON yields null, but well-formed JSON without these keys still returns an
            // object whose data is null.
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
         * Gson matches each field by its exact name, so emotionName and emotionNameEN are separate
         * JSON keys, and either may be absent on its own.
         */
        private String emotionName;

        public String getEmotionName() {
            return emotionName;
        }

        public void setEmotionName(String emotionName) {
            this.emotionName = emotionName;
        }

        private String base64Id;

        public String getBase64Id() {
            return base64Id;
        }

        public void setBase64Id(String base64Id) {
            this.base64Id = base64Id;
        }

        private String remoteUrl;

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }

        private String emotionId;

        public String getEmotionId() {
            return emotionId;
        }

        public void setEmotionId(String emotionId) {
            this.emotionId = emotionId;
        }

        private String adderId;

        public String getAdderId() {
            return adderId;
        }

        public void setAdderId(String adderId) {
            this.adderId = adderId;
        }

        private String emotionNameEN;

        public String getEmotionNameEN() {
            return emotionNameEN;
        }

        public void setEmotionNameEN(String emotionNameEN) {
            this.emotionNameEN = emotionNameEN;
        }

        private String emotionPackageId;

        public String getEmotionPackageId() {
            return emotionPackageId;
        }

        public void setEmotionPackageId(String emotionPackageId) {
            this.emotionPackageId = emotionPackageId;
        }

        private String remarks;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
