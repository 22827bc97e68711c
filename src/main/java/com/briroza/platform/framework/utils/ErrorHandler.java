/*
 * Sends error reports to XLog at error level, and the three-argument form logs the throwable under
 * the given tag.
 */
package com.briroza.platform.framework.utils;

public class ErrorHandler {
    public static void deal(String tag, String msg){
        XLog.e(tag, msg);
    }

    public static void deal(String tag, String msg, Throwable throwable){
        XLog.e(tag, throwable);
    }
}
