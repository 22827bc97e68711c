/*
 * Builds a home-page strip for the current week. It has a row of seven weekday labels and a row of
 * seven day-number buttons starting on Sunday. Below them sit a schedule list and a status view in
 * the same slot. Each day button carries a DayData tag; checking one highlights the matching label
 * and, unless the week is empty, filters the schedules given to updateScheduleLayout down to that
 * day and shows them. updateScheduleLayout fills allSchedules, marks the days that have schedules
 * and checks today, so a day's schedules can be shown only after it has run. showLoading and
 * showErrorLayout swap the list for the status view, and updateScheduleLayout swaps it back.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.DayData;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.view.widget.HomeStatusView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class IndexPageScheduleLayout extends ConstraintLayout {
    private int wrapParam = ConstraintLayout.LayoutParams.WRAP_CONTENT;
    private int matchParam = ConstraintLayout.LayoutParams.MATCH_PARENT;

    private ScheduleRadioGroup mRgWeekDay, mRgDayNum;
    private ScheduleItemParentLayout mScheduleLayout;
    private HomeStatusView homeStatusView;
    private Context mContext;

    /**
     * Fixed view ids let a constraint name a neighbouring button before that view is added: 1–7
     * are the weekday labels, 8–14 the day numbers, and 15 and 16 the two rows. Index i in each
     * array is the same day.
     */
    private final int [] mIdsWeekDay = new int[]{1,2,3,4,5,6,7};
    private final int mIdWeekDay = 15;
    /**
     * Weekday labels come from a string resource. Its length sets how many times both row loops
     * run, while the id arrays and getWeekDayData hold exactly seven entries, so the resource must
     * hold seven strings.
     */
    private String [] mStrWeekDay = null;
    private final int [] mIdsDyNum = new int[]{8,9,10,11,12,13,14};
    private final int mIdDayNum = 16;
    /**
     * 当前日期的view id
     * */
    private int toadyBtnId = -1;
    /**
     * Id of the day button checked last, so its blue dot can be put back when another day is
     * checked. It is -1 until updateScheduleLayout or a check sets it.
     */
    private int mPreCheckedId = -1;

    private DayCheckedListener mDayCheckedListener;

    /**
     * Copy of the week's schedules from the last non-empty updateScheduleLayout call;
     * getCurrDaySchedules filters it one day at a time.
     */
    private List<CalendarViewPOListBean> allSchedules;
    /**
     * When true, checking a day only moves the weekday highlight; the list keeps the week-empty
     * state.
     */
    private boolean isWeekEmpty = false;
    private OnShowErrorListener mErrorListener;

    public IndexPageScheduleLayout(Context context) {
        this(context, null);
    }

    public IndexPageScheduleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexPageScheduleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Must be read before initView, whose loops size both rows by this array.
        mStrWeekDay = mContext.getResources().getStringArray(R.array.week_string_array);
        initView();
    }

    private void initView() {
        initWeekDayView();
        initDayNumView();
        // Width 0 with left and right tied to the parent makes each child span the full width
        // between the edges.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ScreenUtils.dp2px(mContext,20));
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(mRgWeekDay, params);

        params = new ConstraintLayout.LayoutParams(0,ScreenUtils.dp2px(mContext,32));
        params.topToBottom = mRgWeekDay.getId();
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topMargin = ScreenUtils.dp2px(mContext,10);
        addView(mRgDayNum, params);

        mScheduleLayout = new ScheduleItemParentLayout(mContext);
        params = new ConstraintLayout.LayoutParams(0,wrapParam);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        // Anchors by the constant id, which is the id given to mRgDayNum in initDayNumView.
        params.topToBottom = mIdDayNum;
        params.topMargin = ScreenUtils.dp2px(mContext,10);
        addView(mScheduleLayout, params);

        // The status view sits in the same slot as the schedule list; the public show and update
        // methods hide one and show the other.
        homeStatusView = new HomeStatusView(mContext);
        params = new ConstraintLayout.LayoutParams(0, ScreenUtils.dp2px(mContext, 72));
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToBottom = mIdDayNum;
        params.topMargin = ScreenUtils.dp2px(mContext,10);
        addView(homeStatusView, params);
        homeStatusView.setStatusOnclick(new HomeStatusView.StatusOnclick() {
            @Override
            public void onclick() {
                // A tap resets the status view to its default view and then notifies the error
                // listener, if one is set.
                homeStatusView.showDefaultView();
                if(mErrorListener != null) mErrorListener.onShowError();
            }
        });
    }

    private void initWeekDayView() {
        mRgWeekDay = new ScheduleRadioGroup(mContext);
        // A drawable with no bitmap replaces the radio indicator, so only the centred text shows.
        BitmapDrawable bitmapDrawable = new BitmapDrawable((Bitmap) null);

        RadioButton radioItem;
        ConstraintLayout.LayoutParams params;
        for (int index = 0; index < mStrWeekDay.length; index++) {
            radioItem = new RadioButton(mContext);
            radioItem.setButtonDrawable(bitmapDrawable);
            radioItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioItem.setText(mStrWeekDay[index]);
            radioItem.setGravity(Gravity.CENTER);
            radioItem.setId(mIdsWeekDay[index]);
            // Labels cannot be tapped; the day row's listener checks them, so they follow the
            // selected day.
            radioItem.setEnabled(false);
            radioItem.setTextColor(ContextCompat.getColorStateList(mContext, R.color.index_weekday_text_color));

            params = new ConstraintLayout.LayoutParams(ScreenUtils.dp2px(mContext,32), matchParam);
            // Each button is tied to its neighbours and the two end buttons to the parent, forming
            // a horizontal chain that spreads the 32dp buttons across the width. The constraint on
            // index 0 names id 2 before that button is added, which the fixed ids allow.
            if (index == 0) {
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.rightToLeft = mIdsWeekDay[1];
            } else if (index == mStrWeekDay.length - 1) {
                params.leftToRight = mIdsWeekDay[mStrWeekDay.length - 2];
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            } else {
                params.leftToRight = mIdsWeekDay[index - 1];
                params.rightToLeft = mIdsWeekDay[index + 1];
            }
            mRgWeekDay.addView(radioItem, params);
        }
        mRgWeekDay.setId(mIdWeekDay);
    }

    private void initDayNumView() {
        mRgDayNum = new ScheduleRadioGroup(mContext);
        BitmapDrawable bitmapDrawable = new BitmapDrawable((Bitmap) null);
        // Seven DayData entries, Sunday first, matched by position to the buttons.
        List<DayData> datas = getWeekDayData();
        RadioButton radioItem;
        DayData dayData;
        ConstraintLayout.LayoutParams params;
        for(int index=0;index < mStrWeekDay.length;index++){
            radioItem = new RadioButton(mContext);
            radioItem.setButtonDrawable(bitmapDrawable);
            radioItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            dayData = datas.get(index);
            dayData.setViewId(mIdsDyNum[index]);
            // The tag carries the day's DayData, so the listener and showIndictor can read it back
            // and update its schedule flag.
            radioItem.setTag(dayData);
            radioItem.setText(dayData.getDayNum());
            radioItem.setGravity(Gravity.CENTER);
            radioItem.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_index_schedule_day));
            radioItem.setId(mIdsDyNum[index]);
            radioItem.setTextColor(ContextCompat.getColorStateList(mContext,R.color.index_schedule_day_text_color));

            params = new ConstraintLayout.LayoutParams(ScreenUtils.dp2px(mContext,32), matchParam);
            if(index == 0){
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.rightToLeft = mIdsDyNum[1];
            }else if(index == mStrWeekDay.length - 1){
                params.leftToRight = mIdsDyNum[mStrWeekDay.length-2];
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            }else{
                params.leftToRight = mIdsDyNum[index - 1];
                params.rightToLeft = mIdsDyNum[index + 1];
            }
            mRgDayNum.addView(radioItem,params);
            // Only today's button gets the current-day colour, and its id becomes the target of
            // later check calls.
            if(dayData.isToady()){
                toadyBtnId = radioItem.getId();
                radioItem.setTextColor(ContextCompat.getColorStateList(mContext,R.color.index_schedule_cur_day_text_color));
            }
        }
        mRgDayNum.setId(mIdDayNum);

        // Keeps the label row in step with the day row. For a non-empty week it also shows the
        // checked day's schedules and moves the dot drawables from the previous selection to the
        // new one.
        mRgDayNum.setOnCheckedChangeListener((group, checkedId) -> {
            // -1 means nothing is checked, so nothing is updated.
            if (checkedId == -1) {
                return;
            }

            RadioButton rbtItem = group.findViewById(checkedId);
            int nowPos = -1;
            // Finds the position 0–6 of the checked id; for example, id 10 gives position 2, which
            // is also the label's index.
            for (int index = 0; index < mIdsDyNum.length; index++) {
                if (checkedId == mIdsDyNum[index]) {
                    nowPos = index;
                }
            }
            mRgWeekDay.check(mIdsWeekDay[nowPos]);
            // In an empty week the label moves, but the list and the dots stay as
            // updateScheduleLayout left them.
            if (nowPos == -1 || isWeekEmpty) return;

            RadioButton ritm = (RadioButton) mRgDayNum.getChildAt(nowPos);
            DayData data = (DayData) ritm.getTag();
            if (data != null) {
                if (mScheduleLayout != null){
                    // getCurrDaySchedules returns null when the day has no schedules, so the list
                    // layout receives null rather than an empty list.
                    mScheduleLayout.setScheduleMsgDatas(getCurrDaySchedules(data));
                    if(mDayCheckedListener != null) mDayCheckedListener.onChecked(data);
                }
                // A day with schedules gets WhitePointDrawable below and AlphaPointDrawable on
                // top; any other day gets only AlphaPointDrawable below.
                if(data.isHasSchedule()){
                    WhitePointDrawable whitePointDrawable = new WhitePointDrawable(mContext);
                    AlphaPointDrawable alphaPointDrawable = new AlphaPointDrawable(mContext);
                    rbtItem.setCompoundDrawablesWithIntrinsicBounds(null, alphaPointDrawable, null, whitePointDrawable);
                }else{
                    rbtItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new AlphaPointDrawable(mContext));
                }
                // When the selection moves, the previous button gets its blue dot back if its day
                // has schedules; a previous day without schedules keeps the drawables it had. This
                // step is skipped when updateScheduleLayout has preset mPreCheckedId to the id
                // being checked.
                if(mPreCheckedId != checkedId){
                    RadioButton preBtn = group.findViewById(mPreCheckedId);
                    DayData cData = preBtn != null ? (DayData)preBtn.getTag() : null;
                    if(cData != null && cData.isHasSchedule()){
                        preBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, genPointDrawable());
                    }
                    mPreCheckedId = checkedId;
                }
            }
        });
    }

    /**
     * 返回当前周日期数据
     */
    private List<DayData> getWeekDayData() {
        List<DayData> dayList = new ArrayList<>(7);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("dd");
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Stepping back day days and then forward one per entry makes Sunday the first entry. On a
        // Wednesday (4) the calendar goes back to Saturday, and the loop yields Sunday through
        // Saturday with the fourth entry as today.
        for (int i = 0; i < day; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        DayData dayData;
        Date date;
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dayData = new DayData();
            date = calendar.getTime();
            dayData.setTime(date.getTime());
            dayData.setWeekDay(getWeekDay(mContext,calendar.get(Calendar.DAY_OF_WEEK)));
            // Today is found by weekday alone; this is unique because the seven entries cover each
            // weekday once.
            dayData.setToady(calendar.get(Calendar.DAY_OF_WEEK) == day);
            // The "dd" pattern gives a two-digit day such as "05", which showIndictor compares
            // with scheme days formatted with %02d.
            dayData.setDayNum(sf.format(date));
            dayList.add(dayData);
        }
        return dayList;
    }

    /**
     * 从当前日程列表中筛选出改天的日程列表
     * */
    @Nullable
    private List<CalendarViewPOListBean> getCurrDaySchedules(DayData dayData){
        // Returns null, not an empty list, when the day or the stored schedules are missing, or
        // when nothing overlaps the day.
        if(dayData == null) return null;
        if(allSchedules == null || allSchedules.isEmpty()) return null;
        List<CalendarViewPOListBean> list = null;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dayData.getTime());
        // Truncating to local midnight makes the window cover the whole calendar day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);// 0分
        cal.set(Calendar.SECOND, 0);// 0秒
        cal.set(Calendar.MILLISECOND, 0);// 0毫秒
        long startMills = cal.getTimeInMillis();
        // The end is the last millisecond of the day, start + 86,399,999 ms.
        long endMills = startMills + 24 * 3600 * 1000 - 1;
        for(CalendarViewPOListBean data : allSchedules){
            // This is an overlap test, so a schedule counts if any part of it falls in the day.
            // One running from 23:00 the previous day to 01:00 matches; one ending exactly at
            // midnight does not.
            if(data.getStart() < endMills && data.getEnd() > startMills){
                if(list == null) list = new ArrayList<>();
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Maps a Calendar DAY_OF_WEEK value to its short-name string resource; any other value returns
     * null.
     */
    private static String getWeekDay(Context mContext, int day){
        String dayStr = null;
        switch (day){
            case Calendar.MONDAY:
                dayStr = mContext.getString(com.jallaza.im.R.string.mon);
                break;
            case Calendar.TUESDAY:
                dayStr = mContext.getString(com.jallaza.im.R.string.tue);
                break;
            case Calendar.WEDNESDAY:
                dayStr = mContext.getString(com.jallaza.im.R.string.wed);
                break;
            case Calendar.THURSDAY:
                dayStr = mContext.getString(com.jallaza.im.R.string.thu);
                break;
            case Calendar.FRIDAY:
                dayStr = mContext.getString(com.jallaza.im.R.string.fri);
                break;
            case Calendar.SATURDAY:
                dayStr = mContext.getString(com.jallaza.im.R.string.sat);
                break;
            case Calendar.SUNDAY:
                dayStr = mContext.getString(com.jallaza.im.R.string.sun);
                break;
        }
        return dayStr;
    }

    /**
     * Entry point for new week data. It clears the selection and shows the list, then either marks
     * the week empty or stores the data, draws the dots and checks today.
     */
    public void updateScheduleLayout(List<CalendarViewPOListBean> datas) {
        mRgDayNum.clearCheck();
        homeStatusView.hideStatusView();
        mScheduleLayout.setVisibility(VISIBLE);
        if (datas == null || datas.isEmpty()) {
            mScheduleLayout.showWeekEmpty();
            isWeekEmpty = true;
            // isWeekEmpty is already set, so checking today here only moves the label highlight.
            mRgDayNum.check(toadyBtnId);
            // A null list clears every day's schedule flag and gives each day the transparent dot.
            showIndictor(null);
            return;
        }

        isWeekEmpty = false;
        // Copies the elements into the field's own list instead of keeping the caller's list.
        if (allSchedules == null) allSchedules = new ArrayList<>();
        allSchedules.clear();
        allSchedules.addAll(datas);
        Iterator<com.haibin.calendarview.Calendar> it = ScheduleUtils.getSchemes(datas).iterator();
        com.haibin.calendarview.Calendar cal;
        List<String> task = new ArrayList<>();
        while (it.hasNext()) {
            cal = it.next();
            // Pads the day of month to two digits to match DayData day numbers, so 5 becomes "05".
            // Matching uses this text only, so the month is not compared.
            task.add(String.format("%02d", cal.getDay()));
        }
        showIndictor(task);
        // Presetting the previous id to today makes the listener skip the previous-button dot
        // restore for this check.
        mPreCheckedId = toadyBtnId;
        mRgDayNum.check(toadyBtnId);
    }

    /**
     * Resets every day's schedule flag. Days whose number is in schemesDay then get a 6dp blue
     * dot, and the rest get a transparent oval of the same size, which keeps the button text at
     * the same height either way.
     */
    private void showIndictor(List<String> schemesDay){
        if(schemesDay == null){
            schemesDay = new ArrayList<>();
        }
        RadioButton flag;
        DayData dayData;
        int dc = mRgDayNum.getChildCount();
        for (int i = 0; i < dc; i++) {
            flag = (RadioButton) mRgDayNum.getChildAt(i);
            dayData = (DayData)flag.getTag();
            dayData.setHasSchedule(false);
            if(schemesDay.indexOf(dayData.getDayNum()) != -1){
                dayData.setHasSchedule(true);
                flag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, genPointDrawable());
            }else{
                flag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, genAlphaDrawable());
            }
            flag.setTag(dayData);
        }
    }

    /**
     * 生成标志点Drawable
     * */
    private Drawable genPointDrawable(){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int size = ScreenUtils.dp2px(mContext, 6);
        drawable.setSize(size,size);
        drawable.setColor(Color.parseColor("#2288EE"));
        return drawable;
    }

    /**
     * Same 6dp size as the blue dot but transparent; it marks days without schedules.
     */
    private Drawable genAlphaDrawable(){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int size = ScreenUtils.dp2px(mContext, 6);
        drawable.setSize(size,size);
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    private Drawable genWhiteDrawable(){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int size = ScreenUtils.dp2px(mContext, 4);
        drawable.setSize(size,size);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    public void setOnShowErrorListener(OnShowErrorListener listener) {
        this.mErrorListener = listener;
    }

    /**
     * Hides the schedule list and shows the status view's error state; updateScheduleLayout
     * reverses this.
     */
    public void showErrorLayout() {
        mScheduleLayout.setVisibility(View.GONE);
        homeStatusView.showErrorLayout();
    }

    /**
     * Hides the list and shows the status view's default state.
     */
    public void showLoading(){
        mScheduleLayout.setVisibility(View.GONE);
        homeStatusView.showDefaultView();
    }

    /**
     * Notified after the status view is tapped.
     */
    public interface OnShowErrorListener {
        void onShowError();
    }

    /**
     * Notified with the checked day's DayData when a day is checked in a non-empty week.
     */
    public interface DayCheckedListener{
        void onChecked(DayData data);
    }
}
