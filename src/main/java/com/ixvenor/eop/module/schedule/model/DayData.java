/*
 * Plain mutable holder for one day cell (a long time value, day-number and weekday labels, a view
 * id and three flags), exposed only through getters and setters that store values without any
 * checks.
 */
package com.ixvenor.eop.module.schedule.model;

public class DayData {
    private long time ;
    private boolean isToady;
    private String dayNum;
    private String weekDay;
    private int viewId;
    /**
     * isReceived and isHasSchedule start false explicitly, and isToady starts false through the
     * Java default, so a fresh instance has every flag off.
     */
    private boolean isReceived = false;
    private boolean isHasSchedule = false;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isToady() {
        return isToady;
    }

    public void setToady(boolean toady) {
        isToady = toady;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean received) {
        isReceived = received;
    }

    public boolean isHasSchedule() {
        return isHasSchedule;
    }

    public void setHasSchedule(boolean hasSchedule) {
        isHasSchedule = hasSchedule;
    }
}
