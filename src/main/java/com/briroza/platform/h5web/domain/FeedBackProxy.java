/*
 * Opens the native feedback screen when the web page asks for it; the arguments are ignored.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.briroza.platform.common.feedback.FeedbackActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 意见反馈
 */


public class FeedBackProxy implements WebProxy {

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin plugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {
        // No result is sent back through the callback, and no Dispatcher registration is made.
        FeedbackActivity.start(cordova.getActivity());
    }

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
