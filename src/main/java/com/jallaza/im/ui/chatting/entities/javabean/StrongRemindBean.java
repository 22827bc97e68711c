package com.jallaza.im.ui.chatting.entities.javabean;

import java.io.Serializable;

/**
 * A strong reminder from a subscription: who sends it (id, name, logo) and its text; it travels
 * to RemindActivity in the intent.
 */
public class StrongRemindBean implements Serializable {
    private String subscribeId;
    private String subscribeName;
    private String logoUrl;
    private String content;

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
