/*
 * Part of the stand-in for com.haibin:calendarview: what month and week rows share. It lays out its days in
 * equal cells, keeps the paints the app's subclasses draw with, knows which days carry a scheme and tells its
 * CalendarView when a day is tapped.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {
    /**
     * These colours and text sizes are fixed, whereas the library sets the paints from the
     * CalendarView's colour and size attributes.
     */
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333, 16);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB, 16);
    protected Paint mCurDayTextPaint = textPaint(0xFF2288EE, 16);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE, 16);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333, 16);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF999999, 10);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFDDDDDD, 10);
    protected Paint mCurDayLunarTextPaint = textPaint(0xFF2288EE, 10);
    protected Paint mSchemeLunarTextPaint = textPaint(0xFF999999, 10);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE, 10);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;

    List<Calendar> mItems = new ArrayList<>();
    private final List<Calendar> mSchemes = new ArrayList<>();
    CalendarView mOwner;

    BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSchemePaint.setColor(0xFF2288EE);
        mSelectedPaint.setColor(0xFF2288EE);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    private Paint textPaint(int color, int sp) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(sp * getContext().getResources().getDisplayMetrics().scaledDensity);
        return p;
    }

    /** The days this view shows. */
    public List<Calendar> getCalendars() {
        return mItems;
    }

    /** Marks these days in this view, besides those its CalendarView marks. */
    public void setSchemes(List<Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) mSchemes.addAll(schemes);
        invalidate();
    }

    boolean hasScheme(Calendar day) {
        return mSchemes.contains(day) || (mOwner != null && mOwner.hasScheme(day));
    }

    protected boolean isSelected(Calendar calendar) {
        return mOwner != null && calendar.equals(mOwner.getSelectedCalendar());
    }

    void setItems(List<Calendar> items) {
        mItems = items;
        requestLayout();
        invalidate();
    }

    int rows() {
        return Math.max(1, (mItems.size() + 6) / 7);
    }

    int rowHeight() {
        // The row is a fixed 52 dp, whereas the library takes it from the CalendarView's
        // calendar_height attribute.
        return (int) (52 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight() * rows());
    }

    /** Sizes the cells; the subclass's onPreviewHook may then read them. */
    void prepare() {
        mItemWidth = getWidth() / 7;
        mItemHeight = rowHeight();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
            if (index >= 0 && index < mItems.size() && mOwner != null) {
                mOwner.select(mItems.get(index), true);
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
