/*
 * Writes the bitmap as a JPEG at quality 100 into FileConfig's pictures folder on an io thread,
 * has the media scanner index it, then shows the view's toast on the main thread. unregister
 * clears mDisposables, so a save that finishes later reports nothing.
 */
package com.briroza.platform.common.avatar;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves the viewed picture as a JPEG into the app's pictures folder and tells the media store.
 */
public class AvatarPresenterImpl implements AvatarPresenter {
    private static final String TAG = "AvatarPresenterImpl";

    private AvatarView mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void register(AvatarView view) {
        mView = view;
    }

    @Override
    public void unregister(AvatarView view) {
        mDisposables.clear();
        mView = null;
    }

    @Override
    public void saveBitmapToSDCard(Bitmap bitmap) {
        // A failing write or scan is only logged, and the view gets no callback.
        mDisposables.add(Single.fromCallable(() -> {
            // The name comes from the current milliseconds, so only saves made in the same
            // millisecond share a name.
            File file = new File(FileConfig.getFilePicturePath(), "avatar_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Runs after try-with-resources has closed the stream, so the scanner sees the whole
            // file.
            MediaScannerConnection.scanFile(BaseApplication.getInstance(), new String[]{file.getAbsolutePath()}, null, null);
            return file.getAbsolutePath();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (mView != null) {
                        mView.showToast();
                    }
                }, e -> XLog.e(TAG, e)));
    }
}
