/*
 * Works out meeting button and state checks by comparing epoch-millisecond times with the device
 * clock. Each method reads System.currentTimeMillis() on its own, and no state is shared between
 * calls.
 */
package com.jallaza.meeting.module.videomeeting;

import java.util.Calendar;

/**
 * 会议状态帮助类，会议状态的处理都写到这里
 */

public class MeetingStatusHelper {

    /**
     * 是否显示参加会议按钮
     */
    public static boolean showJoin(long startTime, long endTime) {

        //开始时间
        long begin = startTime;
        //结束时间
        long end = endTime;
        //当前时间
        long now = System.currentTimeMillis();

        //提前半小时
        long timeAdvance = System.currentTimeMillis() + 30 * 60 * 1000;

        // Join is shown from half an hour before the start until the end. For example, with start
        // 10:00, end 11:00 and now 09:40, 10:00 < 10:10 and 11:00 > 09:40, so it returns true.
        if (begin < timeAdvance && end > now) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean showOrderJoin(long startTime) {

        //开始时间
        long begin = startTime;
        //当前时间
        long now = System.currentTimeMillis();

        //提前半小时
        long timeAdvance = System.currentTimeMillis() + 30 * 60 * 1000;

        // Uses the same half-hour lead as showJoin but has no end check, so any meeting that has
        // already started returns true.
        if (begin < timeAdvance ) {
            return true;
        } else {
            return false;
        }
    }

    //会议是否结束
    public static boolean getMeetingEnd(long endTime) {
        long time = System.currentTimeMillis();
        // The comparison is strict, so a clock exactly equal to endTime still counts as not ended.
        if(time > endTime) {
            return true;
        }else {
            return false;
        }
    }

    //预约会议是否过期（预约时间会议时间开始的一天）
    public static boolean getMeetingExpired(long beginTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(beginTime);
        // Adds one calendar day in the default time zone, so a booking counts as expired once now
        // is past start plus one day.
        cal.add(Calendar.DATE, 1);
        long endDateTime = cal.getTimeInMillis();
        long time = System.currentTimeMillis();
        if(time > endDateTime) {
            return true;
        }else {
            return false;
        }
    }
}
