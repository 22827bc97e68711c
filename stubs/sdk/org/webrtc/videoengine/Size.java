// Stand-in for the WebRTC video engine's Size (a video resolution), which no registry serves.
package org.webrtc.videoengine;

public class Size {

    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
