/*
 * Builds the list of reminder labels from string resources, each made by joining a number to a
 * localized unit word with no separator. The array starts with the no-reminder and at-start
 * entries, then 23 timed entries in rising order, 25 in all. A new array is built on each call,
 * and a tapped row's position indexes into it.
 */
package com.jallaza.meeting.module.remind;

import android.content.Context;

import com.jallaza.meeting.R;

public class RemindMeetingCase {
    public String[] getRemindArrays(Context context){
        // The label text itself serves as the result value, so it depends on the device locale;
        // for example, the third entry is "5" followed by the minutes string.
        String[] mDatas = {context.getString(R.string.no_remind), context.getString(R.string.before_start), "5"+context.getString(R.string.minutes), "10"+context.getString(R.string.minutes), "15"+context.getString(R.string.minutes), "30"+context.getString(R.string.minutes)
               , "1"+context.getString(R.string.hours), "2"+context.getString(R.string.hours), "3"+context.getString(R.string.hours), "4"+context.getString(R.string.hours), "5"+context.getString(R.string.hours), "6"+context.getString(R.string.hours)
               ,"7"+context.getString(R.string.hours),"8"+context.getString(R.string.hours), "9"+context.getString(R.string.hours), "10"+context.getString(R.string.hours), "11"+context.getString(R.string.hours), "0.5"+context.getString(R.string.days)
               ,"18"+context.getString(R.string.hours), "1"+context.getString(R.string.days), "2"+context.getString(R.string.days), "3"+context.getString(R.string.days), "4"+context.getString(R.string.days)
               ,"1"+context.getString(R.string.before_week), "2"+context.getString(R.string.before_week)};
        return mDatas;
    }
}
