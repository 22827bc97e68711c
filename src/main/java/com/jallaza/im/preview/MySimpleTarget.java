package com.jallaza.im.preview;

/**
 * Receives an image an IZoomMediaLoader has loaded, or hears that loading failed.
 */
public interface MySimpleTarget<T> {

    void onResourceReady(T resource);

    void onLoadFailed();
}
