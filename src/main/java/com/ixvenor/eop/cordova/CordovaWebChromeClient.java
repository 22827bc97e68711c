/*
 * Extends Cordova's system chrome client so each page title goes to the superclass and then to the
 * TitleReceiver given at construction, and geolocation prompts are answered without asking the
 * user. The receiver is called directly, so a null receiver makes title updates throw.
 */
package com.ixvenor.eop.cordova;

import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.briroza.platform.h5web.WebNewActivity;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaWebChromeClient extends SystemWebChromeClient {
    TitleReceiver titleReceiver;


    public CordovaWebChromeClient(SystemWebViewEngine parentEngine, TitleReceiver titleReceiver) {
        super(parentEngine);
        this.titleReceiver = titleReceiver;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        titleReceiver.onReceivedTitle(title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants location to the requesting origin with retain set to false, so the grant is not
        // remembered and each later prompt is granted again here before the default handling runs.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public interface TitleReceiver {
        void onReceivedTitle(String title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            if (titleReceiver instanceof WebNewActivity) {
                WebNewActivity activity = (WebNewActivity) titleReceiver;
            }
        }
    }
}
