package com.jallaza.im.ui.group.model;

import com.jallaza.base.indexbar.bean.BaseIndexPinyinBean;
import com.yuntongxun.ecsdk.im.ECGroupMember;

/**
 * A group member as the member lists and the member picker show it, sorted by the pinyin of its
 * name. Owner and managers are pinned on top ("top") with their index tag set by hand. Two
 * contacts are the same member when their accounts are equal.
 */
public class Contact extends BaseIndexPinyinBean {
    private String account;
    private String userId;
    private String adName;
    private String displayName;
    private String avatar;
    private String updateDate;
    private ECGroupMember.Role role;
    private boolean top;

    @Override
    public String getTarget() {
        return displayName;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !top;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public ECGroupMember.Role getRole() {
        return role;
    }

    public void setRole(ECGroupMember.Role role) {
        this.role = role;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        return account != null && account.equals(((Contact) o).account);
    }

    @Override
    public int hashCode() {
        return account == null ? 0 : account.hashCode();
    }
}
