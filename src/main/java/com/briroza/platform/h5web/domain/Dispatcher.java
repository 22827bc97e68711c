package com.briroza.platform.h5web.domain;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends a JS bridge action to its proxy and keeps the proxies that wait for activity results.
 */
public interface Dispatcher {

    boolean dispatch(String action, JSONArray jsonArray, CallbackContext callbackContext) throws JSONException;

    void register(WebProxy proxy);

    void unregister(WebProxy proxy);

    void releaseAll();
}
