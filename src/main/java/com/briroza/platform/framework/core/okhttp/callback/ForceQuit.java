package com.briroza.platform.framework.core.okhttp.callback;

import com.briroza.platform.common.utils.LogoutMonitor;

/**
 * des: token过期强制退出类
 */
public class ForceQuit {

    /**
     * 强制退出
     *
     */
    public static void quit(String desc) {
        // Only passes the reason on to LogoutMonitor's emitter.
        LogoutMonitor.getInstance().emitter(desc);
    }
}
