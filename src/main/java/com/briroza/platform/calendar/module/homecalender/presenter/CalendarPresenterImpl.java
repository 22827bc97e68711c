/*
 * Implements the presenter over a per-user SQLite cache and an HTTP endpoint. Both load paths key
 * a month by "yyyy MM" text and pass the raw JSON to resolveResponse. resolveResponse stores the
 * parsed month in requestMeetingMos and then refreshes the day marks and the selected day's list.
 * calendarDate holds the selected day and must be set by a load call or by setCurrentData before
 * getCurrentDateMeeting runs. A year-month request tag lets a newer request or destroy cancel the
 * pending one.
 */
package com.briroza.platform.calendar.module.homecalender.presenter;

import android.text.TextUtils;

import com.briroza.platform.calendar.calendar.model.CalendarDate;
import com.briroza.platform.calendar.mo.MeetingMo;
import com.briroza.platform.calendar.module.homecalender.domain.CalenderCase;
import com.briroza.platform.calendar.util.CalendarDBManager;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.OkHttpUtils;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarPresenterImpl implements CalendarPresenter{
    private final static String TAG = "CalendarPresenterImpl";
    private CalendarView mView;
    private CalenderCase mCase;
    /**
     * Cache key format: a Calendar in the third month of a year formats as the four-digit year, a
     * space and "03".
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM");
    private CalendarDBManager calendarDBManager;
    private List<MeetingMo> requestMeetingMos;
    /**
     * Empty until the first server request, so that request's cancelTag call uses "".
     */
    private String tag = "";
    private CalendarDate calendarDate;//当前日历条件

    public CalendarPresenterImpl(CalendarView view, String displayName){
        mView = view;
        calendarDBManager = new CalendarDBManager(mView.getViewContext(), displayName);
        mCase = new CalenderCase();
    }

    @Override
    public void getLocalCalendarData(CalendarDate currentDate) {
        calendarDate = currentDate;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, currentDate.getYear());
        // CalendarDate months are 1-based while Calendar.MONTH is 0-based, so month 3 maps to
        // index 2.
        calendar.set(Calendar.MONTH, currentDate.getMonth() - 1);
        // Only the year, month and day are set and the time of day is left as is, which is
        // harmless because only "yyyy MM" is formatted.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        String dateString = simpleDateFormat.format(calendar.getTime());
        String response = calendarDBManager.getResponse(dateString);

        // When nothing is cached for the month, the previous meetings and the view are left
        // unchanged.
        if (!TextUtils.isEmpty(response)){
            resolveResponse(response,currentDate);
        }
    }

    @Override
    public void getRequestCalendarData(final CalendarDate currentDate) {

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, currentDate.getYear());
        calendar.set(Calendar.MONTH, currentDate.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The time fields are cleared so that startDate is the first millisecond of the month.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // getJsonObj moves calendar to the month's last millisecond; it stays within the same
        // month, so the cache key later formatted from it is unchanged.
        JSONObject jsonObject = mCase.getJsonObj(calendar);
        // Cancels any request still pending under the previous tag before it is replaced.
        OkHttpUtils.getInstance().cancelTag(tag);
        tag = currentDate.getYear() + "-" + currentDate.getMonth();
        calendarDate = currentDate;

        HttpManager.postJsonWithTokenAddTag(CommConstants.URL_EOP_API + "r/sys/calendar/getCalendarViewNew", jsonObject.toString(),
                tag, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure only the progress indicator is hidden, and any data already shown
                // stays.
                mView.dismissProgress();
            }

            @Override
            public void onResponse(String response) throws JSONException {
                mView.dismissProgress();
                XLog.e(TAG, "+++++++++++++++++++++calender.response++" + response);

                // The reply is cached before parsing, even when it is empty or reports failure,
                // and it replaces the month's earlier entry.
                calendarDBManager.add(simpleDateFormat.format(calendar.getTime()), response);

                if (!TextUtils.isEmpty(response)){
                    resolveResponse(response,currentDate);
                }
            }
        });
    }

    @Override
    public void resolveResponse(String response,CalendarDate currentDate) {

        // Replaces the whole month's list; the day marks and the day list below both read from it.
        requestMeetingMos = mCase.doResolve(response,currentDate);

        getMarkData();
        getCurrentDateMeeting();
    }

    @Override
    public void getMarkData() {
        HashMap<String, Integer> markData = new HashMap<>();
        if (requestMeetingMos != null){
            for (MeetingMo meetingMo : requestMeetingMos) {
                // Parsing drops leading zeros, so day "07" in month "03" is keyed as "...-3-7" and
                // the keys stay consistent whether or not the server pads its numbers.
                String date = Integer.valueOf(meetingMo.getYear()) + "-" + Integer.valueOf(meetingMo.getMonth())
                        + "-" + Integer.valueOf(meetingMo.getDay());
                if(markData.containsKey(date)){
                    int count = markData.get(date);
                    markData.put(date, count + 1);
                } else {
                    markData.put(date,1);
                }
            }
        }

        mView.setMarkData(markData);
    }

    @Override
    public void setCurrentData(CalendarDate date) {
        calendarDate = date;
    }

    @Override
    public void getCurrentDateMeeting() {
        List<MeetingMo> meetingMoList = new ArrayList<>();
        if (requestMeetingMos != null) {
            for (MeetingMo mo : requestMeetingMos) {
                if (equalDate(mo, calendarDate.getDay(), calendarDate.getMonth(), calendarDate.getYear())) {
                    meetingMoList.add(mo);
                }
            }
        }

        mView.notifyData(meetingMoList);
    }

    @Override
    public void destroy() {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    private boolean equalDate(MeetingMo mo, int curDay, int curMonth, int curYear) {
        // Fields are parsed and unboxed, so the == tests compare values; a non-numeric field
        // throws NumberFormatException.
        return Integer.valueOf(mo.getDay()) == curDay && Integer.valueOf(mo.getMonth()) == curMonth && Integer.valueOf(mo.getYear()) == curYear;
    }
}
