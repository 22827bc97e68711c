/*
 * Callback that receives a chosen year, month and day and supplies the selected shared-calendar
 * member.
 */
package com.ixvenor.eop.module.schedule.helper;

import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;

public interface ScheduleCalback {
    void onDateChange(int selectedYear,int selectedMonth,int selectedDay);

    ShareCalendarGroup.ShareCalendarMember getSelectedMember();
}
