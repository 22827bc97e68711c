/*
 * A bridge action that opens AvatarActivity to show one image URL, read from imageUrlStr in the
 * first argument object. Success is reported as soon as the activity is started, not when the
 * preview closes. It holds no state and waits for no result.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;
import android.text.TextUtils;

import com.briroza.platform.common.avatar.AvatarActivity;
import com.briroza.platform.framework.utils.XLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * nativePreviewPic: shows a picture of the page full screen ({"imageUrlStr": url}).
 */
public class PicPreviewProxy implements WebProxy {
    private static final String TAG = "PicPreviewProxy";

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {
        if (args.length() > 0) {
            try {
                String url = args.getJSONObject(0).getString("imageUrlStr");
                // An empty URL is rejected with the same message used when no arguments are given.
                if (TextUtils.isEmpty(url)) {
                    callbackContext.error("没有传参数");
                    return;
                }
                // Starts from the Cordova host activity.
                AvatarActivity.start(cordova.getActivity(), url);
                callbackContext.success();
            } catch (JSONException e) {
                XLog.e(TAG, e);
                // A missing imageUrlStr key or a first element that is not an object ends here.
                callbackContext.error(e.getMessage());
            }
        } else {
            callbackContext.error("没有传参数");
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
