package com.briroza.platform.framework.manager.audiocamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps claims so that clear gives them all back at once.
 */
public class AudioCameraComposite {
    private final List<AudioCameraObservable> mObservables = new ArrayList<>();

    public synchronized void add(AudioCameraObservable observable) {
        if (observable != null) {
            mObservables.add(observable);
        }
    }

    /** Unsubscribes every claim added; the composite can be used again. */
    public synchronized void clear() {
        for (AudioCameraObservable observable : mObservables) {
            observable.unsubscribe();
        }
        mObservables.clear();
    }
}
