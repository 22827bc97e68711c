/*
 * Item id read from JSON in two parts, UniqueId and ChangeKey; either one is null when its key is
 * missing.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 会议参与人的条目标识
 * </pre>
 */
public class ItemIdBean {
    @SerializedName("UniqueId")
    private String uniqueId;
    @SerializedName("ChangeKey")
    private String changeKey;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getChangeKey() {
        return changeKey;
    }

    public void setChangeKey(String changeKey) {
        this.changeKey = changeKey;
    }
}
