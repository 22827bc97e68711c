/*
 * Draws the cells of a week row for the calendar library's WeekView, whose hooks supply the cell
 * geometry and paints. A selected day gets a filled circle, a day with a scheme gets a small dot
 * near the bottom, and every day shows its number above its lunar text. onPreviewHook fixes the
 * circle radius from the current cell size before the cells are drawn.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.briroza.platform.framework.utils.ScreenUtils;

public class ScheduleWeekView extends WeekView {
    private Paint mPointPaint = new Paint();
    private int mRadius;

    /**
     * Used to place the scheme dot as a multiple of this spacing above the bottom edge of the
     * cell.
     */
    private int mPadding;//point与dayText距离

    private float mPointRadius;

    public ScheduleWeekView(Context context) {
        this(context, null);
    }

    public ScheduleWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);

        mPadding = ScreenUtils.dp2px(getContext(), 3);

        mPointRadius = ScreenUtils.dp2px(context, 2);
    }

    @Override
    protected void onPreviewHook() {
        // Integer arithmetic divides before it multiplies; for example, a 110px cell gives
        // 110/11×5 = 50px, a little under half the cell.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {

        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The dot turns white on the selected day so it stays visible on the selected circle.
        if(isSelected(calendar)){
            mPointPaint.setColor(Color.WHITE);
        }else{
            mPointPaint.setColor(Color.parseColor("#2288EE"));
        }
        // The dot centre sits 2.5 × mPadding (7.5dp) above the bottom of the cell, horizontally
        // centred.
        canvas.drawCircle(x + mItemWidth / 2, (float) (mItemHeight - mPadding * 2.5), mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number is raised by a sixth of the cell height and the lunar text is lowered by
        // a tenth, so the two stack around the library's baseline.
        float baselineY = mTextBaseLine - mItemHeight / 6;
        float afterLineY = mTextBaseLine + mItemHeight / 10;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    afterLineY,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            // On scheme days, the lunar text uses the scheme paint unless the day is the current
            // day.
            canvas.drawText(calendar.getLunar(),
                    cx,
                    afterLineY,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint : mSchemeLunarTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    afterLineY,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }
}
