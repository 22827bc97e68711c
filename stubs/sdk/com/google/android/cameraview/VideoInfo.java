/*
 * Stand-in for the cameraview library's recorded-video result (com.google.android.cameraview, not served
 * by Maven Central): the file a finished recording was written to.
 */
package com.google.android.cameraview;

import java.io.File;

public class VideoInfo {
    private final File path;

    public VideoInfo(File path) {
        this.path = path;
    }

    public File getPath() {
        return path;
    }
}
