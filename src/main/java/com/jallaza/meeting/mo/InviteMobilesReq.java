/*
 * Request extending BaseReqDO with an invitee list and a meeting number. The setter keeps the
 * given list reference rather than a copy.
 */
package com.jallaza.meeting.mo;

import java.util.List;

public class InviteMobilesReq extends BaseReqDO {

    // 邀请名单。
    private List<String> listJoiner;
    // 当前会议号。
    private String uniqueId;

    public List<String> getListJoiner() {
        return listJoiner;
    }

    public void setListJoiner(List<String> listJoiner) {
        this.listJoiner = listJoiner;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
