/*
 * Plain data holder for a count, an error text and a result string, each read and written only
 * through its getter and setter, with no checks or defaults beyond Java's own.
 */
package com.ixvenor.eop.module.home.data;

/**
 * CPC广告实体类(广告位)
 */

public class CPCBean {

    /*返回当前登录用户未读消息数量*/
    private int cn;
    /*返回错误信息*/
    private String errinfo;
    /*返回广告链接信息*/
    private String result;

    public int getCn() {
        return cn;
    }

    public void setCn(int cn) {
        this.cn = cn;
    }

    public String getErrinfo() {
        return errinfo;
    }

    public void setErrinfo(String errinfo) {
        this.errinfo = errinfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
