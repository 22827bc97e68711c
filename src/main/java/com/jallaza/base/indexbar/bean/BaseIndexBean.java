package com.jallaza.base.indexbar.bean;

import com.jallaza.base.indexbar.suspension.ISuspensionInterface;

/**
 * An index-bar item: baseIndexTag is its letter on the bar. The section title is the tag unless a
 * title of its own was set.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;
    private String suspensionTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    public BaseIndexBean setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag != null ? suspensionTag : baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
