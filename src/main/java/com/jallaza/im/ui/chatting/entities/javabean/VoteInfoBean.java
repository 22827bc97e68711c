package com.jallaza.im.ui.chatting.entities.javabean;

import java.util.List;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallaza.im.data.persistence.Message;

/**
 * Payload of a group vote message: {type, data}.
 */
public class VoteInfoBean {

    private String type;
    private DataBean data;

    /** Null when the message carries no such payload. */
    public static VoteInfoBean fromMessage(Message message) {
        return message == null ? null : fromCustomerData(message.getCustomerData());
    }

    public static VoteInfoBean fromCustomerData(String customerData) {
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            return new Gson().fromJson(customerData, VoteInfoBean.class);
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
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        private List<String> optionList;

        public List<String> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<String> optionList) {
            this.optionList = optionList;
        }

        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }
    }
}
