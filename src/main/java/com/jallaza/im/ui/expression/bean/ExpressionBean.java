/*
 * Pairs an image file's MD5 digest with its uploaded URL, and is the JSON body for adding an
 * expression and for each entry in a delete request.
 */
package com.jallaza.im.ui.expression.bean;

public class ExpressionBean {
    private String imgMd;
    private String imgUrl;

    public String getImgMd() {
        return imgMd;
    }

    public void setImgMd(String imgMd) {
        this.imgMd = imgMd;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
