/*
 * Serves the page's two upload actions: nativeUploadFile sends a file unchanged, and
 * nativeUploadPic sends an image either as it is or after compression. Each action reads the first
 * argument object and checks its path. It then builds an Rx chain that uploads on the IO scheduler
 * and answers the caller's callback on the main thread with the local path and the remote url.
 * Every chain is added to one disposable set created when the object is built, and clear cancels
 * the ones still pending.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;
import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.entities.UploadResult;
import com.briroza.platform.common.manager.UploadManager;
import com.briroza.platform.common.utils.ImageCompressUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传相关
 *
 */
public class UploadProxy implements WebProxy {
    private static final String TAG = "UploadProxy";
    /**
     * Size limit in bytes for sending an original image uncompressed; a file of 15000000 bytes
     * qualifies, one of 25000000 does not.
     */
    private static final long MAX_UPLOAD_PIC_SIZE = 20000000L;
    /**
     * Fixed remote folder for both actions, passed to UploadManager.getPath.
     */
    public static final String UPLOAD_DIR = "h5";
    private CompositeDisposable mCompositeDisposable;

    {
        // Created in the instance initializer, so the set already exists if clear is called before
        // any handle call.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {
        dispatcher.register(this);
        // Unknown actions get an immediate error and start no upload.
        if ("nativeUploadFile".equals(action)) {
            uploadFile(args, callbackContext);
        } else if ("nativeUploadPic".equals(action)) {
            uploadPic(args, callbackContext);
        } else {
            callbackContext.error("错误的action");
        }
    }

    @Override
    public void clear() {
        mCompositeDisposable.clear();
    }

    private void uploadFile(JSONArray jsonArray, CallbackContext callbackContext) {
        // An empty argument array is reported as a parameter error; a missing path key or a first
        // element that is not an object throws JSONException and is reported as an upload failure
        // instead.
        if (jsonArray.length() > 0) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                final String path = jsonObject.getString("path");
                if (TextUtils.isEmpty(path)) {
                    callbackContext.error("File path can not be empty!");
                    return;
                }
                String remoteUrl = UploadManager.getInstance().getPath(UPLOAD_DIR);
                mCompositeDisposable.add(UploadManager.getInstance().upload(path, remoteUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(uploadResult -> {
                            XLog.d(TAG, path);
                            XLog.d(TAG, uploadResult.getUrl());
                            // The reply echoes the caller's local path next to the remote url, so
                            // the page can match each result to its file.
                            JSONObject result = new JSONObject();
                            result.put("path", path);
                            result.put("url", uploadResult.getUrl());
                            if (uploadResult.isSucc()) {
                                callbackContext.success(result);
                            } else {
                                // An upload that completes but is not successful still reports
                                // through error, with the same path and url JSON appended to the
                                // message.
                                callbackContext.error("Upload File Fail!Error message:" + result.toString());
                            }
                        }, throwable -> {
                            XLog.e(TAG, throwable);
                            callbackContext.error(throwable.getMessage());
                        }));
            } catch (JSONException e) {
                callbackContext.error("上传失败");
            }
        } else {
            callbackContext.error("上传参数有错");
        }
    }

    private void uploadPic(JSONArray jsonArray, CallbackContext callbackContext) {
        if (jsonArray.length() > 0) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                final String path = jsonObject.getString("path");
                if (TextUtils.isEmpty(path)) {
                    callbackContext.error("Image path can not be empty!");
                    return;
                }
                // origin is required: a missing key throws JSONException and fails the whole call
                // before any upload starts; only the value 1 asks for the original.
                final int orgin = jsonObject.getInt("origin");
                mCompositeDisposable.add(Single.create((SingleOnSubscribe<UploadResult>) emitter -> {
                    //原图未超过20M 不需要压缩
                    String mPath = path;
                    // Compression is skipped only when the caller asked for the original, the file
                    // exists and it is within MAX_UPLOAD_PIC_SIZE; otherwise the compressed copy
                    // in the cache directory is sent.
                    if (isUploadOrigin(orgin, path)) {
                        XLog.i(TAG, "isUploadOrigin");
                    } else {
                        XLog.i(TAG, "CompressImagePath");
                        mPath = ImageCompressUtils.getCompressImagePath(path, getCompressPath());
                    }
                    String remoteUrl = UploadManager.getInstance().getPath(UPLOAD_DIR);
                    // The blocking upload runs on the IO thread, and its result is the single
                    // value emitted.
                    emitter.onSuccess(UploadManager.getInstance().uploadFile(mPath, remoteUrl));
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(uploadResult -> {
                            XLog.d(TAG, uploadResult.getPath());
                            XLog.d(TAG, uploadResult.getUrl());
                            JSONObject result = new JSONObject();
                            // The reply carries the original local path even when a compressed
                            // copy was uploaded.
                            result.put("path", path);
                            result.put("url", uploadResult.getUrl());
                            if (uploadResult.isSucc()) {
                                callbackContext.success(result);
                            } else {
                                callbackContext.error("Upload File Fail!Error messag:" + result.toString());
                            }
                        }, throwable -> {
                            XLog.e(TAG, throwable);
                            callbackContext.error(throwable.getMessage());
                        }));
            } catch (JSONException e) {
                callbackContext.error("上传失败");
            }
        } else {
            callbackContext.error("上传参数有错");
        }
    }

    /**
     * Returns true only for orgin 1 with an existing file no larger than the limit; for example
     * orgin 1 with 20000000 bytes gives true, 20000001 bytes gives false, and orgin 0 always gives
     * false.
     */
    private boolean isUploadOrigin(int orgin, String mPath) {
        if (orgin == 1) {
            File file = new File(mPath);
            if (file.exists()) {
                return file.length() <= MAX_UPLOAD_PIC_SIZE;
            }
        }
        return false;
    }

    /**
     * Output folder for compressed images, the application's cache directory.
     */
    private String getCompressPath() {
        return BaseApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
