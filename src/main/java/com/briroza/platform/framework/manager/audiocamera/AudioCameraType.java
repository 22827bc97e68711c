package com.briroza.platform.framework.manager.audiocamera;

/**
 * What a user of the microphone and camera needs.
 */
public enum AudioCameraType {
    AUDIO(true, false),
    CAMERA(false, true),
    AUDIO_AND_CAMERA(true, true);

    private final boolean audio;
    private final boolean camera;

    AudioCameraType(boolean audio, boolean camera) {
        this.audio = audio;
        this.camera = camera;
    }

    /** True when both need the microphone or both need the camera. */
    boolean overlaps(AudioCameraType other) {
        return audio && other.audio || camera && other.camera;
    }
}
