/*
 * Contract between the capture screen and its presenter: the presenter runs a progress timer and
 * passes capture results and errors to RecorderView, whose methods have the same names and show
 * the outcome.
 */
package com.jallaza.im.ui.smallvideo;

import android.graphics.Bitmap;
import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

import java.io.File;

public interface RecorderPresenter extends BasePresenter<RecorderPresenter.RecorderView> {

    void timer();

    void stopTimer();

    void setVideoFile(File videoFile);

    void recordError(@StringRes int msg);

    void setPictureBitmap(Bitmap bitmap, int angle);

    interface RecorderView extends BaseView {
        void captureImage();

        void finish();

        void setProgress(float progress);

        void setVideoFile(File videoFile);

        void recordError(@StringRes int msg);

        void setPictureBitmap(Bitmap bitmap, int angle);
    }
}
