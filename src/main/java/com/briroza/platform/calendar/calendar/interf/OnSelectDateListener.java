/*
 * Callbacks for a chosen CalendarDate and for moving to another month by offset.
 */
package com.briroza.platform.calendar.calendar.interf;

import com.briroza.platform.calendar.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate calendarDate);

    void onSelectOtherMonth(int offset);
}
