/*
 * Draws one month as a calendar grid of seven columns by mLineCount rows, painting only the cells
 * that belong to the month, and turns taps into date selections. setData must run first: it loads
 * the days from a MonthBean, works out the rows and height, and marks today. Until then, onDraw
 * draws nothing and onMeasure passes on the parent's height. Each drawn cell calls the subclass
 * hooks in order: onLoopStart, then the optional selected and scheme backgrounds, then the text.
 * Cell size, items, selection index and touch point are inherited BaseView state.
 */
package com.jallaza.im.ui.historymsg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jallaza.im.ui.historymsg.Calendar;
import com.jallaza.im.ui.historymsg.CalendarUtils;
import com.jallaza.im.ui.historymsg.MonthBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

/**
 * 日历单月视图
 */

public abstract class HistoryBaseMonthView extends BaseView {

    private OnDateClickListener mDateClickListener;
    private int mHeight;
    private int mYear;
    private int mMonth;

    /**
     * Stays 0 until setData runs; onDraw and onMeasure read 0 as meaning there is no data yet.
     */
    private int mLineCount;//行数
    /**
     * Holds the number of trailing cells after the month's last day; onDraw stops before reaching
     * them.
     */
    private int mNextDiff;
    private Calendar mCurrentDate;


    @Override
    protected void onPreviewHook() {
    }

    /**
     * 绘制内容主体区域
     *
     * @param canvas     canvas
     * @param calendar   日历Bean
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     * @param isSelected 是否选中
     */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * 绘制日历下的标记背景
     *
     * @param canvas   canvas
     * @param calendar 日历Bean
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * 绘制选中的日历背景
     *
     * @param canvas    canvas
     * @param calendar  日历Bean
     * @param x         日历Card x起点坐标
     * @param y         日历Card y起点坐标
     * @param hasScheme 是否有标记
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);
    @Override
    protected void onDestroy() {
    }
    protected void onLoopStart(int x, int y) {
    }

    public HistoryBaseMonthView(Context context) {
        this(context, null);
    }

    public HistoryBaseMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLineCount == 0) {
            return;
        }
        // Recomputed on every draw, so a 700 px view gets 100 px columns.
        mItemWidth = getWidth() / 7;

        onPreviewHook();

        int count = mLineCount;
        int index = 0;
        for (int j = 0; j < mLineCount; j++) {
            for (int i = 0; i < 7; i++) {
                Calendar calendar = mItems.get(index);
                // A null entry ends only the current row. The index is not advanced, so every
                // later row hits the same entry and ends too.
                if (calendar == null) {
                    break;
                }
                // With 42 items and mNextDiff 5, cells from index 38 on are not drawn.
                if (index > mItems.size() - mNextDiff) {
                    return;
                }
                // Days of neighbouring months are skipped but still advance the index, which keeps
                // each day in its weekday column.
                if (!calendar.isCurrentMonth()) {
                    index++;
                    continue;
                }

                draw(canvas, calendar, j, i, index);
                index++;
            }
        }
    }

    private void draw(Canvas canvas, Calendar calendar, int j, int i, int index) {
        final int x = i * mItemWidth;
        final int y = j * mItemHeight;
        onLoopStart(x, y);
        final boolean isSelected = index == mCurrentItem;
        final boolean isSchem = calendar.isScheme();

        boolean drawSelected = false;

        // A marked day's background is drawn unless the day is selected and onDrawSelected returns
        // false. Text is drawn last, so it sits on top.
        if (isSchem) {
            drawSelected = false;
            if (isSelected)
                drawSelected = onDrawSelected(canvas, calendar, x, y, true);
            if (drawSelected || !isSelected) {
                mSchemePaint.setColor(calendar.getSchemeColor());
                onDrawScheme(canvas, calendar, x, y);
            }
        } else {
            if (isSelected) {
                drawSelected = onDrawSelected(canvas, calendar, x, y, false);
            }
        }
        onDrawText(canvas, calendar, x, y, isSchem, isSelected);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (isClick) {
            // getIndex overwrites mCurrentItem, so the old value is restored when the tapped cell
            // belongs to another month.
            int lastItem = mCurrentItem;
            Calendar calendar = getIndex();
            if (calendar != null && !calendar.isCurrentMonth()) {
                mCurrentItem = lastItem;
            } else if (calendar != null) {
                mCurrentItem = mItems.indexOf(calendar);
                if (mDateClickListener != null) {
                    mDateClickListener.onDateClick(calendar.isScheme(), calendar.getYear(), calendar.getMonth(), calendar.getDay());
                }
            }
        }
        // Every click is tracked, whether or not it changed the selection.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 执行这个方法之前你必须保证isClick为true
     */
    private Calendar getIndex() {
        // The cast applies to mX before the division. A tap at the right edge, such as mX 700 with
        // 100 px columns, would give column 7, so it is clamped to 6.
        int indexX = (int) mX / mItemWidth;
        if (indexX >= 7) {
            indexX = 6;
        }
        int indexY = (int) mY / mItemHeight;
        // Uses a row-major index: row 2, column 3 gives 17. An out-of-range value is kept here and
        // null is returned.
        mCurrentItem = indexY * 7 + indexX;
        if (mCurrentItem >= 0 && mCurrentItem < mItems.size()) {
            return mItems.get(mCurrentItem);
        }
        return null;
    }

    public void setData(MonthBean monthBean) {
        mYear = monthBean.getYear();
        mMonth = monthBean.getMonth();
        // Builds today's date from the clock. If the month's days hold an equal entry, the
        // selection starts on today.
        mCurrentDate = new Calendar();
        Date date = new Date();
        mCurrentDate.setYear(CalendarUtils.getDate("yyyy", date));
        mCurrentDate.setMonth(CalendarUtils.getDate("MM", date));
        mCurrentDate.setDay(CalendarUtils.getDate("dd", date));
        mCurrentDate.setCurrentDay(true);

        mNextDiff = CalendarUtils.getMonthEndDiff(mYear, mMonth, 1);
        int preDiff = CalendarUtils.getMonthViewStartDiff(mYear, mMonth, 1);
        int monthDaySize = CalendarUtils.getMonthDaysCount(mYear, mMonth);
        mItems = monthBean.getDayItems();
        if (mItems.contains(mCurrentDate)) {
            mCurrentItem = mItems.indexOf(mCurrentDate);
        }
        // Leading, month and trailing cells of 3 + 31 + 1 = 35 give 5 rows.
        mLineCount = (preDiff + monthDaySize + mNextDiff) / 7;
        mHeight = mItemHeight * mLineCount;
        invalidate();
    }

    int getSelectedIndex(Calendar calendar) {
        return mItems.indexOf(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        // Once data is set, the height is forced to the number of rows times the item height.
        if (mLineCount != 0) {
            heightSize = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        } else {
            heightSize = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSize);
    }


    public void setOnDateClickListener(OnDateClickListener listener) {
        mDateClickListener = listener;
    }


    public interface OnDateClickListener {
        void onDateClick(boolean isSchem, int year, int month, int day);
    }


}
