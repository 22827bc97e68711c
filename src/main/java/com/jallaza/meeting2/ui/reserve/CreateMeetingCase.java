/*
 * Converts between reminder labels and minute counts, and sends the meeting-creation request.
 * getMinutes reads a localized label into minutes by testing it against string resources in a
 * fixed order. convertMinute goes the other way, using the largest of week, day, hour or minute
 * that divides the value evenly. createSkypeCalenda builds the service and returns its observable,
 * set to run on the IO scheduler and deliver on the main thread.
 */
package com.jallaza.meeting2.ui.reserve;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jallaza.meeting2.R;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;

public class CreateMeetingCase {

    /**
     * Unit sizes in minutes: 1440 for a day, 60 for an hour and 10080 for a week.
     */
    private static final int DAY = 24 * 60;
    private static final int HOUR = 60;
    private static final int WEEK = 7 * DAY;

    /**
     * 解析分钟数，语言
     */
    public int getMinutes(Context context, String time) {
        // Checks run in this order and the first match wins; the no-reminder label gives -1, and
        // an unmatched label falls through to 0, the same value as the before-start label.
        if (time.equals(context.getString(R.string.no_remind))) {
            return -1;
        } else if (time.endsWith(context.getString(R.string.minutes))) {
            // split treats the resource text as a regular expression; the part before it must
            // parse as an integer, so 15 followed by the minutes text gives 15.
            String[] split = time.split(context.getString(R.string.minutes));
            return Integer.parseInt(split[0]);
        } else if (context.getString(R.string.before_start).equals(time)) {
            return 0;
        } else if (time.endsWith(context.getString(R.string.hours))) {
            String[] split = time.split(context.getString(R.string.hours));
            return Integer.parseInt(split[0]) * HOUR;
        } else if (time.endsWith(context.getString(R.string.days))) {
            String[] split = time.split(context.getString(R.string.days));
            // Days are parsed as a decimal, so a fractional count works: 0.5 days gives 720
            // minutes, and intValue drops any fraction of a minute.
            Double minutes = (Double.parseDouble(split[0])) * 60 * 24;
            return minutes.intValue();
        } else if (time.endsWith(context.getString(R.string.before_week))) {
            String[] split = time.split(context.getString(R.string.before_week));
            // One week gives 1 × 60 × 24 × 7 = 10080 minutes.
            return Integer.parseInt(split[0]) * 60 * 24 * 7;
        }
        return 0;
    }

    /**
     * 转换对应数字，语言
     *
     * @param time
     */
    public String convertMinute(Context context, int time) {
        /*获取系统国家语言*/
        Resources sysResources = context.getResources();
        Configuration sysConfiguration = sysResources.getConfiguration();
        // Built from the language alone, so equals(Locale.ENGLISH) is true for any English variant
        // such as en_US, whose country is dropped here.
        Locale local = new Locale(sysConfiguration.locale.getLanguage());

        if (time == 0) {
            if (local.equals(Locale.ENGLISH)) {
                return time + " minute";
            } else {
                return time + context.getResources().getString(R.string.minute);
            }
        } else if (time % WEEK == 0) {
            int week = time / WEEK;
            if (week > 1) {
                return week + context.getResources().getString(R.string.week);
            } else {
                // The English singular form is used only for a value of 1 under an English locale.
                // Other cases use the resource string.
                if (local.equals(Locale.ENGLISH)) {
                    return week + " week";
                } else {
                    return week + context.getResources().getString(R.string.week);
                }
            }
        } else if (time % DAY == 0) {
            int day = time / DAY;
            if (day > 1) {
                return day + context.getResources().getString(R.string.day);
            } else {
                if (local.equals(Locale.ENGLISH)) {
                    return day + " day";
                } else {
                    return day + context.getResources().getString(R.string.day);
                }
            }
        } else if (time % HOUR == 0) {
            int hour = time / HOUR;
            if (hour > 1) {
                return hour + context.getResources().getString(R.string.hour);
            } else {
                if (local.equals(Locale.ENGLISH)) {
                    return hour + " hour";
                } else {
                    return hour + context.getResources().getString(R.string.hour);
                }
            }
        } else {
            if (time > 1) {
                return time + context.getResources().getString(R.string.minute);
            } else {
                if (local.equals(Locale.ENGLISH)) {
                    return time + " minute";
                } else {
                    return time + context.getResources().getString(R.string.minute);
                }
            }
        }
    }

    /**
     * 网络请求
     */
    public Observable<BaseResponse> createSkypeCalenda(Map<String, Object> map) {
        CreateMeetingService service = ServiceFactory.create(CreateMeetingService.class);
        Observable<BaseResponse> observable = service.createSkypeCalenda(map);
        // Work is subscribed on the IO scheduler and results are observed on the Android main
        // thread, so observers can update views directly.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
