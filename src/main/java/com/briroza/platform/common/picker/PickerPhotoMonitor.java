/*
 * A hot stream that hands a picked photo list, together with the original flag, to whoever is
 * subscribed when emitPhotos runs. Subscribers that arrive after an emission do not receive it.
 */
package com.briroza.platform.common.picker;

import android.util.Pair;

import com.briroza.platform.common.picker.model.MediaInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observables.ConnectableObservable;

/**
 * Hands the pictures chosen in the picker (and whether "original" was ticked) to the screen that
 * opened it.
 */
public class PickerPhotoMonitor {
    private ObservableEmitter<Pair<List<MediaInfo>, Boolean>> mEmitter;
    private final ConnectableObservable<Pair<List<MediaInfo>, Boolean>> mObservable;

    public PickerPhotoMonitor() {
        // connect subscribes upstream at once, which runs the create lambda and stores the
        // emitter, so emitPhotos can be called right after construction.
        mObservable = Observable.<Pair<List<MediaInfo>, Boolean>>create(emitter -> mEmitter = emitter).publish();
        mObservable.connect();
    }

    public ConnectableObservable<Pair<List<MediaInfo>, Boolean>> getConnectableObservable() {
        return mObservable;
    }

    public void emitPhotos(List<MediaInfo> photos, boolean isOriginal) {
        mEmitter.onNext(new Pair<>(photos, isOriginal));
    }
}
