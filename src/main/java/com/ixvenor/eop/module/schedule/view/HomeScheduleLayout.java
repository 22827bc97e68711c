/*
 * Shows a week calendar above the schedule entries for a single day. updateScheduleLayout copies
 * the week's entries, marks the days that have entries in the calendar, and lists the entries for
 * the calendar's current day. Tapping a date filters the same stored copy by that day. The status
 * view shows loading and error states, and a tap on it is forwarded to the registered
 * OnShowErrorListener.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jallaza.oaapp.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.view.widget.HomeStatusView;

import java.util.ArrayList;
import java.util.List;

public class HomeScheduleLayout extends FrameLayout {
    public static final String TAG = "HomeScheduleLayout";

    private CalendarView mCalendarView;

    private ScheduleItemParentLayout mScheduleLayout;

    private HomeStatusView homeStatusView;


    private OnShowErrorListener mErrorListener;

    /**
     * Holds a private copy of the last data given to updateScheduleLayout. Date taps filter this
     * copy.
     */
    private List<CalendarViewPOListBean> currentWeekCalendars;

    public HomeScheduleLayout(@NonNull Context context) {
        super(context);
        initView(context);
        initData();
    }

    public HomeScheduleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData();
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_schedule_layout,this);

        mCalendarView = findViewById(R.id.home_schedule_view);
        mScheduleLayout = findViewById(R.id.home_schedule_content);
        homeStatusView = findViewById(R.id.home_schedule_status);
        // A tap on the status view does nothing unless a listener has been set.
        homeStatusView.setStatusOnclick(()->{
            if(mErrorListener != null){
                mErrorListener.onShowError();
            }
        });

        // Only a user tap, with isClick true, refreshes the list; a selection the code makes
        // itself is ignored here.
        mCalendarView.setOnDateSelectedListener((calendar,isClick)->{
            if(isClick){
                showSchduleContent(getSelectDay(calendar.getDay()),currentWeekCalendars);
            }
        });
    }

    /**
     * Zero-pads the day number to two digits so it matches the day strings in the entries: 7 gives
     * "07" and 12 gives "12".
     */
    private String getSelectDay(int day){
        final String selectDay;
        if(day < 10){
            selectDay = "0"+String.valueOf(day);
        }else{
            selectDay = String.valueOf(day);
        }

        return selectDay;
    }

    private void initData(){
        currentWeekCalendars = new ArrayList<>();
    }


    /**
     * A null list is ignored and the earlier data is kept. An empty list clears the stored data
     * and shows the empty-week view.
     */
    public void updateScheduleLayout(List<CalendarViewPOListBean> data){
        if(data == null){
            return;
        }
        // The list is cleared and refilled, so later changes to the caller's list do not affect
        // what is stored here.
        currentWeekCalendars.clear();
        currentWeekCalendars.addAll(data);
        List<Calendar> calendars = ScheduleUtils.getSchemes(data);
        mCalendarView.setSchemeDate(calendars);

        showSchduleContent(getSelectDay(mCalendarView.getCurDay()),currentWeekCalendars);

    }

    /**
     * Each entry's getDay() is compared with the padded day string; a null day would throw here.
     * Both branches hide the status view.
     */
    private void showSchduleContent(String curDay,List<CalendarViewPOListBean> data){
        if(data == null){
            return;
        }
        List<CalendarViewPOListBean> dayData = new ArrayList<>();
        for (CalendarViewPOListBean bean:data){
            if(bean.getDay().equals(curDay)){
                dayData.add(bean);
            }
        }

        if(dayData.size() == 0){
            homeStatusView.setVisibility(GONE);
            mScheduleLayout.showWeekEmpty();
        }else{
            homeStatusView.setVisibility(GONE);
            mScheduleLayout.setScheduleMsgDatas(dayData);
        }
    }

    /**
     * Hides the entry list, leaving only the calendar and the error view.
     */
    public void showErrorLayout(){
        mScheduleLayout.setVisibility(GONE);
        homeStatusView.showErrorLayout();
    }

    public void showLoading(){
        mScheduleLayout.setVisibility(GONE);
        homeStatusView.showDefaultView();
    }

    public void setOnShowErrorListener(OnShowErrorListener listener){
        mErrorListener = listener;
    }

    public interface OnShowErrorListener{
        void onShowError();
    }
}
