package com.jallaza.meeting.mo;

/**
 * Request extending BaseReqDO that picks one participant to remove by display name instead of by
 * address.
 */
public class RmPtByNameReq extends BaseReqDO {

    // 删除的参会人姓名。
    private String removerDisplayName;

    public String getRemoverDisplayName() {
        return removerDisplayName;
    }

    public void setRemoverDisplayName(String removerDisplayName) {
        this.removerDisplayName = removerDisplayName;
    }
}
