package com.briroza.platform.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar and time formatting in the device's time zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** A new calendar set to now. */
    public static Calendar getDefaultCalendar() {
        return Calendar.getInstance(Locale.getDefault());
    }

    /** time in milliseconds, formatted with pattern, e.g. "HH:mm:ss". */
    public static String formatTimeNormal(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
