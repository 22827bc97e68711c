/*
 * Request extending BaseReqDO with one nullable SIP address field, exposed through a plain getter
 * and setter.
 */
package com.jallaza.meeting.mo;

public class MuteAllReq extends BaseReqDO {

    // 此参数有值, 则此参会人Sip地址不被静音。无值，全部静音。
    private String unMuteUserSipAddress;

    public String getUnMuteUserSipAddress() {
        return unMuteUserSipAddress;
    }

    public void setUnMuteUserSipAddress(String unMuteUserSipAddress) {
        this.unMuteUserSipAddress = unMuteUserSipAddress;
    }
}
