/*
 * Stand-in for the calendar library's CalendarLayout2: a CalendarLayout whose content view tells it whether
 * its list is scrolled to the top.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;

public class CalendarLayout2 extends CalendarLayout {

    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    public CalendarLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
