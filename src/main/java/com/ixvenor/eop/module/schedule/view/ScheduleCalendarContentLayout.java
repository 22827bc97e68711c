package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.haibin.calendarview.CalendarLayout2;

/**
 * Lets the calendar layout check whether its content list is scrolled to the top, which it uses
 * when deciding how to handle scroll gestures. The list is found after inflation as the first
 * RecyclerView among the direct children.
 */
public class ScheduleCalendarContentLayout extends ConstraintLayout implements CalendarLayout2.CalendarScrollView {

    private RecyclerView mRecyclerView;

    public ScheduleCalendarContentLayout(Context context) {
        this(context,null);
    }

    public ScheduleCalendarContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScheduleCalendarContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isScrollToTop() {
        // Returns false when no RecyclerView was found, and returns true only at a scroll offset
        // of 0.
        return mRecyclerView != null && mRecyclerView.computeVerticalScrollOffset() == 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only direct children are searched; a RecyclerView nested inside another child is never
        // found.
        int num = getChildCount();
        for (int i = 0; i < num; i++){
            View childView = getChildAt(i);
            if(childView instanceof RecyclerView){
                mRecyclerView = (RecyclerView)childView;
                break;
            }
        }
    }
}
