package com.jallaza.im.ui.subscription.entities;

import java.util.List;

/**
 * The subscription accounts the server lists (all, or those changed since a time).
 */
public class SubscribeData {
    private List<SubscriBean> data;

    public List<SubscriBean> getData() {
        return data;
    }

    public void setData(List<SubscriBean> data) {
        this.data = data;
    }

    private long systemTime;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

}
