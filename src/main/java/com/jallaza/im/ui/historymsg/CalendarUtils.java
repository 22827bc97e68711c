package com.jallaza.im.ui.historymsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Date sums of the history month grid. Months are 1-based; weekStart is 1 for Sunday, 2 for
 * Monday, 7 for Saturday (the java.util.Calendar day-of-week numbers).
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * The field of date that formatStr picks ("yyyy", "MM", "dd"), as a number.
     */
    public static int getDate(String formatStr, Date date) {
        return Integer.parseInt(new SimpleDateFormat(formatStr).format(date));
    }

    public static int getMonthDaysCount(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * How many days of the previous month fill the first row before the 1st.
     */
    public static int getMonthViewStartDiff(int year, int month, int weekStart) {
        return (dayOfWeek(year, month, 1) - weekStart + 7) % 7;
    }

    /**
     * How many days of the next month fill the last row after the month's last day.
     */
    public static int getMonthEndDiff(int year, int month, int weekStart) {
        int last = dayOfWeek(year, month, getMonthDaysCount(year, month));
        return 6 - (last - weekStart + 7) % 7;
    }

    /**
     * The cells of a month grid: the leading days of the previous month, the month's own days
     * (current month, today marked from currentDate) and the trailing days of the next month.
     */
    public static List<Calendar> initCalendarForMonthView(int year, int month, Calendar currentDate, int weekStart) {
        int preDiff = getMonthViewStartDiff(year, month, weekStart);
        int count = preDiff + getMonthDaysCount(year, month) + getMonthEndDiff(year, month, weekStart);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -preDiff);
        List<Calendar> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            day.setCurrentDay(day.equals(currentDate));
            items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    private static int dayOfWeek(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(java.util.Calendar.DAY_OF_WEEK);
    }
}
