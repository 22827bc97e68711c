/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
 * Registration binds the account alias to a device token made here (there is no push service to
 * reach); the activity calls keep which screen is in front, as the SDK does for its click reports.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    private static String sAccount;
    private static String sToken;
    private static String sFrontActivity;

    public static synchronized void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (account == null || account.isEmpty()) {
            if (callback != null) callback.onFail(null, -1, "empty account");
            return;
        }
        sAccount = account;
        if (sToken == null) {
            sToken = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) callback.onSuccess(sToken, 0);
    }

    public static synchronized String getAccount() {
        return sAccount;
    }

    public static synchronized String getToken() {
        return sToken;
    }

    public static synchronized void onActivityStarted(Activity activity) {
        sFrontActivity = activity.getClass().getName();
    }

    public static synchronized void onActivityStoped(Activity activity) {
        if (activity.getClass().getName().equals(sFrontActivity)) {
            sFrontActivity = null;
        }
    }

    /** The screen in front, as last reported, or null. */
    public static synchronized String getFrontActivity() {
        return sFrontActivity;
    }
}
