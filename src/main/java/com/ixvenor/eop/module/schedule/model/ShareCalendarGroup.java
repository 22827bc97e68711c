package com.ixvenor.eop.module.schedule.model;

import java.util.List;

/**
 * The group of calendars shared with the user, as sharedCalendarGroup lists it. expand is the drawer's
 * open/closed state of the group, kept on the client.
 */
public class ShareCalendarGroup {
    private List<ShareCalendarMember> members;
    private boolean expand;

    public List<ShareCalendarMember> getMembers() {
        return members;
    }

    public void setMembers(List<ShareCalendarMember> members) {
        this.members = members;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * One shared calendar: itemId is its membership in the group (what removeCalendarGroupUser takes),
     * emailAddress the owner's mailbox. self marks the user's own calendar, select whether it is shown.
     */
    public static class ShareCalendarMember {
        private String itemId;
        private String name;
        private String emailAddress;
        private boolean self;
        private boolean select;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public boolean isSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
