package com.briroza.platform.calendar.calendar.component;

/**
 * Display settings of the calendar pages.
 */
public class CalendarAttr {

    public enum CalendayType {
        MONTH
    }
}
