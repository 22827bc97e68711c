/*
 * Stand-in for the calendar library's WeekView2: a week row drawn through the month grid's hooks (cell x and y),
 * shown under a CalendarView's WeekView where both are configured.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public abstract class WeekView2 extends BaseView {

    public WeekView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void onPreviewHook();

    protected abstract void onLoopStart(int x, int y);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        prepare();
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int x = i * mItemWidth;
            onLoopStart(x, 0);
            boolean hasScheme = hasScheme(day);
            boolean selected = isSelected(day);
            boolean drawScheme = !selected || onDrawSelected(canvas, day, x, 0, hasScheme);
            if (hasScheme && drawScheme) onDrawScheme(canvas, day, x, 0);
            onDrawText(canvas, day, x, 0, hasScheme, selected);
        }
    }
}
