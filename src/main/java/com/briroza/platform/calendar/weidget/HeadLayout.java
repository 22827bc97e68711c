/*
 * Builds a white horizontal header row of 24 hour labels, 00:00 through 23:00, for a schedule
 * view. Both constructors call init. It sizes each hour cell at one eighth of the display width
 * and pads the row with a half-cell blank view at each end, so the row spans 25 cell widths in
 * all.
 */
package com.briroza.platform.calendar.weidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 自定义布局:日程界面的头布局,展示日程表中的头部
 */
public class HeadLayout extends LinearLayout {
    private Context context;
    /**
     * Width in pixels of one hour cell. For a 1080-pixel display it is 1080 / 8 = 135, and each
     * end spacer gets 135 / 2 = 67.
     */
    private int cellWidth;

    public HeadLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化:设置头部和其样式。
     */
    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundColor(Color.WHITE);
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // The calendar is pinned to UTC midnight and the formatter below uses the same zone, so
        // the labels are whole hours whatever the device time zone or current date.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        dateFormat.setTimeZone(calendar.getTimeZone());

        cellWidth = width / 8;
        TextView tv1 = new TextView(context);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(cellWidth / 2, LayoutParams.MATCH_PARENT);
        // Leading spacer and every hour cell leave a 1-pixel gap on their right.
        param1.setMargins(0, 0, 1, 0);
        tv1.setLayoutParams(param1);
        addView(tv1);

        for (int i = 0; i < 24; i++) {
            TextView tv = new TextView(context);
            tv.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams pamrams = new LinearLayout.LayoutParams(cellWidth, LayoutParams.MATCH_PARENT);
            pamrams.setMargins(0, 0, 1, 0);
            tv.setLayoutParams(pamrams);
            // The first pass keeps midnight and each later pass moves one hour forward, so cell i
            // shows i:00; for example, i = 13 gives 13:00.
            if (i != 0) {
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }

            tv.setText(dateFormat.format(calendar.getTime()));
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            addView(tv);
        }

        // Trailing spacer gets no right margin, unlike every view before it.
        TextView tv2 = new TextView(context);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(cellWidth / 2, LayoutParams.MATCH_PARENT);
        tv2.setLayoutParams(param2);
        addView(tv2);
    }

}
