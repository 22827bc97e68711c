/*
 * Carries the state of a one-to-one call as mapped by Gson: a block id read from the "homeId" key,
 * a communication type, a display flag, a status, a long time value, a weight and an extra data
 * string. Each field has a plain getter and setter with no checks.
 */
package com.jallaza.im.ui.chatting.entities.javabean;

import com.google.gson.annotations.SerializedName;

public class P2PVideoCallInfoBean {

    /**
     * Gson fills this from the JSON key "homeId", so the field can be renamed without changing the
     * wire format.
     */
    @SerializedName("homeId")
    private String blockId;

    private int communicateType;
    private boolean display;
    private int status;
    private long time;
    private int weight;
    private String extraData;

    public String getBlockId() {
        return blockId;
    }

    public int getCommunicateType() {
        return communicateType;
    }

    public boolean isDisplay() {
        return display;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public int getWeight() {
        return weight;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setCommunicateType(int communicateType) {
        this.communicateType = communicateType;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
