/*
 * Stand-in for Tencent Mars xlog's Log front (its native appender can't be had here). Lines go to the
 * implementation set with setLogImp (the file appender Xlog) and, before one is set, to android.util.Log.
 */
package com.tencent.mars.xlog;

import android.os.Build;

public class Log {

    /** Where log lines go. */
    public interface LogImp {
        /**
         * Mars's LogImp has one method for each level (logV, logD and so on), each also carrying
         * the file, function, line and thread ids, plus its own appender calls. This stub's single
         * log(level, tag, message) carries none of those.
         */
        void log(int level, String tag, String message);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    /**
     * Mars also defines LEVEL_FATAL (5), with its Log.f call, and LEVEL_NONE (6). This stub stops
     * at LEVEL_ERROR, though Xlog's letter table still keeps an "F" slot.
     */
    public static final int LEVEL_VERBOSE = 0, LEVEL_DEBUG = 1, LEVEL_INFO = 2, LEVEL_WARNING = 3, LEVEL_ERROR = 4;
    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void v(String tag, String format, Object... args) {
        log(LEVEL_VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(LEVEL_DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(LEVEL_INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(LEVEL_WARNING, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(LEVEL_ERROR, tag, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String message = format == null || format.isEmpty() ? "" : String.format(format, args) + "  ";
        log(LEVEL_ERROR, tag, message + android.util.Log.getStackTraceString(tr));
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) logImp.appenderFlush(isSync);
    }

    public static void appenderClose() {
        if (logImp != null) logImp.appenderClose();
    }

    public static String getSysInfo() {
        return "[ Device Model: " + Build.MODEL + " ] [ Android Version: " + Build.VERSION.RELEASE
                + " ] [ SDK: " + Build.VERSION.SDK_INT + " ]";
    }

    private static void log(int level, String tag, String format, Object... args) {
        String message = args == null || args.length == 0 || format == null ? format : String.format(format, args);
        if (logImp != null) logImp.log(level, tag, message);
        else android.util.Log.println(android.util.Log.VERBOSE + level, tag, String.valueOf(message));
    }
}
