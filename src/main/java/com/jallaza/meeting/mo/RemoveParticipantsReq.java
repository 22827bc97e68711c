package com.jallaza.meeting.mo;

import java.util.List;

/**
 * Request extending BaseReqDO with a list of participants to remove; the setter stores the list
 * reference itself.
 */
public class RemoveParticipantsReq extends BaseReqDO {

    // 要删除的参会人员名单。
    private List<String> listRemover;

    public List<String> getListRemover() {
        return listRemover;
    }

    public void setListRemover(List<String> listRemover) {
        this.listRemover = listRemover;
    }
}
