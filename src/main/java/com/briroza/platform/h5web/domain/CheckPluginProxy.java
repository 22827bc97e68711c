/*
 * A bridge action that reports whether WebProxyFactory has a proxy for a given action name. It
 * reads the action from the first argument object, asks the factory, and answers with the name and
 * a boolean. Missing arguments or a missing action key end in the error callback. It keeps no
 * state, so clear and onActivityResult do nothing.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.briroza.platform.framework.utils.XLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkPluginStatus: tells the page whether this app handles a bridge action ({"action": name}), answering
 * {"action": name, "status": true|false}.
 */
public class CheckPluginProxy implements WebProxy {
    private static final String TAG = "CheckPluginProxy";

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {
        if (args.length() > 0) {
            try {
                String name = args.getJSONObject(0).getString("action");
                JSONObject answer = new JSONObject();
                answer.put("action", name);
                // status is true only when the factory returns a non-null proxy for that name.
                answer.put("status", WebProxyFactory.create(name) != null);
                callbackContext.success(answer);
            } catch (JSONException e) {
                // A missing key or a first element that is not an object lands here.
                XLog.e(TAG, e);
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
