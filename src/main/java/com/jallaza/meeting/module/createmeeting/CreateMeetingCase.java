/*
 * Converts reminder labels to minute counts and back, builds the JSON body for a create-meeting
 * request, and reads the server's reply. getMinutes and convertMinute are inverses over the
 * reminder labels: a label becomes minutes, and minutes become a label in the largest unit that
 * divides evenly. The presenter stores the minutes from getMinutes, passes them into getJsonObj on
 * confirm, and hands the raw response text to doResolve. The class keeps no per-call state.
 */
package com.jallaza.meeting.module.createmeeting;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jallaza.meeting.R;
import com.jallaza.meeting.util.MeetingUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class CreateMeetingCase {
    /**
     * DAY, HOUR and WEEK are minute counts: 60, 1440 and 10080.
     */
    private static final int DAY = 24 * 60;
    private static final int HOUR = 60;
    private static final int WEEK = DAY * 7;
    private static final long ONE_DAY_MILLISECOND=24*60*60*1000;
    private final String tag = "tag";

    /**
     * Each branch matches a resource suffix, splits the label on it and scales the number to
     * minutes, for example "2"+hours gives 120. The no_remind label returns -1, which callers
     * treat as "reminder off", while before_start and any unmatched text return 0. Days are parsed
     * as a double so "0.5"+days gives 720. A prefix that isn't a number makes the parse throw
     * NumberFormatException.
     */
    public int getMinutes(Context context, String remindTime){
        Integer integer;
        if (remindTime.equals(context.getString(R.string.no_remind))){
            integer = -1;
        }else if (remindTime.endsWith(context.getString(R.string.minutes))){
            integer = Integer.parseInt(remindTime.split(context.getString(R.string.minutes))[0]);
        }else if (context.getString(R.string.before_start).equals(remindTime)){
            integer = 0;
        }else if (remindTime.endsWith(context.getString(R.string.hours))){
            integer = Integer.parseInt(remindTime.split(context.getString(R.string.hours))[0]) * HOUR;
        }else if (remindTime.endsWith(context.getString(R.string.days))){
            double dValue = Double.parseDouble(remindTime.split(context.getString(R.string.days))[0]) * HOUR * 24;
            integer =  Double.valueOf(dValue).intValue();
        }else if (remindTime.endsWith(context.getString(R.string.before_week))){
            integer = Integer.parseInt(remindTime.split(context.getString(R.string.before_week))[0]) * HOUR * 24 * 7;
        }else{
            integer = 0;
        }

        return integer;
    }

    /**
     * 分钟转换为显示文本
     */
    public String convertMinute(Context context, int minutes){
        // The unit is chosen from largest to smallest, for example 1440 gives "1"+day, 720 gives
        // "12"+hour because 720 % 1440 != 0, and 90 gives "90"+minute. English text uses a literal
        // singular word only when the count is 0 or 1; otherwise the resource string is appended.
        // The Locale is rebuilt from the language alone, so a regional English locale still equals
        // Locale.ENGLISH.
        String remindTime = null;
        Locale  locale = new Locale(context.getResources().getConfiguration().locale.getLanguage());
        if (minutes == 0){
            remindTime =  locale.equals(Locale.ENGLISH) ? minutes+ " minute" : minutes + context.getResources().getString(R.string.minute);
        }else {
            if (minutes % WEEK == 0 ){
                remindTime = (minutes/WEEK <= 1 && locale.equals(Locale.ENGLISH)) ? minutes/WEEK + " week" : minutes/WEEK + context.getResources().getString(R.string.week);
            }else if (minutes % DAY == 0){
                remindTime = (minutes/DAY <= 1 && locale.equals(Locale.ENGLISH)) ? minutes/DAY + " day" : minutes/DAY + context.getResources().getString(R.string.day);
            }else if (minutes % HOUR == 0){
                remindTime = (minutes/HOUR <= 1 && locale.equals(Locale.ENGLISH)) ? minutes/HOUR + " hour" : minutes/HOUR + context.getResources().getString(R.string.hour);
            }else {
                remindTime = (minutes <= 1 && locale.equals(Locale.ENGLISH)) ? minutes + " minute" : minutes + context.getResources().getString(R.string.minute);
            }
        }
        return remindTime;
    }

    /**
     * Builds a fastjson object; loginName comes from the current user's info, and location is
     * always sent empty.
     */
    public JSONObject getJsonObj(long startDate, long endDate, boolean isRemindset, Integer minute, boolean isAllDay, String subject, String body, List<String> attendees) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginName", MeetingUtil.getUserInfo().getEmpAdname());
        jsonObject.put("startDate", startDate);
        jsonObject.put("endDate", endDate);
        jsonObject.put("isRemindset", isRemindset);
        jsonObject.put("minute", minute);
        jsonObject.put("isAllDay",isAllDay);
        jsonObject.put("subject", subject);
        jsonObject.put("body", body);
        jsonObject.put("location", "");
        jsonObject.put("attendees", attendees);
        return jsonObject;
    }
    /**
     * A body that fails to parse, or that has no boolean "result", counts as failure.
     */
    public boolean doResolve(String response) {
        org.json.JSONObject jsonObject = null;
        try {
            jsonObject = new org.json.JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.optBoolean("result") : false;

    }
}
