/*
 * Mutable holder for a meeting PIN plus mute and camera-off flags, read and written through plain
 * getters and setters.
 */
package com.jallaza.meeting2.vo;

public class MeetingVO {
    private String pin;
    private boolean isMute;
    private boolean isCloseCamera;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isCloseCamera() {
        return isCloseCamera;
    }

    public void setCloseCamera(boolean closeCamera) {
        isCloseCamera = closeCamera;
    }

    /**
     * Resets to an unmuted, camera-on state; the PIN becomes an empty string, not null.
     */
    public void release(){
        pin = "";
        isMute = false;
        isCloseCamera = false;
    }
}
