package com.ixvenor.eop.module.schedule.model;

/**
 * A day that has schedules, marked in the month view; month is 1-based. Equal days are equal beans, so a set
 * holds each day once.
 */
public class DateIndictorBean {
    private int year;
    private int month;
    private int day;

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

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateIndictorBean)) return false;
        DateIndictorBean other = (DateIndictorBean) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }
}
