/*
 * Contract between the home calendar screen and its presenter. The presenter loads a month's
 * meetings from local storage or the server, parses them, and reports the per-day counts and the
 * selected day's meetings back through CalendarView.
 */
package com.briroza.platform.calendar.module.homecalender.presenter;

import android.content.Context;

import com.briroza.platform.calendar.calendar.model.CalendarDate;
import com.briroza.platform.calendar.mo.MeetingMo;

import java.util.HashMap;
import java.util.List;

public interface CalendarPresenter {

    /**
     * 获取本地存储的日程提醒
     * @param currentDate
     */
    void getLocalCalendarData(CalendarDate currentDate);

    /**
     * 从服务端拉取日程提醒
     * @param currentDate
     */
    void getRequestCalendarData(CalendarDate currentDate);

    /**
     * 解析返回的结果
     * @param response
     */
    void resolveResponse(String response,CalendarDate currentDate);

    void getMarkData();

    void setCurrentData(CalendarDate date);

    void getCurrentDateMeeting();

    void destroy();

    /**
     * Callbacks the presenter makes on the screen; setMarkData receives meeting counts keyed by
     * date text.
     */
    interface CalendarView{

        Context getViewContext();
        void initCalendarDate();
        void initSelectListener();
        void setMarkData(HashMap<String, Integer> markData);
        void updateTitle(CalendarDate calendarDate);
        void notifyData(List<MeetingMo> calendarMos);
        void showProgress();
        void dismissProgress();
    }
}
