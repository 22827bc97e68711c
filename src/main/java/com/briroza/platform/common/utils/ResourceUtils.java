package com.briroza.platform.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.framework.helper.MFSPHelper;

public class ResourceUtils {

	/** Text scales of the font size setting, by level: standard, large, larger, largest. */
	public static final float[] FONT_SCALES = {1.0f, 1.15f, 1.3f, 1.45f};
	/** MFSPHelper key of the chosen level; absent means standard. */
	public static final String KEY_FONT_SIZE = "font_size";

	public static int getFontSizeLevel() {
		int level = MFSPHelper.getInteger(KEY_FONT_SIZE);
		return level >= 0 && level < FONT_SCALES.length ? level : 0;
	}

	// The purpose of this method is to deal with the problem of multi-language settings within the app
	public static Context configWrap(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
        configuration.locale = Global.getsLocale();
		configuration.fontScale = FONT_SCALES[getFontSizeLevel()];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Multi-language setting
			LocaleList localeList = new LocaleList(Global.getsLocale());
			// LocaleList.setDefault changes the process-wide default locale list, not only this
			// context, so later default-locale formatting also follows Global.getsLocale().
			LocaleList.setDefault(localeList);
			configuration.setLocales(localeList);
		} else {
			// Before N, the locale is applied in place to the existing resources through
			// updateConfiguration.
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		// Callers must use the returned context so that its resources resolve strings in
		// Global.getsLocale().
		return context.createConfigurationContext(configuration);
	}

}
