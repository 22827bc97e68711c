/*
 * Stand-in for the Sensors Analytics SDK's API (no registry serves the SDK). Analytics is not rebuilt:
 * tracked events are kept in memory on this device, newest last, and never sent anywhere.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private static final int KEPT = 200;
    private final List<String> events = new ArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        if (events.size() == KEPT) events.remove(0);
        events.add(eventName + " " + properties);
    }
}
