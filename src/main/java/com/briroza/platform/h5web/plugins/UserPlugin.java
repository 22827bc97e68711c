/*
 * Cordova plugin entry that turns each JavaScript action into a handler from WebProxyFactory and
 * runs it, passing itself both as the plugin and as the Dispatcher. Handlers that need later
 * callbacks add themselves with register. From then on every activity result is fanned out to them
 * until unregister, releaseAll or onDestroy removes them.
 */
package com.briroza.platform.h5web.plugins;

import android.content.Intent;

import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.h5web.domain.Dispatcher;
import com.briroza.platform.h5web.domain.WebProxy;
import com.briroza.platform.h5web.domain.WebProxyFactory;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class UserPlugin extends CordovaPlugin implements Dispatcher {

    private static final String TAG = "UserPlugin";
    /**
     * Handlers waiting for activity results; register adds to it, and unregister, releaseAll and
     * onDestroy take handlers out of it.
     */
    private ArrayList<WebProxy> mProxys = new ArrayList<>();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Returns false only when dispatch throws JSONException, because dispatch itself always
        // returns true; the exception message goes back to the page through the error callback.
        boolean result = false;
        try {
            result = dispatch(action, args, callbackContext);
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered handler receives every result, whatever its requestCode, so telling
        // request codes apart is left to each handler.
        for (WebProxy proxy : mProxys) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatch(String action, JSONArray jsonArray, CallbackContext callbackContext) throws JSONException {
        XLog.i(TAG, "action:" + action);
        WebProxy proxy = WebProxyFactory.create(action);
        if (proxy != null) {
            proxy.handle(this, this, cordova, action, jsonArray, callbackContext);
        } else {
            callbackContext.error("error action:" + action);
        }
        // True even for an unknown action, because the page has already been answered through
        // callbackContext.error.
        return true;
    }

    @Override
    public void unregister(WebProxy proxy) {
        // Clears the handler and then drops it from the list, so later activity results no longer
        // reach it.
        proxy.clear();
        mProxys.remove(proxy);
    }

    @Override
    public void register(WebProxy proxy) {
        mProxys.add(proxy);
    }

    @Override
    public void releaseAll() {
        // Clears every handler first, then empties the list in one step rather than removing the
        // handlers one by one.
        for (WebProxy proxy : mProxys)
            proxy.clear();
        mProxys.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAll();
    }
}
