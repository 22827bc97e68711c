/*
 * Builds the ongoing-meeting notification: tapping it opens the Intent from
 * MeetingActivity.getInMeetingIntent through a PendingIntent. Its title and text are fixed
 * strings, not resources.
 */
package com.jallaza.meeting2.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.ui.play.MeetingActivity;

public class NotificationUtil {

    public static Notification getMeetingNotification(Context context){
        Intent intent = MeetingActivity.getInMeetingIntent(context);
        // Request code 0 and no flags, so repeated calls with an equal Intent resolve to the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_geely)
                .setContentTitle("会议")
                .setContentText("正在会议中，点击进入会议")
                .setContentIntent(pendingIntent);
        return builder.build();
    }
}
