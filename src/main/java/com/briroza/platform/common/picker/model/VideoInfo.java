package com.briroza.platform.common.picker.model;

/**
 * A video of the media store, with its length in milliseconds.
 */
public class VideoInfo extends MediaInfo {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
