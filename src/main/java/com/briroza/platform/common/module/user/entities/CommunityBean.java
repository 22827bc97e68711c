/*
 * Holds three int values, each behind a plain getter and setter with no logic; a value never set
 * reads as zero.
 */
package com.briroza.platform.common.module.user.entities;

public class CommunityBean {

    private int dt;
    private int hd;
    private int qz;

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public int getQz() {
        return qz;
    }

    public void setQz(int qz) {
        this.qz = qz;
    }

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }
}
