/*
 * Logs a debug message on each broadcast it receives and does nothing else.
 */
package com.ixvenor.eop.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroza.platform.framework.utils.XLog;

public class ShortCutReceiver extends BroadcastReceiver
{
	private final static String TAG = "ShortCutReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		XLog.d(TAG, "=======ShortCutReceiver===");
	}
}
