package com.jallaza.im.ui.chatting.entities.javabean;

/**
 * Image size data inside an image message payload.
 */
public class ImageInfoBean {
    private float width;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private float height;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

}
