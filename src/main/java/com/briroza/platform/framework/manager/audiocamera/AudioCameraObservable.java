package com.briroza.platform.framework.manager.audiocamera;

import com.briroza.platform.common.R;
import com.briroza.platform.common.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One claim on the microphone and/or camera. register makes it, subscribe asks for the device:
 * granted when no holder overlaps or every overlapping holder has low priority (those are
 * interrupted first); denied with the denied(String) message while a high priority holder
 * overlaps. unsubscribe gives the device back. Call on the main thread.
 */
public class AudioCameraObservable {
    private static final List<AudioCameraObservable> sHolders = new ArrayList<>();

    private final AudioCameraType mType;
    private final AudioCameraPriority mPriority;
    private String mDeniedMessage;
    private AudioCameraCallback mCallback;

    private AudioCameraObservable(AudioCameraType type, AudioCameraPriority priority) {
        this.mType = type;
        this.mPriority = priority;
    }

    public static AudioCameraObservable register(AudioCameraType type, AudioCameraPriority priority) {
        return new AudioCameraObservable(type, priority);
    }

    /** The message this claim's callback gets when it is denied. */
    public AudioCameraObservable denied(String message) {
        this.mDeniedMessage = message;
        return this;
    }

    public AudioCameraObservable subscribe(AudioCameraCallback callback) {
        this.mCallback = callback;
        List<AudioCameraObservable> overlapping = new ArrayList<>();
        synchronized (sHolders) {
            for (AudioCameraObservable holder : sHolders) {
                if (holder != this && holder.mType.overlaps(mType)) {
                    if (holder.mPriority == AudioCameraPriority.HIGH_PRIORITY) {
                        overlapping = null;
                        break;
                    }
                    overlapping.add(holder);
                }
            }
            if (overlapping != null) {
                sHolders.removeAll(overlapping);
                if (!sHolders.contains(this)) {
                    sHolders.add(this);
                }
            }
        }
        if (overlapping == null) {
            if (callback != null) {
                callback.denied(mDeniedMessage != null ? mDeniedMessage
                        : BaseApplication.getInstance().getString(R.string.framework_audio_camera_busy));
            }
            return this;
        }
        for (AudioCameraObservable holder : overlapping) {
            if (holder.mCallback != null) {
                holder.mCallback.interrupted();
            }
        }
        if (callback != null) {
            callback.granted();
        }
        return this;
    }

    /** Gives the device back; nothing happens when it was not held. */
    public void unsubscribe() {
        synchronized (sHolders) {
            sHolders.remove(this);
        }
    }
}
