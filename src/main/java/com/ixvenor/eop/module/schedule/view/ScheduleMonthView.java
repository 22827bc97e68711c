/*
 * Draws each day cell of a month grid for the calendar library's MonthView. The selected day gets
 * a gradient circle behind it, days with a scheme get a small dot near the bottom, and the day
 * number is drawn above its lunar text. The library supplies the cell size, text baseline and most
 * paints. onPreviewHook works out the circle radius from the cell size, and onDrawSelected uses
 * it.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.briroza.platform.framework.utils.ScreenUtils;

public class ScheduleMonthView extends MonthView {

    private int mPadding;
    private int mRadius;
    private float mPointRadius;
    private Paint mPointPaint = new Paint();


    public ScheduleMonthView(Context context) {
        super(context);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // mPadding (3dp) only positions the scheme dot. The dot radius is 2dp.
        mPadding = ScreenUtils.dp2px(getContext(), 3);
        mPointRadius = ScreenUtils.dp2px(context, 2);
    }

    @Override
    protected void onPreviewHook() {
        // Divides before multiplying: a 110px cell gives 110 / 11 * 5 = 50, just under half the
        // smaller side. A 100px cell gives 9 * 5 = 45.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5 ;
        mSchemePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        Rect rect = new Rect();
        rect.left = x;
        rect.top = y;
        rect.right = x + mItemWidth;
        rect.bottom = y + mItemHeight;

        // The gradient runs from the cell's bottom edge to its top. A new shader is made on each
        // call because it depends on the cell's position.
        LinearGradient linearGradient = new LinearGradient(rect.left, rect.bottom, rect.left, rect.top,
                Color.parseColor("#4DA6FE"), Color.parseColor("#2288EE"), Shader.TileMode.CLAMP);

        mSelectedPaint.setShader(linearGradient);

        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // On the selected day the dot turns white so it shows against the blue circle.
        if (isSelected(calendar)) {
            mPointPaint.setColor(Color.WHITE);
        } else {
            mPointPaint.setColor(Color.parseColor("#2288EE"));
        }

        // With mPadding at 3dp, the dot's centre sits 7.5dp above the cell's bottom and is centred
        // horizontally.
        canvas.drawCircle(x + mItemWidth / 2, (float) (y + mItemHeight - 2.5 * mPadding), mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The day number is raised by a sixth of the cell height above the library's baseline, and
        // the lunar text is lowered by a tenth, both using integer division. For a 60px cell that
        // is 10px up and 6px down.
        float baselineY = mTextBaseLine + y - mItemHeight / 6;
        float baselineY2 = mTextBaseLine + y + mItemHeight / 10;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, baselineY2, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            // For scheme days and plain days, today's paint comes first, then the current-month
            // paint, then the other-month paint. On scheme days the lunar text only tells today
            // apart from other days.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

            canvas.drawText(calendar.getLunar(), cx, baselineY2, calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                    mSchemeLunarTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, baselineY2, calendar.isCurrentDay() ? mCurDayLunarTextPaint : calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }


    /**
     * Needs no setup for each loop, so it is left empty.
     */
    @Override
    protected void onLoopStart(int x, int y) {

    }
}
