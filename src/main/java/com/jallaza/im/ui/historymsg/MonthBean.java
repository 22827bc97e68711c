package com.jallaza.im.ui.historymsg;

import java.util.List;

/**
 * One month card of the history date picker: its year, month (1-based) and the day cells of its
 * grid, leading and trailing days of the neighbour months included.
 */
public class MonthBean {
    private int year;
    private int month;
    private List<Calendar> dayItems;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<Calendar> getDayItems() {
        return dayItems;
    }

    public void setDayItems(List<Calendar> dayItems) {
        this.dayItems = dayItems;
    }
}
