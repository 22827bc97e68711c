/*
 * Stand-in for the Sensors Analytics SDK's auto-track helper (no registry serves the SDK). Analytics is not
 * rebuilt: the track calls hand their event to SensorsDataAPI, which keeps it on this device; the web view
 * calls do what the instrumented code replaced, loading the page into the view.
 */
package com.sensorsdata.analytics.android.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        event("$AppClick", view == null ? null : view.getClass().getName());
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        event("$AppClick", parent == null ? null : parent.getClass().getName() + "#" + position);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        event("$AppClick", group == null ? null : group.getClass().getName() + "#" + checkedId);
    }

    public static void onFragmentViewCreated(Object fragment, View view, android.os.Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
        event("$AppViewScreen", fragment.getClass().getName());
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) event("$AppViewScreen", fragment.getClass().getName());
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) event("$AppViewScreen", fragment.getClass().getName());
    }

    /** Loads the url into the web view (any view with a loadUrl(String) method). */
    public static void loadUrl2(Object webView, String url) {
        call(webView, "loadUrl", new Class[]{String.class}, url);
    }

    public static void loadDataWithBaseURL2(Object webView, String baseUrl, String data, String mimeType,
                                            String encoding, String historyUrl) {
        call(webView, "loadDataWithBaseURL", new Class[]{String.class, String.class, String.class, String.class, String.class},
                baseUrl, data, mimeType, encoding, historyUrl);
    }

    private static void call(Object target, String name, Class<?>[] types, Object... args) {
        if (target == null) return;
        try {
            Method m = target.getClass().getMethod(name, types);
            m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(target.getClass().getName() + " cannot " + name, e);
        }
    }

    private static void event(String name, String element) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element", element);
            SensorsDataAPI.sharedInstance().track(name, properties);
        } catch (org.json.JSONException ignored) {
        }
    }
}
