package com.briroza.platform.framework.utils;

/**
 * Records the user's actions (tab and module opens, logout) in the app log.
 */
public class LogUtils {
    private static final String TAG = "UserAction";

    private LogUtils() {
    }

    /** type "1" opens, "2" leaves the item with this id. */
    public static void addUserActionLog(String id, String type) {
        addUserActionLog(id, type, "");
    }

    public static void addUserActionLog(String id, String type, String name) {
        XLog.i(TAG, "id=" + id + ", type=" + type + ", name=" + name + ", time=" + System.currentTimeMillis());
    }

    /** Records the logout and writes the log out to its files. */
    public static void logOut() {
        XLog.i(TAG, "logout, time=" + System.currentTimeMillis());
        XLog.appenderFlush();
    }
}
