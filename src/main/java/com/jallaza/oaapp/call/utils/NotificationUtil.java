/*
 * Builds the ongoing-call notification and can fire the same intent directly; both paths open
 * Call2Activity's recover intent.
 */
package com.jallaza.oaapp.call.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.present.Call2Activity;
import com.briroza.platform.framework.utils.XLog;

public class NotificationUtil {
    private final static String TAG = "NotificationUtil";

    public static Notification getCallNotification(Context context) {
        // Both methods use request code 0 and flags 0 for the same intent. Android therefore
        // returns an already existing matching PendingIntent unchanged rather than updating its
        // extras.
        PendingIntent recoverIntent = PendingIntent.getActivity(context, 0,
                Call2Activity.getRecoverIntent(context), 0);
        // The title is set to an empty string; tapping the notification sends recoverIntent.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("")
                .setContentText("\u901a\u8bdd\u4e2d\uff0c\u8f7b\u51fb\u4ee5\u7ee7\u7eed")
                .setContentIntent(recoverIntent)
                .build();
    }

    public static void sendCall(Context context) {
        PendingIntent recoverIntent = PendingIntent.getActivity(context, 0,
                Call2Activity.getRecoverIntent(context), 0);
        try {
            // Opens the call screen immediately. If the PendingIntent has been cancelled, the
            // error is only logged and nothing is shown.
            recoverIntent.send();
        } catch (PendingIntent.CanceledException e) {
            XLog.e(TAG, e);
        }
    }

}
