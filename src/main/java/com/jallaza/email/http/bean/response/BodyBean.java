/*
 * Mail body read from JSON; the key Text binds to text, which stays null when the key is absent.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 邮件正文（HTML）
 * </pre>
 */
public class BodyBean {
    @SerializedName("Text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
