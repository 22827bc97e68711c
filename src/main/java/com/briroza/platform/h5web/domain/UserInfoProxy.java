/*
 * Answers the web page with the employee name stored in local preferences under empAdname, or an
 * empty string when nothing is stored; it keeps no state and ignores the action and arguments.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class UserInfoProxy implements WebProxy {
    private static final String TAG = "UserInfoProxy";

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {

        String name = MFSPHelper.getString("empAdname", "");
        XLog.i(TAG, "name" + name);
        // The name is sent as a plain string, not wrapped in JSON.
        callbackContext.success(name);
    }

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

}
