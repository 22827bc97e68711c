/*
 * Contract to scroll to today, attach a ScheduleCalback and switch the shared-calendar member.
 */
package com.ixvenor.eop.module.schedule.helper;

public interface ScheduleHelper {
    void scrollToToday();

    void setScheduleCallback(ScheduleCalback calback);

    void switchShareCalendarMember();
}
