package com.jallaza.im.common.utils;

import android.content.Context;

import com.jallaza.im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the IM screens: the conversation list, the chat's time lines, durations and logs.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /** "2024-01-08 09:30:05", for logs. */
    public static String formatTimeNormal(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "2024-01-08 09:30". */
    public static String displayAll(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * The conversation list's time: the hour today, "Yesterday", the day this year, else the
     * full date.
     */
    public static String formatConversationTime(Context context, long time) {
        switch (dayDistance(time)) {
            case 0:
                return format("HH:mm", time);
            case 1:
                return context.getString(R.string.im_yesterday);
            default:
                return sameYear(time) ? format("MM-dd", time) : format("yyyy-MM-dd", time);
        }
    }

    /** The chat's time line: like the conversation list, always with the hour. */
    public static String formatChattingTime(Context context, long time) {
        switch (dayDistance(time)) {
            case 0:
                return format("HH:mm", time);
            case 1:
                return context.getString(R.string.im_yesterday) + " " + format("HH:mm", time);
            default:
                return sameYear(time) ? format("MM-dd HH:mm", time) : format("yyyy-MM-dd HH:mm", time);
        }
    }

    /** A duration in seconds as "mm:ss", e.g. 75 gives "01:15". */
    public static String getTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Whole days between the day of time and today (0 today, 1 yesterday; negative in the future). */
    private static int dayDistance(long time) {
        Calendar day = startOfDay(time);
        Calendar today = startOfDay(System.currentTimeMillis());
        long diff = today.getTimeInMillis() - day.getTimeInMillis();
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static boolean sameYear(long time) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) == year;
    }

    private static Calendar startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
