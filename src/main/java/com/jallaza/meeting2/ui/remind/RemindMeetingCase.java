/*
 * Builds the 25 reminder choices for a meeting, in a fixed order: no reminder, at start, then
 * minutes, hours, days and weeks. Each timed label is a number joined to a localized unit string.
 */
package com.jallaza.meeting2.ui.remind;

import android.content.Context;

import com.jallaza.meeting2.R;

public class RemindMeetingCase {

    public String[] getRemindArrays(Context context) {
        // Java string concatenation prints ints as written but the double .5 as "0.5", so the
        // half-day entry reads "0.5" plus the days text. That entry sits between 11 hours and 18
        // hours.
        return new String[]{
                context.getString(R.string.no_remind),
                context.getString(R.string.before_start),
                5 + context.getString(R.string.minutes),
                10 + context.getString(R.string.minutes),
                15 + context.getString(R.string.minutes),
                30 + context.getString(R.string.minutes),
                1 + context.getString(R.string.hours),
                2 + context.getString(R.string.hours),
                3 + context.getString(R.string.hours),
                4 + context.getString(R.string.hours),
                5 + context.getString(R.string.hours),
                6 + context.getString(R.string.hours),
                7 + context.getString(R.string.hours),
                8 + context.getString(R.string.hours),
                9 + context.getString(R.string.hours),
                10 + context.getString(R.string.hours),
                11 + context.getString(R.string.hours),
                .5 + context.getString(R.string.days),
                18 + context.getString(R.string.hours),
                1 + context.getString(R.string.days),
                2 + context.getString(R.string.days),
                3 + context.getString(R.string.days),
                4 + context.getString(R.string.days),
                1 + context.getString(R.string.before_week),
                2 + context.getString(R.string.before_week)
        };
    }
}
