/*
 * Stand-in for com.haibin:calendarview's CalendarView (no registry serves that library). It shows the app's
 * month view for one month (Sunday first) or, shrunk, its week view(s) for one week; a horizontal fling turns
 * the page. The view classes come from the layout attributes month_view, week_view and week_view2. Turning a
 * page selects its first day (today on today's page); a tap selects a day. The listeners first hear of the
 * shown page and the selected day once the view is attached.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekViewChangeListener {
        void onWeekViewChanged(WeekView weekView, boolean isUpdateSingleWeek);
    }

    private MonthView mMonthView;
    private WeekView mWeekView;
    private WeekView2 mWeekView2;
    private boolean mMonthMode;
    private Calendar mSelected;
    /** The first day of the shown month, or the Sunday of the shown week. */
    private java.util.Calendar mPage;
    private int mShownYear;
    private final List<Calendar> mSchemes = new ArrayList<>();
    private OnDateSelectedListener mDateListener;
    private OnYearChangeListener mYearListener;
    private CalendarView2.OnMonthViewChangeListener mMonthListener;
    private OnWeekViewChangeListener mWeekListener;
    private CalendarView2.OnWeekViewChangeListener mWeekListener2;
    private final GestureDetector mGestures;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthView = (MonthView) create(context, attrs, "month_view");
        mWeekView = (WeekView) create(context, attrs, "week_view");
        mWeekView2 = (WeekView2) create(context, attrs, "week_view2");
        for (BaseView v : new BaseView[]{mMonthView, mWeekView, mWeekView2}) {
            if (v == null) continue;
            v.mOwner = this;
            container.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mMonthMode = mMonthView != null;
        mSelected = Calendar.of(java.util.Calendar.getInstance(), true);
        mPage = pageOf(mSelected);
        mShownYear = mPage.get(java.util.Calendar.YEAR);
        showPage();
        // A fling turns one page at once, whereas the library swipes through pages held in a
        // ViewPager.
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                turnPage(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private View create(Context context, AttributeSet attrs, String attribute) {
        String className = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attribute.equals(attrs.getAttributeName(i))) className = attrs.getAttributeValue(i);
        }
        if (className == null || className.isEmpty()) return null;
        try {
            Class<?> cls = Class.forName(className);
            try {
                return (View) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
            } catch (NoSuchMethodException e) {
                return (View) cls.getConstructor(Context.class).newInstance(context);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("calendar view class " + className, e);
        }
    }

    // ---- pages ----

    private java.util.Calendar pageOf(Calendar day) {
        java.util.Calendar c = day.toJava();
        if (mMonthMode) c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        else c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        return c;
    }

    private void showPage() {
        if (mMonthMode) {
            int month = mPage.get(java.util.Calendar.MONTH);
            java.util.Calendar c = (java.util.Calendar) mPage.clone();
            c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
            List<Calendar> days = new ArrayList<>();
            do {
                for (int i = 0; i < 7; i++) {
                    days.add(Calendar.of(c, c.get(java.util.Calendar.MONTH) == month));
                    c.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }
            } while (c.get(java.util.Calendar.MONTH) == month);
            mMonthView.setItems(days);
        } else {
            java.util.Calendar c = (java.util.Calendar) mPage.clone();
            List<Calendar> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                days.add(Calendar.of(c, true));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            if (mWeekView != null) mWeekView.setItems(days);
            if (mWeekView2 != null) mWeekView2.setItems(new ArrayList<>(days));
        }
        if (mMonthView != null) mMonthView.setVisibility(mMonthMode ? VISIBLE : GONE);
        if (mWeekView != null) mWeekView.setVisibility(mMonthMode ? GONE : VISIBLE);
        if (mWeekView2 != null) mWeekView2.setVisibility(mMonthMode ? GONE : VISIBLE);
    }

    private void turnPage(int step) {
        java.util.Calendar page = (java.util.Calendar) mPage.clone();
        // Pages turn without limit here, while the library keeps them within its min_year and
        // max_year range.
        page.add(mMonthMode ? java.util.Calendar.MONTH : java.util.Calendar.WEEK_OF_YEAR, step);
        Calendar today = Calendar.of(java.util.Calendar.getInstance(), true);
        boolean todayShown = pageOf(today).equals(page);
        moveTo(todayShown ? today : Calendar.of(page, true), false);
    }

    /** Selects a day, turning to its page first when it is on another one. */
    private void moveTo(Calendar day, boolean isClick) {
        mSelected = day;
        java.util.Calendar page = pageOf(day);
        boolean turned = !page.equals(mPage);
        mPage = page;
        showPage();
        invalidateViews();
        if (turned) firePage();
        if (mDateListener != null) mDateListener.onDateSelected(mSelected, isClick);
    }

    void select(Calendar day, boolean isClick) {
        moveTo(day, isClick);
    }

    private void firePage() {
        int year = mPage.get(java.util.Calendar.YEAR);
        if (year != mShownYear) {
            mShownYear = year;
            if (mYearListener != null) mYearListener.onYearChange(year);
        }
        if (mMonthMode) {
            if (mMonthListener != null) mMonthListener.onMonthViewChange(year * 12 + mPage.get(java.util.Calendar.MONTH), mMonthView.getCalendars());
        } else {
            if (mWeekListener != null && mWeekView != null) mWeekListener.onWeekViewChanged(mWeekView, false);
            if (mWeekListener2 != null && mWeekView != null) mWeekListener2.onWeekViewChange(mWeekView, mWeekView2);
        }
    }

    private void invalidateViews() {
        if (mMonthView != null) mMonthView.invalidate();
        if (mWeekView != null) mWeekView.invalidate();
        if (mWeekView2 != null) mWeekView2.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            firePage();
            if (mDateListener != null) mDateListener.onDateSelected(mSelected, false);
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestures.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Month grid (true) or week row(s) (false), on the page of the selected day; used by CalendarLayout. */
    void setMonthMode(boolean monthMode) {
        if (mMonthView == null || mWeekView == null || monthMode == mMonthMode) return;
        mMonthMode = monthMode;
        mPage = pageOf(mSelected);
        showPage();
        firePage();
    }

    boolean isMonthMode() {
        return mMonthMode;
    }

    // ---- public members ----

    public void scrollToCurrent() {
        moveTo(Calendar.of(java.util.Calendar.getInstance(), true), false);
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Today's day of the month. */
    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Marks these days (a null list marks none). */
    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) mSchemes.addAll(schemes);
        invalidateViews();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        invalidateViews();
    }

    boolean hasScheme(Calendar day) {
        return mSchemes.contains(day);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthViewChangeListener(CalendarView2.OnMonthViewChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnWeekViewChangeListener(OnWeekViewChangeListener listener) {
        mWeekListener = listener;
    }

    public void setOnWeekViewChangeListener(CalendarView2.OnWeekViewChangeListener listener) {
        mWeekListener2 = listener;
    }
}
