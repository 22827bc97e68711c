/*
 * Stand-in for the calendar library's CalendarView2: here only the page listeners CalendarView takes, a month
 * page (its position and the days it shows) and a week page shown in a WeekView and a WeekView2.
 */
package com.haibin.calendarview;

import java.util.List;

public final class CalendarView2 {
    private CalendarView2() {
    }

    public interface OnMonthViewChangeListener {
        void onMonthViewChange(int position, List<Calendar> days);
    }

    public interface OnWeekViewChangeListener {
        void onWeekViewChange(WeekView weekView, WeekView2 weekView2);
    }
}
