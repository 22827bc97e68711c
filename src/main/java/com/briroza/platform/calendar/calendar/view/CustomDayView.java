/*
 * Renders one calendar day cell from a layout resource and restyles its child views from the bound
 * Day's date and State on each refreshContent. The constructor looks up the views once.
 * refreshContent sets the date text and today highlight, then the selection background, text
 * colour and event count, then the marker icon, and finally calls the superclass. Counts and
 * markers come from Utils.loadMarkData, keyed by the date's toString.
 */
package com.briroza.platform.calendar.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.calendar.R;
import com.briroza.platform.calendar.calendar.Utils;
import com.briroza.platform.calendar.calendar.component.State;
import com.briroza.platform.calendar.calendar.interf.IDayRenderer;
import com.briroza.platform.calendar.calendar.model.CalendarDate;

public class CustomDayView extends DayView {

    private View vTodayBackground;

    private View vSelectedBackground;

    private TextView tvDate;
    private TextView tvEvent;

    private ImageView ivMaker;

    private final int NO_MARK = 0;

    /**
     * Built once per view with CalendarDate's no-argument constructor; refreshToday compares each
     * bound date to it with equals.
     */
    private final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context, int resId) {
        super(context, resId);
        vTodayBackground = findViewById(R.id.today_background);
        vSelectedBackground = findViewById(R.id.selected_background);
        tvDate = (TextView) findViewById(R.id.date);
        tvEvent = (TextView) findViewById(R.id.event);
        ivMaker = (ImageView) findViewById(R.id.maker);
    }

    @Override
    public void refreshContent() {
        refreshToday(day.getDate());
        refreshSelect(day.getDate(), day.getState());
        refreshMark(day.getDate(), day.getState());
        super.refreshContent();
    }

    /**
     * The marker shows only when the date's key maps to a non-null value and the day is not
     * selected; a missing key, a null value or the SELECT state all hide it.
     */
    private void refreshMark(CalendarDate date, State state) {

        if(Utils.loadMarkData().containsKey(date.toString())) {
            if (state == State.SELECT) {
                ivMaker.setVisibility(View.GONE);
            } else if (Utils.loadMarkData().get(date.toString()) != null) {
                ivMaker.setVisibility(View.VISIBLE);
            } else {
                ivMaker.setVisibility(View.GONE);
            }
        }else{
            ivMaker.setVisibility(View.GONE);
        }
    }

    /**
     * Example: a selected date mapped to 3 shows white text, the selected background and "3". Past
     * and next month days get grey text and the rest get the blank colour; both hide the
     * background and count.
     */
    private void refreshSelect(CalendarDate date, State state) {
        if (state == State.SELECT) {
            vSelectedBackground.setVisibility(View.VISIBLE);
            tvDate.setTextColor(Color.WHITE);
            if(Utils.loadMarkData().containsKey(date.toString()) && Utils.loadMarkData().get(date.toString()) != null) {
                // The value is unboxed to int here; the null check just above keeps this from
                // throwing.
                int count = Utils.loadMarkData().get(date.toString());
                tvEvent.setText(String.valueOf(count));
                tvEvent.setVisibility(View.VISIBLE);
            }else{
                tvEvent.setVisibility(View.GONE);
            }

        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            vSelectedBackground.setVisibility(View.GONE);
            tvEvent.setVisibility(View.GONE);
            tvDate.setTextColor(getResources().getColor(R.color.calendar_grey_text));
        } else {
            vSelectedBackground.setVisibility(View.GONE);
            tvEvent.setVisibility(View.GONE);
            tvDate.setTextColor(getResources().getColor(R.color.calendar_blank_text));
        }
    }

    /**
     * A null date leaves the text and today background as the previous refresh set them.
     */
    private void refreshToday(CalendarDate date) {
        if (date != null) {
            tvDate.setText(String.valueOf(date.day));
            if (date.equals(today)) {
                vTodayBackground.setVisibility(VISIBLE);
            } else {
                vTodayBackground.setVisibility(GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }

}
