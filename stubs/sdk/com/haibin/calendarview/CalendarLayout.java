/*
 * Stand-in for com.haibin:calendarview's CalendarLayout: holds a CalendarView and the content under it;
 * shrink() shows the CalendarView's week row, expand() its month grid.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public interface ExpandListener {
        void onExpandChange(boolean isExpand);
    }

    private ExpandListener mExpandListener;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) return (CalendarView) child;
        }
        return null;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view != null && view.isMonthMode();
    }

    public boolean expand() {
        return change(true);
    }

    public boolean shrink() {
        return change(false);
    }

    /**
     * The mode switches at once, whereas the library animates the content view between the two
     * heights.
     */
    private boolean change(boolean expand) {
        CalendarView view = calendarView();
        if (view == null || view.isMonthMode() == expand) return false;
        view.setMonthMode(expand);
        if (view.isMonthMode() != expand) return false;
        if (mExpandListener != null) mExpandListener.onExpandChange(expand);
        return true;
    }

    public void setExpandListener(ExpandListener listener) {
        mExpandListener = listener;
    }
}
