package com.jallaza.im.ui.chatting.entities.javabean;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallaza.im.data.persistence.Message;

import java.util.List;

/**
 * Payload of a multi-article graphic message: {type, data}.
 */
public class MultiGraphicInfoBean {

    private String type;
    private DataBean data;

    /** Null when the message carries no such payload. */
    public static MultiGraphicInfoBean fromMessage(Message message) {
        return message == null ? null : fromCustomerData(message.getCustomerData());
    }

    public static MultiGraphicInfoBean fromCustomerData(String customerData) {
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            return new Gson().fromJson(customerData, MultiGraphicInfoBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** One article of the message as a single graphic message's data (link, share flag, title, image). */
    public static GraphicInfoBean.DataBean formMulti(DataBean multi) {
        GraphicInfoBean.DataBean single = new GraphicInfoBean.DataBean();
        single.setArticleUrl(multi.getArticleUrl());
        single.setShareFlag(multi.isShareFlag());
        single.setTitle(multi.getTitle());
        single.setRemarkUrl(multi.getRemarkUrl());
        return single;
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
        private String articleUrl;

        public String getArticleUrl() {
            return articleUrl;
        }

        public void setArticleUrl(String articleUrl) {
            this.articleUrl = articleUrl;
        }

        private boolean shareFlag;

        public boolean isShareFlag() {
            return shareFlag;
        }

        public void setShareFlag(boolean shareFlag) {
            this.shareFlag = shareFlag;
        }

        private List<DataBean> list;

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }

        private String remarkUrl;

        public String getRemarkUrl() {
            return remarkUrl;
        }

        public void setRemarkUrl(String remarkUrl) {
            this.remarkUrl = remarkUrl;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
