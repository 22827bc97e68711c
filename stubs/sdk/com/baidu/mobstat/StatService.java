/*
 * Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat), which no registry serves. It
 * counts the custom events it is told about on this device (there is no statistics service to send
 * them to).
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatService {
    private static final Map<String, Integer> sEvents = new LinkedHashMap<>();

    /** Counts one occurrence of the event under its label, as "eventId/label". */
    public static synchronized void onEvent(Context context, String eventId, String label) {
        String key = eventId + "/" + label;
        Integer count = sEvents.get(key);
        sEvents.put(key, count == null ? 1 : count + 1);
    }

    public static synchronized Map<String, Integer> getEvents() {
        return new LinkedHashMap<>(sEvents);
    }
}
