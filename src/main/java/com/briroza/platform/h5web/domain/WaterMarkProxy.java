/*
 * A bridge action that reads the visible flag from the first argument object and asks the host
 * X5WebActivity to show or hide its watermark. The change is posted to the UI thread, and success
 * is reported without waiting for it.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.h5web.x5.X5WebActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * nativeWatermark: shows or hides the watermark over the page ({"visible": true|false}).
 */
public class WaterMarkProxy implements WebProxy {
    private static final String TAG = "WaterMarkProxy";

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {
        if (args.length() > 0) {
            try {
                // getBoolean throws JSONException when the key is missing or not boolean-like, and
                // that goes to the error callback.
                boolean visible = args.getJSONObject(0).getBoolean("visible");
                XLog.i(TAG, "visible" + visible);
                // The host activity must be an X5WebActivity for this cast; the call runs on the
                // UI thread because it changes views.
                cordova.getActivity().runOnUiThread(() -> ((X5WebActivity) cordova.getActivity()).setWatermark(visible));
                // Success is sent before the posted change runs.
                callbackContext.success();
            } catch (JSONException e) {
                XLog.e(TAG, e);
                callbackContext.error(e.getMessage());
            }
        } else {
            XLog.i(TAG, "visible没有传参数");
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
