/*
 * Holds the member-count bounds for a call room and the number of milliseconds in a minute.
 */
package com.jallaza.oaapp.call.utils;

public class Constant {

    public static final int ROOM_MAX_MEMBERS_NUM = 9;
    public static final int ROOM_MIN_MEMBERS_NUM = 2;
    /**
     * 一分钟对应的毫秒数
     */
    public static final long MINUTE_IN_MILLI = 60 * 1000;

}
