/*
 * Forwards a caught Throwable to Bugly crash reporting as a handled exception, keeping no state of
 * its own.
 */
package com.briroza.platform.mail.util.log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 用于客户端出现异常后，日志存档上传给服务器
 */
public final class LogToServer {
	
	/**
	 * 将捕获的异常上报给 Bugly
	 * @param th
	 */
	public static final void write(Throwable th) {
		CrashReport.postCatchedException(th);
	}

}
