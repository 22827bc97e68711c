/*
 * Feeds a ViewPager endless month pages from three reused Calendar views: position p uses view p %
 * 3, and dateOf turns p into a month by offsetting the seed date by p minus seedPosition.
 * setPrimaryItem tracks the shown position and notifyDataChanged re-seeds there. The selected date
 * is static, is read by every Calendar in update, and is changed by page taps, which call back
 * updateSelectState.
 */
package com.briroza.platform.calendar.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.briroza.platform.calendar.calendar.Utils;
import com.briroza.platform.calendar.calendar.interf.IDayRenderer;
import com.briroza.platform.calendar.calendar.interf.OnAdapterSelectListener;
import com.briroza.platform.calendar.calendar.interf.OnSelectDateListener;
import com.briroza.platform.calendar.calendar.model.CalendarDate;
import com.briroza.platform.calendar.calendar.view.Calendar;
import com.briroza.platform.calendar.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Endless month pages on a ring of three Calendar views: the page at position p shows the seed
 * month moved by p minus the seed's position. Holds the selected date for all pages.
 */
public class CalendarViewAdapter extends PagerAdapter implements OnAdapterSelectListener {

    /**
     * Shared by every adapter and page; each current-month cell is compared with it, so null
     * leaves no cell selected.
     */
    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final CalendarAttr.CalendayType calendarType;
    private CalendarDate seedDate;
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendayType calendarType, IDayRenderer dayRenderer) {
        this.calendarType = calendarType;
        seedDate = new CalendarDate();
        saveDate(seedDate);
        for (int i = 0; i < 3; i++) {
            Calendar calendar = new Calendar(context, onSelectDateListener);
            // Each page gets the renderer's copy() rather than the instance passed in.
            calendar.setDayRenderer(dayRenderer.copy());
            calendar.setOnAdapterSelectListener(this);
            calendars.add(calendar);
        }
    }

    public static void saveDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadDate() {
        return selectedDate;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    /**
     * Only the seed page keeps the seed's day, so it can show that day. Any other page starts on
     * day 1: for example, seed month 1 day 31 at offset 1 gives month 2, clamped by modifyMonth,
     * then day 1.
     */
    private CalendarDate dateOf(int position) {
        if (position == seedPosition) {
            return seedDate;
        }
        CalendarDate date = seedDate.modifyMonth(position - seedPosition);
        date.setDay(1);
        return date;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % calendars.size());
        // The tag records which position this view shows, so destroyItem skips a view already
        // reused for a later position.
        calendar.setTag(position);
        calendar.showDate(dateOf(position));
        // A reused view may still be attached, and an Android view takes one parent, so it is
        // detached before addView.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The ring view may already show another position: only remove it when it still shows this one.
        View view = (View) object;
        if (Integer.valueOf(position).equals(view.getTag())) {
            container.removeView(view);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Remembered so that notifyDataChanged re-seeds at the shown page.
        currentPosition = position;
    }

    /** Shows the month of date on the current page (and its neighbours) and selects date. */
    public void notifyDataChanged(CalendarDate date) {
        seedDate = date;
        // Offsets are now counted from the shown position, so the months change instead of the
        // pages. The three consecutive positions around it map to three different views mod 3.
        seedPosition = currentPosition;
        saveDate(date);
        for (int position = currentPosition - 1; position <= currentPosition + 1; position++) {
            Calendar calendar = calendars.get(position % calendars.size());
            calendar.setTag(position);
            calendar.showDate(dateOf(position));
        }
    }

    public void setMarkData(HashMap<String, Integer> markData) {
        Utils.setMarkData(markData);
    }

    public void invalidateCurrentCalendar() {
        for (Calendar calendar : calendars) {
            // Rebuilding all three views clears an old selection that a neighbour page still
            // shows.
            calendar.update();
        }
    }

    @Override
    public void updateSelectState() {
        invalidateCurrentCalendar();
    }

    @Override
    public void cancelSelectState() {
        saveDate(null);
        invalidateCurrentCalendar();
    }
}
