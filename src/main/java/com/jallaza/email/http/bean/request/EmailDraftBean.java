/*
 * Holds a source email id and an integer operate code, which Gson writes under the keys
 * SourceEmailId and Operate; toString renders both values in one line.
 */
package com.jallaza.email.http.bean.request;

import com.google.gson.annotations.SerializedName;

public class EmailDraftBean {
    @SerializedName("SourceEmailId")
    private String sourceEmailId;
    @SerializedName("Operate")
    private int operate;

    public String getSourceEmailId() {
        return sourceEmailId;
    }

    public void setSourceEmailId(String sourceEmailId) {
        this.sourceEmailId = sourceEmailId;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    @Override
    public String toString() {
        // The printed label reads EmailDraftModel rather than the class name, so searching output
        // for EmailDraftBean will not find these lines.
        return "EmailDraftModel{" +
                "sourceEmailId='" + sourceEmailId + '\'' +
                ", operate=" + operate +
                '}';
    }
}
