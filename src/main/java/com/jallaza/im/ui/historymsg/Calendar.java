/*
 * Value object for one day of a date grid, with flags for month membership and today and a scheme
 * marker and colour. Equality and hash use only year, month and day. Two cells for the same date
 * therefore match whatever their flags, which lets a day be found by date in lists or sets.
 */
package com.jallaza.im.ui.historymsg;

/**
 * One day cell of the history date picker (month 1-based). Two days are equal when year, month
 * and day are; a scheme marks a day that has messages.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private boolean scheme;
    private int schemeColor;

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

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isScheme() {
        return scheme;
    }

    public void setScheme(boolean scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and returns false.
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Distinct for real dates, because day is below 32 and month below 13, so the fields pack
        // without overlap. Year 10, month 3, day 5 gives (130 + 3) * 32 + 5 = 4261.
        return (year * 13 + month) * 32 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
