/*
 * Formats a duration in seconds as MM:SS when it is under an hour and as HH:MM:SS from an hour on,
 * with a cap of "99:59:59".
 */
package com.briroza.platform.common.utils;

/**
 * Time classes
 */

public class TimeUtils {

    public static String secToTime(long time) {
        // The cast keeps only the low 32 bits of the long.
        return secToTime((int) time);
    }

    /**
     * @param time Time, in seconds.
     * @return Returns the time format  "00:00" "00:00:00",
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour;
        int minute;
        int second;
        // Zero or negative input gives "00:00".
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // Example: 3725 gives minute 62, hour 1, minute 2 and second 3725-3600-120=5, so
                // "01:02:05".
                hour = minute / 60;
                // More than 99 hours, that is 360000 seconds or more, returns the cap.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    private static String unitFormat(int i) {
        String retStr = null;
        // Values 0 to 9 are padded to two digits, for example 5 becomes "05".
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
