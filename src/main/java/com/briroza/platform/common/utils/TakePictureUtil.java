/*
 * Launches the system camera so that it saves a full-size photo into a file, and reads a saved
 * picture back as Base64 text. takePicture writes to a path the caller chooses, while takePic
 * writes to the shared temporary picture path, whose URI comes from getTempPictureUri. On Android
 * N and later, both hand the camera a content URI from a FileProvider registered under the package
 * name plus ".provider", because a plain file URI sent to another app is refused there.
 */
package com.briroza.platform.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import com.briroza.platform.common.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for taking pictures with the camera
 */

public class TakePictureUtil {
    private static final String TAG = "TakePictureUtil";

    public static void takePicture(Activity context, String picPath, int requestCode) {
        // Any old file at the path is deleted and a new empty one is created; an IOException here
        // is only logged, and the camera is still launched.
        File out = new File(picPath);
        try {
            if (out.exists()) {
                out.delete();
            }
            out.createNewFile();
        } catch (IOException e) {
            XLog.e(TAG, "===takePicture.e=" + e.getMessage());
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(out);
        } else {
            // The read grant lets the camera app open the content URI built below.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getApplication().getPackageName() + ".provider", out);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        context.startActivityForResult(intent, requestCode);
    }

    public static void takePic(Activity act, int requestCode) {
        if (act == null) {
            return;
        }
        // The camera starts only when external storage is mounted; otherwise a toast is shown and
        // nothing is launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Here the file at the temporary path is neither deleted nor created before the camera
            // is launched.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempPictureUri());
            act.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.showToast(act.getString(R.string.can_not_find_sd));
        }
    }

    public static Uri getTempPictureUri() {
        String picPath = FileConfig.getTempPicturePath();
        Uri uri;
        File out = new File(picPath);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(out);
        } else {
            uri = FileProvider.getUriForFile(BaseApplication.getInstance(),
                    BaseApplication.getInstance().getPackageName() + ".provider", out);
        }
        return uri;
    }


    public static String imageToBase64(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            // A null or empty path returns "" without opening anything; any failure while reading
            // also leaves the result as "".
            return "";
        }
        InputStream is = null;
        byte[] data;
        String result = "";
        try {
            is = new FileInputStream(picPath);
            // The buffer is sized from available() and filled by a single read call.
            data = new byte[is.available()];
            is.read(data);
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            XLog.e(TAG, "imageToBase64.e=" + e.getMessage());
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    XLog.e(TAG, "imageToBase64.e=" + e.getMessage());
                }
            }
        }
        return result;
    }
}
