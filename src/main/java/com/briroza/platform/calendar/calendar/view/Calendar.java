/*
 * Builds a grid of Day cells for the month of seedDate and hands each cell to the IDayRenderer at
 * its own spot. update fills days from seedDate and from the adapter's shared selected date, and
 * onDraw only paints what update built. A short tap becomes onClickDate, which saves the tapped
 * date, refreshes through the adapter listener and reports to the select listener.
 */
package com.briroza.platform.calendar.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.briroza.platform.calendar.calendar.Const;
import com.briroza.platform.calendar.calendar.component.CalendarViewAdapter;
import com.briroza.platform.calendar.calendar.component.State;
import com.briroza.platform.calendar.calendar.interf.IDayRenderer;
import com.briroza.platform.calendar.calendar.interf.OnAdapterSelectListener;
import com.briroza.platform.calendar.calendar.interf.OnSelectDateListener;
import com.briroza.platform.calendar.calendar.model.CalendarDate;

/**
 * One month page: a 6 x 7 grid of days starting on Sunday, drawn by the day renderer. A tap on a
 * day of this month selects it; a tap on a day of the month before or after selects it and asks
 * for that month's page.
 */
public class Calendar extends View {

    private final OnSelectDateListener onSelectDateListener;
    private OnAdapterSelectListener onAdapterSelectListener;
    private IDayRenderer dayRenderer;
    private CalendarDate seedDate;
    /**
     * Rebuilt whole by update; the entries stay null until the first showDate, which onClickDate
     * checks.
     */
    private final Day[][] days = new Day[Const.TOTAL_ROW][Const.TOTAL_COL];
    /**
     * Set in onSizeChanged and zero before the first layout, which onTouchEvent checks.
     */
    private int cellWidth;
    private int cellHeight;
    private float downX;
    private float downY;
    private final int touchSlop;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
    }

    public void setOnAdapterSelectListener(OnAdapterSelectListener onAdapterSelectListener) {
        this.onAdapterSelectListener = onAdapterSelectListener;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** Shows the month of the given date. */
    public void showDate(CalendarDate seedDate) {
        this.seedDate = seedDate;
        update();
    }

    /** Rebuilds the grid's days and states (selection, marks) and redraws. */
    public void update() {
        if (seedDate == null) {
            return;
        }
        int year = seedDate.getYear();
        int month = seedDate.getMonth();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // The column of day 1 counted from Sunday: 0 when the month starts on Sunday, 3 when it
        // starts on Wednesday.
        int firstCol = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int monthDays = CalendarDate.monthDays(year, month);
        // Built from day 1 so modifyMonth never clamps; month 1 moved by -1 gives month 12 of the
        // year before.
        CalendarDate last = new CalendarDate(year, month, 1).modifyMonth(-1);
        int lastMonthDays = CalendarDate.monthDays(last.getYear(), last.getMonth());
        CalendarDate next = new CalendarDate(year, month, 1).modifyMonth(1);
        CalendarDate selected = CalendarViewAdapter.loadDate();
        for (int row = 0; row < Const.TOTAL_ROW; row++) {
            for (int col = 0; col < Const.TOTAL_COL; col++) {
                // Gives the cell's day index in this month, which is negative before day 1. With
                // firstCol 3 and a 31-day month before, cell (0,0) has index -3 and shows day 31 -
                // 3 + 1 = 29. Index monthDays shows day 1 of the next month.
                int index = row * Const.TOTAL_COL + col - firstCol;
                CalendarDate date;
                State state;
                if (index < 0) {
                    date = new CalendarDate(last.getYear(), last.getMonth(), lastMonthDays + index + 1);
                    state = State.PAST_MONTH;
                } else if (index >= monthDays) {
                    date = new CalendarDate(next.getYear(), next.getMonth(), index - monthDays + 1);
                    state = State.NEXT_MONTH;
                } else {
                    date = new CalendarDate(year, month, index + 1);
                    // Only cells of this month can show SELECT, even when the selected date falls
                    // on a neighbouring month's cell.
                    state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
                }
                days[row][col] = new Day(state, date, row, col);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellWidth = w / Const.TOTAL_COL;
        cellHeight = h / Const.TOTAL_ROW;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dayRenderer == null || seedDate == null) {
            return;
        }
        for (int row = 0; row < Const.TOTAL_ROW; row++) {
            for (int col = 0; col < Const.TOTAL_COL; col++) {
                // save and restore undo each translate, so every cell is drawn relative to the
                // page origin.
                canvas.save();
                canvas.translate(col * cellWidth, row * cellHeight);
                dayRenderer.drawDay(canvas, days[row][col]);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // It counts as a tap only if the finger moved less than touchSlop on both axes.
                // The cell comes from the down point.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && cellWidth > 0 && cellHeight > 0) {
                    // Integer division floors cellWidth, so pixels past the last full cell would
                    // give TOTAL_COL; min keeps them in the last column.
                    int col = Math.min((int) (downX / cellWidth), Const.TOTAL_COL - 1);
                    int row = Math.min((int) (downY / cellHeight), Const.TOTAL_ROW - 1);
                    onClickDate(col, row);
                }
                return true;
            default:
                return true;
        }
    }

    /** Selects the day in the given cell. */
    public void onClickDate(int col, int row) {
        Day day = days[row][col];
        if (day == null) {
            return;
        }
        CalendarDate date = day.getDate();
        // Saved before refreshing, since update reads the selection back from the adapter.
        CalendarViewAdapter.saveDate(date);
        if (onAdapterSelectListener != null) {
            // Through the adapter all three pages rebuild; without it only this page does.
            onAdapterSelectListener.updateSelectState();
        } else {
            update();
        }
        if (onSelectDateListener == null) {
            return;
        }
        onSelectDateListener.onSelectDate(date);
        // After the date is reported, a tap on a day of the month before or after also asks for a
        // move of -1 or 1 months.
        if (day.getState() == State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        }
    }
}
