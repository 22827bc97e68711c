/*
 * Request body naming the draft to edit; the id always goes out under the key "Id", whatever the
 * field is called.
 */
package com.jallaza.email.http.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 编辑草稿接口参数（草稿邮件id）
 * </pre>
 */
public class EditDraftEmailBean {
    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
