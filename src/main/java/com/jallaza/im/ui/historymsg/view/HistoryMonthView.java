/*
 * Concrete history calendar month that draws only day numbers and a today label, leaving every
 * background hook empty. The constructor sets up its own paints and recolours the inherited ones.
 * Selected text and the today label use main_color, marked days text_color_1, and unmarked
 * current-month days light grey.
 */
package com.jallaza.im.ui.historymsg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.ui.historymsg.Calendar;
import com.briroza.platform.framework.utils.ScreenUtils;

public final class HistoryMonthView extends HistoryBaseMonthView {
    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private Paint mTodayPaint = new Paint();

    public HistoryMonthView(Context context) {
        this(context, null);
    }

    public HistoryMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTextPaint.setTextSize(ScreenUtils.dp2px(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xffed5353);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.getFontMetrics();

        mSelectTextPaint.setColor(context.getResources().getColor(R.color.main_color));
        mSchemeTextPaint.setColor(context.getResources().getColor(R.color.text_color_1));
        mCurMonthTextPaint.setColor(Color.parseColor("#CBCBCB"));
        mTodayPaint.setTextSize(ScreenUtils.dp2px(getContext(), 10));
        mTodayPaint.setColor(context.getResources().getColor(R.color.main_color));
        mTodayPaint.setStyle(Paint.Style.FILL);
        mTodayPaint.setAntiAlias(true);


    }

    @Override
    protected void onPreviewHook() {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isScheme) {

        // Draws nothing but returns true, so the base class still calls onDrawScheme for a
        // selected marked day, and that method is empty too.
        int cx = mItemWidth / 2;
        int cy = mItemHeight / 2;

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The day number is raised by an eighth of the cell height and the today label is lowered
        // by the same amount. With an 80 px cell, the number moves up 10 px and the label down 10
        // px.
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 8;
        //绘制有标记的日期
        if (hasScheme) {
            // Marked days use the current-day paint for today and the scheme text paint otherwise.
            // Unmarked days use the current-day paint or the grey month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);

        }

        if (calendar.isCurrentDay()) {

            String todayStr = getResources().getString(R.string.toady);
            // Subtracting half the measured width centres the label on cx, because mTodayPaint
            // keeps the default left alignment.
            float offset = mTodayPaint.measureText(todayStr) / 2;
            canvas.drawText(todayStr, cx - offset, mTextBaseLine + y + mItemHeight / 8, mTodayPaint);
        }
    }


    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

}
