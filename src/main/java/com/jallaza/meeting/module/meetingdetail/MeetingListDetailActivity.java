package com.jallaza.meeting.module.meetingdetail;

import android.content.Context;
import android.content.Intent;

import com.jallaza.meeting2.ui.detail.MeetingDetailActivity;

/**
 * The old module's name for the booked meeting's detail screen; it is the running detail screen,
 * opened with the meeting's "uniqueId" extra.
 */
public class MeetingListDetailActivity extends MeetingDetailActivity {

    public static void start(Context context, String uniqueId) {
        Intent intent = new Intent(context, MeetingListDetailActivity.class);
        intent.putExtra("uniqueId", uniqueId);
        context.startActivity(intent);
    }
}
