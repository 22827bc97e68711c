/*
 * Stand-in for the AMap (Gaode) location SDK, which no registry serves: a location device on top of Android's
 * LocationManager. Where the platform has no fix, the position comes from the setting "amap.location"
 * (system property, "latitude,longitude[,accuracy]"), which a run gives. Positions are taken as they are, in the
 * map's own coordinates; no offset is applied.
 */
package com.amap.api.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The location client: startLocation() reports the device's fix to the listeners on the main thread, once or every
 * interval. Assistant location lets a web page ask the app for the device's location: the page calls
 * AMapAndroidLoc.getLocation() and gets "latitude,longitude" of the last known fix, or "" without one.
 */
public class AMapLocationClient {
    /** The setting that gives the device's position when the platform has none. */
    public static final String LOCATION_SETTING = "amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private WebView assistantWebView;
    private boolean assistant;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate(context, option);
            for (AMapLocationListener l : new ArrayList<>(listeners)) {
                l.onLocationChanged(location);
            }
            if (option.isOnceLocation() || option.isOnceLocationLatest()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating; the fix arrives on the main thread, after the caller's current work. */
    public void startLocation() {
        handler.removeCallbacks(locateTask);
        started = true;
        handler.post(locateTask);
    }

    public boolean isStarted() {
        return started;
    }

    /** Assistant location for the app's own (non-system) web views. */
    public void startAssistantLocation() {
        assistant = true;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void startAssistantLocation(WebView webView) {
        assistant = true;
        assistantWebView = webView;
        webView.addJavascriptInterface(this, "AMapAndroidLoc");
    }

    public void stopAssistantLocation() {
        assistant = false;
        if (assistantWebView != null) {
            assistantWebView.removeJavascriptInterface("AMapAndroidLoc");
            assistantWebView = null;
        }
    }

    public boolean isAssistantLocationStarted() {
        return assistant;
    }

    /** The page's question: the last known location as "latitude,longitude". */
    @JavascriptInterface
    public String getLocation() {
        Location best = deviceFix(context);
        return best == null ? "" : best.getLatitude() + "," + best.getLongitude();
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
        stopAssistantLocation();
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /**
     * One fix as the SDK reports it: error 12 without a location permission, 13 with no position from any
     * source, 15 for a mock position when mock positions are not allowed.
     */
    static AMapLocation locate(Context context, AMapLocationClientOption option) {
        if (!hasPermission(context)) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        Location fix = deviceFix(context);
        if (fix == null) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，无可用的定位信息");
        }
        if (!option.isMockEnable() && fix.isFromMockProvider()) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION, "当前位置为模拟位置");
        }
        return new AMapLocation(fix);
    }

    static boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest last-known platform fix, else the position of the setting, else null. */
    @SuppressLint("MissingPermission")
    static Location deviceFix(Context context) {
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                for (String provider : manager.getAllProviders()) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            } catch (SecurityException ignored) {
                // no permission: no platform fix
            }
        }
        if (best != null) return best;
        String setting = System.getProperty(LOCATION_SETTING);
        if (TextUtils.isEmpty(setting)) return null;
        String[] parts = setting.split(",");
        try {
            Location l = new Location("setting");
            l.setLatitude(Double.parseDouble(parts[0].trim()));
            l.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) l.setAccuracy(Float.parseFloat(parts[2].trim()));
            l.setTime(System.currentTimeMillis());
            return l;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
