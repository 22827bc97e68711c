/*
 * Static helpers a screen calls before work that needs storage or a network. One tells the user by
 * toast when external storage is not mounted, one reports whether an active connection exists, and
 * one offers a dialog that leads to the system's wireless settings. The class keeps no state, so
 * the calls can come in any order.
 */
package com.briroza.platform.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.briroza.platform.common.R;

/**
 * Storage and network checks for a screen.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /** Tells the user when no external storage is mounted. */
    public static void checkMemoryCard(Activity activity) {
        // Any state other than MEDIA_MOUNTED counts as no card, including a read-only mount.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showToast(activity, activity.getString(R.string.framework_no_sd_card));
        }
    }

    public static boolean hasNetWorkConection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When getSystemService gives null, or there is no active network, the method returns
        // false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Asks whether to open the system's wireless settings. */
    public static void openWirelessSet(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.framework_network_title)
                .setMessage(R.string.framework_network_message)
                .setPositiveButton(R.string.framework_network_setting,
                        (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton(R.string.framework_cancel, null)
                .show();
    }
}
