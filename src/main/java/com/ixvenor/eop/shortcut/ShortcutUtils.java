/*
 * Pins a home-screen shortcut to the chat tab, choosing the mechanism by platform level. On
 * Android O and later it asks ShortcutManager to pin a ShortcutInfo. On earlier releases it
 * broadcasts the launcher install-shortcut action. Both paths launch the same splash activity with
 * the outside extra set to true, so that screen can tell it was opened from the shortcut.
 */
package com.ixvenor.eop.shortcut;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.jallaza.oaapp.R;

public class ShortcutUtils
{
	private static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	/**
	 * Set to true on the shortcut's launch intent; public so the receiving activity can read it.
	 */
	public static final String SHORTCUT_OUTSIDE_KEY = "outside";
	/**
	 * Fixed ID, so repeated pin requests name the same shortcut rather than a new one.
	 */
	private static final String SHORT_ID = "g-chat id";

	public static void addShortcut(Context context) {
		// O and later take the ShortcutManager path; earlier releases fall back to the legacy
		// broadcast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			addShortCutCompact(context);
		} else {
			addShortcutBelowAndroidN(context);
		}
	}

	/**
	 *  8.0以下添加快捷方式
	 */
	private static void addShortcutBelowAndroidN(Context context) {
		Intent addShellIntent = new Intent(ACTION_ADD_SHORTCUT);
		// 不允许重复创建
		addShellIntent.putExtra("duplicate", false);
		// 快捷方式的标题
		addShellIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.tab_chat));
		// 快捷方式的图标
		Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.shortcut_gchat_logo);
		addShellIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

		// NEW_TASK lets the activity start from the launcher, outside the app's task; CLEAR_TOP
		// drops activities stacked above the splash if it is already running.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.putExtra(SHORTCUT_OUTSIDE_KEY, true);
		shortcutIntent.setComponent(new ComponentName(context.getPackageName(), "com.ixvenor.eop.login.Splash2Activity"));
		addShellIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		context.sendBroadcast(addShellIntent);
	}

	/**
	 * 8.0 以上添加快捷方式
	 * @param context
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static void addShortCutCompact(Context context) {
		ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
		// A missing service or a launcher without pinning support ends the call silently, with
		// nothing reported to the caller.
		if (null == shortcutManager) return;
		boolean pinnedShortcutSupported = shortcutManager.isRequestPinShortcutSupported();
		if (!pinnedShortcutSupported) return;

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(SHORTCUT_OUTSIDE_KEY, true);
		intent.setComponent(new ComponentName(context.getPackageName(), "com.ixvenor.eop.login.Splash2Activity"));

		ShortcutInfo info = new ShortcutInfo.Builder(context, SHORT_ID)
				.setIcon(Icon.createWithResource(context, R.drawable.shortcut_gchat_logo))
				.setShortLabel(context.getString(R.string.tab_chat))
				.setLongLabel(context.getString(R.string.tab_chat))
				.setIntent(intent)
				.build();

		//添加完成后对应的反馈
		Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(info);
		// The result intent from createShortcutResultIntent is broadcast through this
		// PendingIntent once the shortcut is pinned.
		PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
				pinnedShortcutCallbackIntent, 0);
		shortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
	}

}
