package com.briroza.platform.h5web.workbench.model;

/**
 * One button that a web page puts on the title bar (nativeMenu): an image or a text, and the page's JS
 * function to call on a click.
 */
public class Menu {
    private String img;
    private String text;
    private String method;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
