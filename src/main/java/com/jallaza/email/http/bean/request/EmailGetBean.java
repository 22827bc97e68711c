/*
 * Parameters for fetching one email's details, which Gson writes under the capitalized keys given
 * in each @SerializedName, such as Id, ContentType, IsSetRead and IsMeeting.
 */
package com.jallaza.email.http.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 获取邮件详情接口参数实体类
 * </pre>
 */
public class EmailGetBean {
    @SerializedName("Id")
    private String id;
    @Expose(serialize = false)
    @SerializedName("AssociatedAppointmentId")
    private String associatedAppointmentId;
    @SerializedName("ContentType")
    private int contentType;
    @SerializedName("IsSetRead")
    private boolean isSetRead;
    @SerializedName("IsMeeting")
    private boolean isMeeting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssociatedAppointmentId() {
        return associatedAppointmentId;
    }

    public void setAssociatedAppointmentId(String associatedAppointmentId) {
        this.associatedAppointmentId = associatedAppointmentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Gson reads the fields directly, so the doubled Is in this getter name has no effect on the
     * JSON key IsSetRead.
     */
    public boolean isIsSetRead() {
        return isSetRead;
    }

    public void setIsSetRead(boolean isSetRead) {
        this.isSetRead = isSetRead;
    }

    public boolean isIsMeeting() {
        return isMeeting;
    }

    public void setIsMeeting(boolean isMeeting) {
        this.isMeeting = isMeeting;
    }
}
