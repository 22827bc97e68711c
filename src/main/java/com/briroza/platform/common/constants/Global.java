/*
 * Holds process-wide settings as static fields with plain getters and setters. They are a locale
 * that defaults to simplified Chinese, a cookie string, and flags for whether a service is
 * running, whether the app is exiting and whether a web view core has finished initialising. The
 * values live only in memory and go back to their defaults each time the class is loaded.
 */
package com.briroza.platform.common.constants;

import java.util.Locale;

public class Global {
    //语言：国际化使用
    private static Locale sLocale = Locale.SIMPLIFIED_CHINESE;
    //标识appgateway  service是否启动
    private static boolean running = false;

    /**
     * This is null until setNewsCookie is called, so readers must handle a null cookie.
     */
    private static String newsCookie = null;

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        Global.running = running;
    }

    public static String getNewsCookie() {
        return newsCookie;
    }

    public static void setNewsCookie(String newsCookie) {
        Global.newsCookie = newsCookie;
    }

    private static boolean exit = false;

    public static boolean isExit() {
        return exit;
    }

    public static void setExit(boolean exit) {
        Global.exit = exit;
    }

    public static Locale getsLocale() {
        return sLocale;
    }

    public static void setsLocale(Locale sLocale) {
        Global.sLocale = sLocale;
    }

    //X5WebView 核心是否初始化完成
    private static boolean x5CoreInit = false;

    public static boolean isX5CoreInit() {
        return x5CoreInit;
    }

    public static void setX5CoreInit(boolean x5CoreInit) {
        Global.x5CoreInit = x5CoreInit;
    }

}
