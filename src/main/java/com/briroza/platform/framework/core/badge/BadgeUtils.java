package com.briroza.platform.framework.core.badge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.briroza.platform.framework.utils.XLog;

/**
 * Puts BadgeCount's total on the launcher icon through the Huawei launcher's badge provider;
 * other launchers have no such provider and are left alone.
 */
public class BadgeUtils {
    private static final String TAG = "BadgeUtils";
    private static final Uri HW_BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    private BadgeUtils() {
    }

    public static void setHWBadgeNum(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", launch.getComponent().getClassName());
        extra.putInt("badgenumber", BadgeCount.getTotal());
        try {
            context.getContentResolver().call(HW_BADGE_URI, "change_badge", null, extra);
        } catch (Exception e) {
            // No Huawei launcher on this device.
            XLog.d(TAG, "no badge provider: " + e.getMessage());
        }
    }
}
