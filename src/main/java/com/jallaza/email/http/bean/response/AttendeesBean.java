/*
 * Holds one meeting attendee as returned in a response: Gson fills each field from the capitalized
 * key in its @SerializedName, with the id kept as a nested ItemIdBean object rather than a plain
 * string. Mailbox type and response type arrive as integer codes, while the response time and
 * routing type stay as raw strings.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 会议相关接口回参实体类
 * </pre>
 */

public class AttendeesBean {

    /**
     * A missing MailboxType or ResponseType key leaves the field at 0, which cannot be told apart
     * from a 0 that was actually sent.
     */
    @SerializedName("MailboxType")
    private int mailboxType;
    @SerializedName("Id")
    private ItemIdBean id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Address")
    private String address;
    @SerializedName("ResponseType")
    private int responseType;

    // 返回时间
    @SerializedName("LastResponseTime")
    private String lastResponseTime;
    /**
     * routingType is copied exactly as received; no parsing or checking happens here.
     */
    @SerializedName("RoutingType")
    private String routingType;

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public String getLastResponseTime() {
        return lastResponseTime;
    }

    public void setLastResponseTime(String lastResponseTime) {
        this.lastResponseTime = lastResponseTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoutingType() {
        return routingType;
    }

    public void setRoutingType(String routingType) {
        this.routingType = routingType;
    }

    public int getMailboxType() {
        return mailboxType;
    }

    public void setMailboxType(int mailboxType) {
        this.mailboxType = mailboxType;
    }

    public ItemIdBean getId() {
        return id;
    }

    public void setId(ItemIdBean id) {
        this.id = id;
    }
}
