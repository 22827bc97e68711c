/*
 * Shows one week of schedules for the member the host callback selects: a top calendar strip pages
 * by week, a grid shows events by key, and a second panel shows events the presenter sends as a
 * flat list. Each week change computes the week's millisecond range from its first shown day,
 * flags whether it is the current week, and asks the presenter for that range. The presenter
 * answers through updateWeekView, updateWeekMoreDayView and updateScheduleSchemes. The range is
 * kept so that resume and member switches can repeat the request. Tapping an event opens its
 * detail, or a dialog with the selected member's email when detail may not be shown.
 */
package com.ixvenor.eop.module.schedule.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallaza.base.BaseFragment;
import com.jallaza.oaapp.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.CalendarView2;
import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.WeekView2;
import com.ixvenor.eop.module.schedule.helper.ScheduleCalback;
import com.ixvenor.eop.module.schedule.helper.ScheduleHelper;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.Event;
import com.ixvenor.eop.module.schedule.presenter.ScheduleWeekPresenter;
import com.ixvenor.eop.module.schedule.presenter.ScheduleWeekPresenterImpl;
import com.ixvenor.eop.module.schedule.view.ScheduleWeekContentView;
import com.ixvenor.eop.module.schedule.view.ScheduleWeekMoreDayView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

public class ScheduleWeekFragment extends BaseFragment<ScheduleWeekPresenter> implements ScheduleWeekPresenter.Schedule_WeekView, ScheduleHelper {

    private CalendarView mCalendarView;
    private WeekView mTopWeekView;
    private ScheduleWeekContentView mWeekView;
    private ScheduleWeekMoreDayView mMoreDayView;
    private ImageView mIvArrow;
    private ScheduleCalback mCallback;
    private long mStartTime;
    private long mEndTime;
    /**
     * Lets the first resume pass without a request; later resumes reload the stored week.
     */
    private boolean isFirstCreat = true;


    /**
     * Whether the panel is expanded; the arrow click flips it before expand or shrink runs.
     */
    private boolean mIsExpand = false;

    @Override
    protected ScheduleWeekPresenter initPresenter() {
        mPresenter = new ScheduleWeekPresenterImpl(getContext());
        return mPresenter;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstCreat) {
            mPresenter.requestWeekSchedule(mStartTime, mEndTime, mCallback.getSelectedMember());
        }
        isFirstCreat = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only inflates, against the container's context; the views are looked up in
        // onViewCreated.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_schedule_week,
                container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mCalendarView = view.findViewById(R.id.week_top_week_view);
        mWeekView = view.findViewById(R.id.schedule_week_view);
        mMoreDayView = view.findViewById(R.id.schedule_week_more_day_view);
        mIvArrow = view.findViewById(R.id.iv_week_arrow_expand_or_shrink);
        // Date taps only report the date to the host; data loading is driven by the week change
        // listener below.
        mCalendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                if (mCallback != null)
                    mCallback.onDateChange(calendar.getYear(), calendar.getMonth(), calendar.getDay());

            }
        });
        mCalendarView.setOnWeekViewChangeListener(new CalendarView2.OnWeekViewChangeListener() {
            @Override
            public void onWeekViewChange(WeekView weekView1, WeekView2 weekView2) {
                // Kept because updateScheduleSchemes marks days on the most recently shown week.
                mTopWeekView = weekView1;
                Calendar calendar = weekView1.getCalendars().get(0);
                boolean isCurrentDay = false;
                //触发请求
                java.util.Calendar ca = java.util.Calendar.getInstance();
                //移到本周第一天
                ca.add(java.util.Calendar.DATE, -ca.get(java.util.Calendar.DAY_OF_WEEK) + 1);
                // The step above uses DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday:
                // on a Wednesday (4) it adds -3 days and reaches that week's Sunday, whose day of
                // month is read here.
                int today = ca.get(java.util.Calendar.DAY_OF_MONTH);
                // The page counts as the current week when its first day matches that Sunday; the
                // +1 converts the zero-based month.
                if (calendar.getDay() == today && calendar.getYear() == ca.get(java.util.Calendar.YEAR) && calendar.getMonth() == ca.get(java.util.Calendar.MONTH) + 1) {
                    isCurrentDay = true;
                }
                mWeekView.setCurrentWeek(isCurrentDay);
                // ca is reused, and every field is overwritten to give local midnight of the
                // page's first day.
                ca.set(java.util.Calendar.YEAR, calendar.getYear());
                ca.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
                ca.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());
                ca.set(java.util.Calendar.HOUR_OF_DAY, 0);
                ca.set(java.util.Calendar.MINUTE, 0);
                ca.set(java.util.Calendar.SECOND, 0);
                ca.set(java.util.Calendar.MILLISECOND, 0);
                long startTime = ca.getTimeInMillis();
                // 604,800,000 ms is seven 24-hour days, so the range ends 1 ms before the same
                // clock time a week later.
                long endTime = startTime + 604800000L - 1;
                mStartTime = startTime;
                mEndTime = endTime;
                mPresenter.requestWeekSchedule(startTime, endTime, mCallback.getSelectedMember());
            }
        });
        // Null events are ignored; events allowed to show detail open it with their id, meeting
        // flag, link and self flag, and the others get a dialog with the selected member's email.
        mWeekView.setOnEventClickListener((event) -> {
            if (event != null && event.isShowDetail()) {
                ScheduleUtils.toScheduleDetail(getActivity(), event.getUniqueId(), event.isMeeting(), event.getLinkUrl(), event.isSelf());
            } else if (event != null && !event.isShowDetail()) {
                ScheduleUtils.showNoRolesDialog(getActivity(), mCallback.getSelectedMember().getEmailAddress());
            }
        });
        mIvArrow.setOnClickListener((v) -> {
            if (mIsExpand) {
                mIsExpand = false;
                shrink();
            } else {
                mIsExpand = true;
                expand();
            }
            // Reports the click to the analytics helper after the toggle.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Same handling as the grid's event clicks.
        mMoreDayView.setOnEventClickListener((event) -> {
            if (event != null && event.isShowDetail()) {
                ScheduleUtils.toScheduleDetail(getActivity(), event.getUniqueId(), event.isMeeting(), event.getLinkUrl(), event.isSelf());
            } else if (event != null && !event.isShowDetail()) {
                ScheduleUtils.showNoRolesDialog(getActivity(), mCallback.getSelectedMember().getEmailAddress());

            }
        });
    }

    private void expand() {
        mMoreDayView.expand();
        mIvArrow.setImageResource(com.jallaza.im.R.drawable.arrow_up_black);
    }


    private void shrink() {
        mMoreDayView.shrink();
        mIvArrow.setImageResource(com.jallaza.im.R.drawable.arrow_down_black);
    }

    @Override
    public void scrollToToday() {
        mCalendarView.scrollToCurrent();
    }

    @Override
    public void setScheduleCallback(ScheduleCalback callback) {
        mCallback = callback;
    }

    @Override
    public void switchShareCalendarMember() {
        // Clears the panel, the strip's markers and the grid, then requests the stored week for
        // the newly selected member.
        mMoreDayView.clear();
        mCalendarView.clearSchemeDate();
        mWeekView.setEvents(null);
        mPresenter.requestWeekSchedule(mStartTime, mEndTime, mCallback.getSelectedMember());
    }


    @Override
    public void updateScheduleSchemes(List<Calendar> schemes) {
        mTopWeekView.setSchemes(schemes);
    }

    @Override
    public void updateWeekView(Map<Integer, List<Event>> events) {
        mWeekView.setEvents(events);
    }


    @Override
    public void updateWeekMoreDayView(List<Event> events) {
        // With no events there is nothing to expand, so the arrow hides.
        if (events == null || events.isEmpty()) {
            mMoreDayView.clear();
            mIvArrow.setVisibility(View.GONE);
            return;
        }
        mMoreDayView.setEvents(events);
        // The arrow appears only when the panel needs more than one line: a count of 1 hides it
        // and a count of 3 shows it.
        int lineCount = mMoreDayView.getRealLineCount();
        mIvArrow.setVisibility(lineCount > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String errorInfo) {


    }
}
