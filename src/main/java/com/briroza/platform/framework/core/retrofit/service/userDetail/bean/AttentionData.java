/*
 * Holds the followed users as a list of nested one-field beans, each carrying only an id, read and
 * written through plain getters and setters.
 */
package com.briroza.platform.framework.core.retrofit.service.userDetail.bean;

import java.util.List;

/**
 * The users the current user follows.
 */
public class AttentionData {
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<AttentionPOBean> attentionPO;

    public List<AttentionPOBean> getAttentionPO() {
        return attentionPO;
    }

    public void setAttentionPO(List<AttentionPOBean> attentionPO) {
        this.attentionPO = attentionPO;
    }

    /** One followed user. */
    public static class AttentionPOBean {
        private String attentionid;

        public String getAttentionid() {
            return attentionid;
        }

        public void setAttentionid(String attentionid) {
            this.attentionid = attentionid;
        }
    }
}
