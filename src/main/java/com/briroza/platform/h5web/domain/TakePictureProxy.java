/*
 * Launches a capture screen from the web page, uploads the returned photo or video, and reports
 * the remote URL back through the Cordova callback. handle stores the callback, creates a fresh
 * disposable set and routes the activity result to the plugin before it starts the recorder with
 * request code 77. onActivityResult then picks a path and starts one of two upload chains. Both
 * chains do their work on the IO scheduler and answer on the main thread. clear disposes whatever
 * is still running, so no late reply is delivered.
 */
package com.briroza.platform.h5web.domain;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jallaza.base.route.TempRouter;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.entities.UploadResult;
import com.briroza.platform.common.manager.UploadManager;
import com.briroza.platform.common.utils.ImageCompressUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class TakePictureProxy implements WebProxy {
    private static final String TAG = "TakePictureProxy";

    /**
     * Callback of the most recent handle call; every upload result and every failure from
     * onActivityResult is reported to it, so a second handle call replaces the target of any
     * pending reply.
     */
    private CallbackContext mCallbackContext;
    /**
     * Request code passed to the recorder and checked in onActivityResult, so results belonging to
     * other requests are ignored here.
     */
    private final int TAKE_PICTURE_REQUEST = 77;
    private final String UPLOAD_DIR = "H5/Picture/";
    /**
     * Pattern for the month folder appended to UPLOAD_DIR: a four-digit year, a dash, then a
     * two-digit month.
     */
    private String format = "yyyy-MM";
    private CompositeDisposable mCompositeDisposable;


    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {
        dispatcher.register(this);

        this.mCallbackContext = callbackContext;
        mCompositeDisposable = new CompositeDisposable();
        // Must come before the launch, otherwise the activity result would not be routed back
        // through the plugin to this proxy.
        cordova.setActivityResultCallback(cordovaPlugin);
        //跳转到拍照页面
        TempRouter.toRecorder(cordova.getActivity(), TAKE_PICTURE_REQUEST);
    }

    @Override
    public void clear() {
        mCompositeDisposable.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A photo path wins over a video path; a non-empty photo path whose file is missing falls
        // through to the error without the video path being checked.
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE_REQUEST) {
            String picturePath = intent.getStringExtra("picture_path");
            String videoPath = intent.getStringExtra("video_path");
            XLog.d(TAG, "==picturePath=" + picturePath + "===videoPath=" + videoPath);
            // 处理返回值
            if (!TextUtils.isEmpty(picturePath)) {
                if (new File(picturePath).exists()) {
                    uploadPic(picturePath);
                    return;
                }
            } else if (!TextUtils.isEmpty(videoPath)) {
                if (new File(videoPath).exists()) {
                    uploadFile(videoPath);
                    return;
                }
            }
        }
        // Reached on cancel, on a non-OK result, or when the returned file is missing for this
        // request code; a result for any other code gets no reply.
        if (requestCode == TAKE_PICTURE_REQUEST && mCallbackContext != null) {
            mCallbackContext.error("No picture or video taken");
        }
    }

    private void uploadFile(final String filepath) {
        // The remote folder is UPLOAD_DIR plus the month stamp, for example H5/Picture/ followed
        // by year-dash-month, so uploads are grouped by month.
        String mDir = UPLOAD_DIR + new SimpleDateFormat(format).format(new Date(System.currentTimeMillis()));
        String remoteUrl = UploadManager.getInstance().getPath(mDir);
        // The upload runs on the IO scheduler and its result is handled on the main thread; isSucc
        // decides between success with the url and an error that carries the same JSON.
        Disposable disposable = UploadManager.getInstance().upload(filepath, remoteUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadResult -> {
                    XLog.d(TAG, filepath);
                    XLog.d(TAG, uploadResult.getUrl());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", uploadResult.getUrl());
                    if (uploadResult.isSucc()) {
                        mCallbackContext.success(jsonObject);
                    } else {
                        mCallbackContext.error("Upload File Fail!Error message:" + jsonObject.toString());
                    }
                }, throwable -> {
                    XLog.e(TAG, throwable);
                    mCallbackContext.error(throwable.getMessage());
                });
        // Tracked so that clear can cancel the upload before its callback fires.
        mCompositeDisposable.add(disposable);
    }

    private void uploadPic(final String path) {
        String mDir = UPLOAD_DIR + new SimpleDateFormat(format).format(new Date(System.currentTimeMillis()));
        Disposable disposable = Single.create(new SingleOnSubscribe<UploadResult>() {
            @Override
            public void subscribe(SingleEmitter<UploadResult> emitter) throws Exception {
                // Compression writes into the app cache directory, and the compressed copy is
                // uploaded rather than the original; doing it inside the Single keeps both the
                // file work and the blocking upload off the main thread.
                String compressImagePath = ImageCompressUtils.getCompressImagePath(path, getCompressPath());
                String remoteUrl = UploadManager.getInstance().getPath(mDir);
                // uploadFile returns its result directly, so the Single emits it as its one value;
                // any exception thrown here reaches the error consumer instead.
                emitter.onSuccess(UploadManager.getInstance().uploadFile(compressImagePath, remoteUrl));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadResult>() {
                    @Override
                    public void accept(UploadResult uploadResult) throws Exception {
                        XLog.d(TAG, uploadResult.getPath());
                        XLog.d(TAG, uploadResult.getUrl());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", uploadResult.getUrl());
                        if (uploadResult.isSucc()) {
                            mCallbackContext.success(jsonObject);
                        } else {
                            mCallbackContext.error("Upload File Fail!Error messag:" + jsonObject.toString());
                        }
                    }
                }, throwable -> {
                    XLog.e(TAG, throwable);
                    mCallbackContext.error(throwable.getMessage());
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * The application's cache directory, used as the output folder for compressed images.
     */
    private String getCompressPath() {
        return BaseApplication.getInstance().getCacheDir().getAbsolutePath();
    }
}
