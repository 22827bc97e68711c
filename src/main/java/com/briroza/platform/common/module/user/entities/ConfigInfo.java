package com.briroza.platform.common.module.user.entities;

import java.util.List;

/**
 * Settings the server sends with the login: server time, group size limit and the community menu.
 */
public class ConfigInfo {
    private long timeStamp;
    private long groupMaxNum;
    private List<CommunityListBean> communityList;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getGroupMaxNum() {
        return groupMaxNum;
    }

    public void setGroupMaxNum(long groupMaxNum) {
        this.groupMaxNum = groupMaxNum;
    }

    public List<CommunityListBean> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<CommunityListBean> communityList) {
        this.communityList = communityList;
    }

    /**
     * One entry of the community menu.
     */
    public static class CommunityListBean {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
