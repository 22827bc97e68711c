/*
 * Star marker of a mail read from JSON; FlagStatus binds to flagStatus, and a missing key reads as
 * 0.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 星标标识，FlagStatus 1 为星标，0 为无
 * </pre>
 */
public class FlagBean {
    @SerializedName("FlagStatus")
    private int flagStatus;

    public int getFlagStatus() {
        return flagStatus;
    }

    public void setFlagStatus(int flagStatus) {
        this.flagStatus = flagStatus;
    }
}
