/*
 * Nested holder for a group's avatar data: a group id, then a GroupDoMainBean with a group URL,
 * then a list of UserListBean entries. Each entry pairs a user id with an avatar string. Every
 * level is plain accessors over nullable fields, so callers build the tree from the top down and
 * must set the inner list themselves.
 */
package com.jallaza.im.ui.group.service;

import java.util.List;

/**
 * Body of changeGroupDoMain: a group's avatar data (its picture and the members whose avatars it
 * combines).
 */
public class GroupDomainParam {
    private String groupId;
    private GroupDoMainBean groupDoMain;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public GroupDoMainBean getGroupDoMain() {
        return groupDoMain;
    }

    public void setGroupDoMain(GroupDoMainBean groupDoMain) {
        this.groupDoMain = groupDoMain;
    }

    public static class GroupDoMainBean {
        private String groupUrl;
        /**
         * This starts null, and setUserList keeps the caller's list reference as given, so later
         * changes to that list show here.
         */
        private List<UserListBean> userList;

        public String getGroupUrl() {
            return groupUrl;
        }

        public void setGroupUrl(String groupUrl) {
            this.groupUrl = groupUrl;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        /**
         * One user's id with the avatar string tied to it.
         */
        public static class UserListBean {
            private String userId;
            private String userAvatar;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }
        }
    }
}
