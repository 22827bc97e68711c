package com.briroza.platform.h5web.domain;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * Handles one JS bridge action of the user plugin; a proxy that waits for an activity result registers
 * itself with the dispatcher.
 */
public interface WebProxy {

    void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action,
                JSONArray args, CallbackContext callbackContext);

    void clear();

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
