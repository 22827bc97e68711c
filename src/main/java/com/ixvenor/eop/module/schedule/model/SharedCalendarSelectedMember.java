/*
 * Holds a shared-calendar member list and the index of the chosen member.
 */
package com.ixvenor.eop.module.schedule.model;

import java.util.List;

public class SharedCalendarSelectedMember {
    private List<ShareCalendarGroup.ShareCalendarMember> memberList;
    private int selectIndex;

    public List<ShareCalendarGroup.ShareCalendarMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ShareCalendarGroup.ShareCalendarMember> memberList) {
        this.memberList = memberList;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public ShareCalendarGroup.ShareCalendarMember getSelectedMember(){
        // The list must be non-empty. With three members, an index of 5 becomes 0 and is kept, so
        // later calls also return the first member.
        if (selectIndex>=memberList.size()){
            selectIndex = 0;
        }
        return memberList.get(selectIndex);
    }
}
