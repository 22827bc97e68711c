/*
 * Started by start() and ended by stop(). Each start command calls startForeground again with the
 * same notification id, so repeated starts replace one notification rather than adding more.
 * START_NOT_STICKY keeps the system from restarting the service after killing it, and onDestroy
 * removes the notification.
 */
package com.jallaza.meeting2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jallaza.meeting2.util.NotificationUtil;

/**
 * Keeps the app in the foreground while a meeting runs, with the notification that leads back into
 * the meeting.
 */
public class MeetingService extends Service {

    private static final int NOTIFICATION_ID = 10010;

    public static void start(Context context) {
        context.startService(new Intent(context, MeetingService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MeetingService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, NotificationUtil.getMeetingNotification(this));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
