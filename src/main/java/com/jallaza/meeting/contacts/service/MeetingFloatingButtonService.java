/*
 * Android started service whose lifetime controls the shared floating button: onCreate shows it
 * and wires a tap to open MeetingActivity, and onDestroy removes it. start and stop send explicit
 * intents for this class, and isShow reads the button's static flag. onCreate runs once per
 * service instance, so calling start again while it runs does not re-show a button that a tap has
 * hidden.
 */
package com.jallaza.meeting.contacts.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;

import com.jallaza.meeting.contacts.weight.MeetingFloatingButton;
import com.jallaza.meeting.gmeeting.ui.MeetingActivity;
import com.briroza.platform.framework.utils.XLog;

public class MeetingFloatingButtonService extends Service {
    private String TAG = getClass().getSimpleName();
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MeetingFloatingButtonService.class);
        intent.setAction("MeetingFloatingButtonService");
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, MeetingFloatingButtonService.class);
        intent.setAction("MeetingFloatingButtonService");
        context.stopService(intent);
    }

    public static boolean isShow() {
        return MeetingFloatingButton.isShow();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MeetingFloatingButton.getInstance().show();
        MeetingFloatingButton.getInstance().setOnFloatingButtonClickListener(new MeetingFloatingButton.OnFloatingButtonClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MeetingFloatingButtonService.this, MeetingActivity.class);
                // Needed because the activity is launched from a service context rather than from
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The tap hides the button, but the service keeps running until stop is called.
                MeetingFloatingButton.getInstance().dismiss();
                XLog.e(TAG,"OnFloatingButtonClickListener");
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        MeetingFloatingButton.getInstance().dismiss();
    }
}
