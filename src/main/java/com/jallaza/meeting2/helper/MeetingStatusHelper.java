/*
 * Time checks that compare meeting start and end timestamps, in epoch milliseconds, with the
 * system clock at the moment of the call.
 */
package com.jallaza.meeting2.helper;

import java.util.Calendar;

public class MeetingStatusHelper {


    /**
     * 当前时间大于会议开始时间-30min 并且小于会议结束时间显示加入会议,否则不显示
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean showJoin(long startTime,long endTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms. A meeting that starts 20 minutes from now passes the
        // start test, so join shows 20 minutes early and stays until the end time passes.
        return startTime < (System.currentTimeMillis() + 30 * 60 * 1000) && endTime > currentTimeMillis;
    }

    /**
     * Uses the same 30-minute window as showJoin but has no end check, so it also returns true for
     * meetings that are already over.
     */
    public static boolean showOrderJoin(long startTime) {
        long currentTimeMillis = System.currentTimeMillis();
        if(startTime < (System.currentTimeMillis() + 30 * 60 * 1000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 会议是否过期
     * @param endTime
     * @return
     */
    public static boolean getMeetingExpired(long endTime) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(endTime);
        // Adds one calendar day in the default time zone, so a meeting counts as expired only a
        // full day after its end; across a daylight-saving change that day is 23 or 25 hours.
        ca.add(Calendar.DAY_OF_MONTH, 1);
        long endTimeMillis = ca.getTimeInMillis();
        return System.currentTimeMillis() > endTimeMillis;
    }

    public static boolean getMeetingEnd(long endTime) {
        return System.currentTimeMillis() > endTime;
    }
}
