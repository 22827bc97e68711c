// Stand-in for the UVC camera library's frame description (com.garbezo.uvc.MFrameInfo), which no
// registry serves; ReadFrame hands it to its native setFrameSizeAndFormat.
package com.garbezo.uvc;

public class MFrameInfo {

    public int width;
    public int height;
    public int format;
}
