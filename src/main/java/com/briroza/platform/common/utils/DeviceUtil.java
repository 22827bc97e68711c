/*
 * Static helpers that read the installed app's package info, Build fields, secure settings and the
 * file system. Package lookups return null on failure, and the public getters turn that into "" or
 * 0. The device id prefers the system's ANDROID_ID and otherwise falls back to a random id
 * persisted through MFSPHelper, so it stays the same across calls.
 */
package com.briroza.platform.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.util.UUID;

/**
 * Facts about the phone and the installed app: version, brand, system, device id and risk flags.
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String SP_DEVICE_ID = "device_identifier";
    /**
     * isDeviceRooted checks each path in order and stops at the first one that exists.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    /**
     * Returns null when the package manager doesn't know the package name; every caller here
     * checks for null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e(TAG, e);
            return null;
        }
    }

    public static String getAppVersionName() {
        return getAppVersionName(BaseApplication.getInstance());
    }

    /**
     * An app whose package can't be read gives "".
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null versionName also gives "", so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(BaseApplication.getInstance());
        // 0 stands for an unreadable package.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 手机品牌(厂商)
     */
    public static String getMobileBrand() {
        return Build.MANUFACTURER;
    }

    /**
     * Build.BRAND can differ from Build.MANUFACTURER; isHWPhone checks one field for each name.
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本
     */
    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceIdentifier() {
        return getDeviceId(BaseApplication.getInstance());
    }

    /**
     * The system's ANDROID_ID; where the system gives none, a random id made once and kept in
     * preferences, so the same phone always reports the same id.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID comes first; the preference is read only when the system returns null or "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = MFSPHelper.getString(SP_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            // A random UUID without its four dashes, so 32 hex characters; it is written back at
            // once so later calls read the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            MFSPHelper.setString(SP_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Height of the navigation bar, 0 when the system declares none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's dimension by name; getIdentifier returns 0 when no such resource
        // exists, which maps to 0 here.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A phone counts as rooted when its build is signed with test keys or an su binary is present.
     */
    public static boolean isDeviceRooted() {
        // Build.TAGS can be null, hence the check before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否开启了模拟位置
     */
    @SuppressWarnings("deprecation")
    public static boolean isVirtualPosition() {
        String mock = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION);
        // A setting of "1" gives true, while "0", null or "" give false.
        return !TextUtils.isEmpty(mock) && !"0".equals(mock);
    }

    public static boolean isHWPhone() {
        // Matches either a Huawei manufacturer or an Honor brand, both compared ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        // Build.DISPLAY can be null; otherwise it is matched case-insensitively as a substring.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
