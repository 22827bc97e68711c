/*
 * Stand-in for the cameraview library's recording error (com.google.android.cameraview, not served by
 * Maven Central): why a video could not be recorded.
 */
package com.google.android.cameraview;

public class RecordError {
    private final String message;

    public RecordError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
