/*
 * Helpers for room ids and reminder labels: a meeting id is a room id with a two-character prefix
 * added, and subRoomId strips the first two characters again.
 */
package com.jallaza.meeting2.util;

import android.content.Context;
import android.text.TextUtils;

import com.jallaza.meeting2.R;

public class MeetingUtils {
    private static final String ROOM_ID_PREFIX = "00";
    /**
     * Reminder offsets in minutes, up to one day (1440) and one week (10080); entry i matches
     * entry i + 1 of meeting_alerts.
     */
    public static final int[] MEETINGDAYMINUTES = {0, 5, 15, 30, 60, 24*60, 24*60*7};

    public static String getMeetingId(String roomId) {
        return ROOM_ID_PREFIX + roomId;
    }

    public static String subRoomId(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            // Expects at least two characters and removes exactly as many as getMeetingId adds.
            return roomId.substring(2);
        }
        return "";
    }

    public static String getRemindStr(Context context, int minute) {
        String remindStr = "";
        for (int i = 0; i < MEETINGDAYMINUTES.length; i++) {
            if (minute == MEETINGDAYMINUTES[i]) {
                // The string array is read one position further on; a minute not in the table
                // returns the empty string.
                remindStr = context.getResources().getStringArray(R.array.meeting_alerts)[i + 1];
                break;
            }
        }
        return  remindStr;
    }
}
