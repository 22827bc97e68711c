/*
 * Forwards a caught throwable to Bugly crash reporting as a handled exception.
 */
package com.jallaza.email.util;

import com.tencent.bugly.crashreport.CrashReport;

public final class LogToServer {

    public static final void write(Throwable e) {
        CrashReport.postCatchedException(e);
    }

}
