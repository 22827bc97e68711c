/*
 * Day cell states: current, past or next month, or selected.
 */
package com.briroza.platform.calendar.calendar.component;

public enum State {

    CURRENT_MONTH,

    PAST_MONTH,

    NEXT_MONTH,

    SELECT
}
