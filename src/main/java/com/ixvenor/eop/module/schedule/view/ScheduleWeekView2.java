/*
 * Draws a week row for the calendar view library. The selected day gets a filled circle, and each
 * day number uses a text paint chosen by selection, today and month. Days carrying a scheme get a
 * small dot near the cell bottom. mRadius is set only in onPreviewHook, so onDrawSelected relies
 * on that hook having run first.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView2;
import com.briroza.platform.framework.utils.ScreenUtils;

public class ScheduleWeekView2 extends WeekView2 {

    private Paint mPointPaint = new Paint();
    private int mRadius;
    private int mPadding;
    private float mPointRadius;

    public ScheduleWeekView2(Context context) {
        this(context, null);
    }

    public ScheduleWeekView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);
        mPadding = ScreenUtils.dp2px(getContext(), 3);
        mPointRadius = ScreenUtils.dp2px(context, 2);
    }

    @Override
    protected void onPreviewHook() {
        // The radius is 5/11 of the smaller cell side, with integer division first; a 44px-wide,
        // 60px-tall cell gives 44 / 11 * 5 = 20.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);// 绘制圆圈
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot is white on the selected day and blue on every other day.
        if(isSelected(calendar)){
            mPointPaint.setColor(Color.WHITE);
        }else{
            mPointPaint.setColor(Color.parseColor("#2288EE"));
        }
        // The dot is centred horizontally, sits 3 × 3dp = 9dp above the cell's bottom edge and has
        // a 2dp radius.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight-mPadding*3, mPointRadius, mPointPaint);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }
}
