/*
 * Shows a single image from a URL given by the web page in AvatarActivity. handle takes the first
 * argument as a JSON object, and dealAction reads "imageUrlStr" from it. Only errors are reported
 * back through the callback.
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
import org.json.JSONObject;

public class OpenPhotoProxy implements WebProxy {
    private static final String TAG = "OpenPhotoProxy";

    @Override
    public void handle(
            Dispatcher dispatcher,
            CordovaPlugin plugin,
            CordovaInterface cordova,
            String action,
            JSONArray args,
            CallbackContext callbackContext) {
        XLog.d(TAG, "====args===" + args.toString());
        // No arguments, or a first argument that is not a JSON object, ends in an error callback.
        if (args.length() > 0) {
            try {

                JSONObject object = args.getJSONObject(0);
                dealAction(cordova,action,object,callbackContext);
            } catch (JSONException e) {
                XLog.e(TAG, e);
                callbackContext.error(e.getMessage());
            }
        } else {
            XLog.i(TAG, "visible没有传参数");
            callbackContext.error("没有传参数");
        }
    }
    private void dealAction(CordovaInterface cordova, String alias,JSONObject object,CallbackContext callbackContext){
        String url = null;
        try {
            url = object.getString("imageUrlStr");
             XLog.d(TAG, "====url===" + url);
            // An empty string opens nothing and sends no callback; a non-empty URL opens the
            // screen without a success callback.
            if(!TextUtils.isEmpty(url)){
                AvatarActivity.start(cordova.getActivity(),url);
            }
        } catch (JSONException e) {
            // A missing imageUrlStr key lands here and is reported with the exception message.
            XLog.e(TAG, "错误信息:" + e.getMessage());
            callbackContext.error("错误信息:" + e.getMessage());
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
