/*
 * Reads the CHANNEL_VERSION_NAME meta-data from the app's own manifest and compares it
 * case-insensitively with fixed names to tell test builds from production builds. If the package
 * lookup fails, the empty default is returned, so both checks give false.
 */
package com.ixvenor.eop.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.briroza.platform.framework.utils.XLog;

public final class AppUtil
{
	public static String getEnv(Context context)
	{
		String env = "";
		try
		{
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			env = appInfo.metaData.getString("CHANNEL_VERSION_NAME");
		} catch (PackageManager.NameNotFoundException e)
		{
			XLog.e(e);
		}
		return env;
	}

	public static boolean isUat(Context context)
	{
		return "test".equalsIgnoreCase(getEnv(context));
	}

	public static boolean isPro(Context context)
	{
		return "PRD".equalsIgnoreCase(getEnv(context));
	}
}
