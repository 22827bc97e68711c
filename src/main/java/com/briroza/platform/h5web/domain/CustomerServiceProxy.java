/*
 * Opens the customer-service chat screen through QiYuUtil when the web page asks for it.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.briroza.platform.common.utils.QiYuUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 客服
 */


public class CustomerServiceProxy implements WebProxy {

	@Override
	public void handle(
            Dispatcher dispatcher,
			CordovaPlugin plugin,
			CordovaInterface cordova,
            String action,
			JSONArray args,
            CallbackContext callbackContext) {
		// No success or error is sent to the callback and nothing is registered with the
		// Dispatcher, so clear and onActivityResult have nothing to undo.
		QiYuUtil.startChat(cordova.getActivity());
	}

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
