package com.briroza.platform.framework.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.briroza.platform.common.R;
import com.briroza.platform.framework.function.Action;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

/**
 * Hands the app's download address to the browser, which downloads the new package.
 */
public class EOPManager {
    private static final String TAG = "EOPManager";

    private EOPManager() {
    }

    public static void downloadAPP(Context context, String url) {
        downloadAPP(context, url, null);
    }

    /**
     * onCancel runs when the download cannot start (no address, no browser), so the caller goes
     * on as if the upgrade were declined.
     */
    public static void downloadAPP(Context context, String url, Action onCancel) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, context.getString(R.string.framework_download_no_url));
            if (onCancel != null) {
                onCancel.run();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            XLog.e(TAG, e);
            ToastUtils.showToast(context, context.getString(R.string.framework_download_no_browser));
            if (onCancel != null) {
                onCancel.run();
            }
        }
    }
}
