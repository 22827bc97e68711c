package com.briroza.platform.calendar.calendar;

import android.content.Context;

import java.util.HashMap;

/**
 * Helpers of the month calendar: dp conversion and the per-day meeting counts ("marks") that
 * the day cells show, keyed by CalendarDate.toString().
 */
public class Utils {

    private static HashMap<String, Integer> markData = new HashMap<>();

    public static int dpi2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static HashMap<String, Integer> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, Integer> data) {
        markData = data == null ? new HashMap<String, Integer>() : data;
    }
}
