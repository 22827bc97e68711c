/*
 * Presenter that times a recording and forwards capture results to the view. register stores the
 * view and subscribes to audio/camera arbitration at low priority; if that subscription reports an
 * interruption, the view is finished. timer emits progress to the view every 100 ms on the main
 * thread, and stopTimer cancels it and resets the count. unregister releases the timer and the
 * arbitration subscription, so it must follow register.
 */
package com.jallaza.im.ui.smallvideo;

import android.graphics.Bitmap;

import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RecorderPresenterImpl implements RecorderPresenter {

    private static final String TAG = RecorderPresenterImpl.class.getSimpleName();

    private float duration;
    private RecorderView mView;
    private Disposable intervalDisposable;
    private CompositeDisposable compositeDisposable;
    private AudioCameraObservable mAudioObservable;

    @Override
    public void register(RecorderView view) {
        this.mView = view;
        this.compositeDisposable = new CompositeDisposable();
        registerAudio();
    }

    private void registerAudio() {
        mAudioObservable = AudioCameraObservable.register(
                AudioCameraType.AUDIO_AND_CAMERA,
                AudioCameraPriority.LOW_PRIORITY
        ).subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {

            }

            @Override
            public void denied(String errorMessage) {

            }

            @Override
            public void interrupted() {
                // Closes the capture screen when another audio or camera user takes over.
                mView.finish();
            }
        });
    }

    @Override
    public void unregister(RecorderView view) {
        compositeDisposable.clear();
        if (intervalDisposable != null) intervalDisposable.dispose();
        if (mAudioObservable != null)
            mAudioObservable.unsubscribe();
    }

    @Override
    public void timer() {
        if (intervalDisposable != null) intervalDisposable.dispose();
        // Any earlier timer is disposed first so ticks never double up; the first tick fires
        // immediately, so the view sees 100, 200, 300 and so on. duration is not reset here, so
        // stopTimer must run between recordings for the count to restart at 0.
        intervalDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    duration = duration + 100;
                    XLog.d(TAG, "====durationTime==" + duration);
                    mView.setProgress(duration);
                }, XLog::e);
    }

    @Override
    public void stopTimer() {
        if (intervalDisposable != null) intervalDisposable.dispose();
        // Resets the count so the next recording starts from 0.
        duration = 0;
    }

    @Override
    public void setVideoFile(File videoFile) {
        mView.setVideoFile(videoFile);
    }

    @Override
    public void recordError(int msg) {
        mView.recordError(msg);
    }

    @Override
    public void setPictureBitmap(Bitmap bitmap, int angle) {
        mView.setPictureBitmap(bitmap, angle);
    }
}
