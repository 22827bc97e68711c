/*
 * Holds one subscription account as the server sends it: plain fields, each with a getter and a
 * setter, and a list of menu entries. Each menu entry can hold its own list of entries of the same
 * type, so the menus form a tree of any depth. Nothing here checks or computes a value;
 * SubscribeData carries a list of these objects.
 */
package com.jallaza.im.ui.subscription.entities;

import java.util.List;

/**
 * A subscription account as the server lists it, with its menus.
 */
public class SubscriBean {
    private String subsId;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    private String subsName;

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    /**
     * Stays 0 until it is set; the class gives no meaning to any value.
     */
    private int subsType;

    public int getSubsType() {
        return subsType;
    }

    public void setSubsType(int subsType) {
        this.subsType = subsType;
    }

    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Both times are kept as the strings received; nothing here parses or compares them.
     */
    private String setTime;

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stays null until setSubscribeMenus is called, so callers that iterate it must expect null as
     * well as an empty list.
     */
    private List<SubscribeMenusBean> subscribeMenus;

    public List<SubscribeMenusBean> getSubscribeMenus() {
        return subscribeMenus;
    }

    public void setSubscribeMenus(List<SubscribeMenusBean> subscribeMenus) {
        this.subscribeMenus = subscribeMenus;
    }

    private String historyUrl;

    public String getHistoryUrl() {
        return historyUrl;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }

    /**
     * Both booleans start false unless a setter or the deserializer sets them.
     */
    private boolean hasIt;

    public boolean isHasIt() {
        return hasIt;
    }

    public void setHasIt(boolean hasIt) {
        this.hasIt = hasIt;
    }

    private boolean delete;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }


    /**
     * A menu entry that nests through subMenus. Code that walks the menus must recurse or loop
     * through subMenus, and treat a null list like an empty one.
     */
    public static class SubscribeMenusBean {
        private List<SubscribeMenusBean> subMenus;

        public List<SubscribeMenusBean> getSubMenus() {
            return subMenus;
        }

        public void setSubMenus(List<SubscribeMenusBean> subMenus) {
            this.subMenus = subMenus;
        }

        private String menuName;

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        private int sendType;

        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        /**
         * A long, unlike the String id of the account above.
         */
        private long menuId;

        public long getMenuId() {
            return menuId;
        }

        public void setMenuId(long menuId) {
            this.menuId = menuId;
        }

        private String menuUrl;

        public String getMenuUrl() {
            return menuUrl;
        }

        public void setMenuUrl(String menuUrl) {
            this.menuUrl = menuUrl;
        }
    }
}
