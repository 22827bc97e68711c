/*
 * Shows a month calendar above a list of the schedules for one selected day, for whichever member
 * the host callback reports as selected. Paging the month asks the presenter for the visible
 * page's range so it can mark days that have schedules. Picking a date asks it for that day's
 * entries, and the presenter answers through dealMonthSchedule and updateScheduleView. Both ranges
 * are kept in fields so resume, retry and member switches can repeat the requests. The host must
 * call setScheduleCallback before any request, since each one reads the selected member from the
 * callback.
 */
package com.ixvenor.eop.module.schedule.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.base.BaseFragment;
import com.jallaza.oaapp.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.CalendarView2;
import com.ixvenor.eop.module.schedule.helper.ScheduleCalback;
import com.ixvenor.eop.module.schedule.helper.ScheduleHelper;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.presenter.SchedulePresenter;
import com.ixvenor.eop.module.schedule.presenter.SchedulePresenterImpl;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.view.adapter.ScheduleMainAdapter;
import com.ixvenor.eop.view.widget.HomeStatusView;

import java.util.List;

/**
 * Also serves as the ScheduleHelper the host uses to jump to today, hand over its callback and
 * switch the shown member.
 */
public class ScheduleFragment extends BaseFragment<SchedulePresenter>
        implements SchedulePresenter.ScheduleView, HomeStatusView.StatusOnclick,
        CalendarView.OnYearChangeListener, CalendarView.OnDateSelectedListener,
        CalendarView2.OnMonthViewChangeListener, ScheduleHelper {
    private HomeStatusView loadingErrLayout = null;
    private RecyclerView mRv;
    private ScheduleCalback mCallback;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.iv_icon_shrink)
    ImageView mIvArrow;
    private CalendarView mCalendarView;
    private ScheduleMainAdapter mAdapter;
    /**
     * Inclusive millisecond range of the selected day, from local midnight to one millisecond
     * before the next; it stays zero until a date is selected.
     */
    private long startTime;
    private long endTime;
    /**
     * Inclusive range of the month page last requested, from midnight of its first listed day to
     * the last millisecond of its last listed day.
     */
    private long mMonthStartTime;
    private long mMonthEndTime;
    /**
     * Lets the first resume pass without requests; later resumes repeat both requests with the
     * stored ranges.
     */
    private boolean isFirst = true;
    /**
     * Index of the last month page requested; starting at -1 means the first page change always
     * sends a request.
     */
    private int mPrePosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates against the container's context, so this expects a non-null container;
        // ButterKnife then binds mCalendarLayout, mIvArrow and the arrow click.
        View rlView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_schedule_main, container, false);
        ButterKnife.bind(this, rlView);
        return rlView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadingErrLayout = view.findViewById(R.id.loading_error_view);
        mRv = view.findViewById(R.id.rv_main_schedule);
        mCalendarView = view.findViewById(R.id.calendarView);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthViewChangeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRv.setLayoutManager(layoutManager);
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mAdapter = new ScheduleMainAdapter(getContext());
        mRv.setAdapter(mAdapter);
        loadingErrLayout.setStatusOnclick(this);
        // The arrow icon follows the layout's expand state from here, including the toggles made
        // through viewOnclick.
        mCalendarLayout.setExpandListener((isExpand) -> {
            mIvArrow.setImageResource(isExpand ? R.drawable.calendar_shrink : R.drawable.calendar_expand);
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the month-marker and day requests using the ranges stored by the last page
        // change and the last date selection.
        if(!isFirst){
            mPresenter.requestMonthSecheduleForIndicitor(mMonthStartTime,mMonthEndTime,mCallback.getSelectedMember());
            mPresenter.reqeustDayScheduels(startTime, endTime,mCallback.getSelectedMember());

        }
        isFirst = false;
    }

    @Override
    protected SchedulePresenter initPresenter() {
        return new SchedulePresenterImpl(getContext());
    }

    @Override
    public void showError(String errorInfo) {
        // The error layout appears only while the list is hidden, which onclick, onDateSelected
        // and switchShareCalendarMember set before requesting; an error while the list shows keeps
        // the old entries on screen.
        if (mRv.getVisibility() == View.GONE) {
            loadingErrLayout.showErrorLayout();
        }
    }

    @Override
    public void updateScheduleView(List<CalendarViewPOListBean> list) {
        dismissLoading();
        // Loading is hidden before this check. An empty result therefore empties the list and
        // leaves it as the request left it, usually GONE.
        if (list == null || list.isEmpty()) {
            mAdapter.clear();
            return;
        }
        mRv.setVisibility(View.VISIBLE);
        mAdapter.setData(list);

    }

    @Override
    public void dealMonthSchedule(List<CalendarViewPOListBean> list) {
        // Turns the month's entries into marker calendars so the calendar view can flag the days
        // that have schedules.
        List<Calendar> schemes = ScheduleUtils.getSchemes(list);
        mCalendarView.setSchemeDate(schemes);
    }

    @Override
    public void onclick() {
        // Retry handler for the status view: it shows loading, hides the list so a new error can
        // display, and requests the stored day again.
        showLoading();
        mRv.setVisibility(View.GONE);
        mPresenter.reqeustDayScheduels(startTime, endTime,mCallback.getSelectedMember());
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // Loading stays up and the list stays hidden until updateScheduleView answers; the host is
        // told the new date before the request goes out.
        showLoading();
        if(mCallback != null){
            mCallback.onDateChange(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        }
        mRv.setVisibility(View.GONE);
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        java.util.Calendar ca = java.util.Calendar.getInstance();
        ca.set(java.util.Calendar.YEAR, year);
        // The library calendar counts months from 1 and java.util.Calendar counts from 0, so month
        // 3 becomes index 2.
        ca.set(java.util.Calendar.MONTH, month - 1);
        ca.set(java.util.Calendar.DAY_OF_MONTH, day);
        ca.set(java.util.Calendar.HOUR_OF_DAY, 0);
        ca.set(java.util.Calendar.MINUTE, 0);
        ca.set(java.util.Calendar.SECOND, 0);
        ca.set(java.util.Calendar.MILLISECOND, 0);
        startTime = ca.getTimeInMillis();
        // 86,400,000 ms is 24 hours, so the range ends at 23:59:59.999 of the same day.
        endTime = startTime + 86400000L - 1;
        mAdapter.clear();
        mPresenter.reqeustDayScheduels(startTime, endTime,mCallback.getSelectedMember());
    }

    @Override
    public void onYearChange(int year) {

    }

    public void showLoading() {
        loadingErrLayout.showDefaultView();
    }

    public void dismissLoading() {
        loadingErrLayout.hideStatusView();
    }

    @Override
    public void onMonthViewChange(int position, List<Calendar> days) {
        // Only a change of page index sends a request; repeat calls for the same page are ignored.
        if(mPrePosition != position){
            mPrePosition = position;
            // days must hold at least one entry, and the range covers its first entry through its
            // last.
            Calendar firstDay = days.get(0);
            java.util.Calendar ca = java.util.Calendar.getInstance();
            ca.set(java.util.Calendar.YEAR, firstDay.getYear());
            ca.set(java.util.Calendar.MONTH, firstDay.getMonth() - 1);
            ca.set(java.util.Calendar.DAY_OF_MONTH, firstDay.getDay());
            ca.set(java.util.Calendar.HOUR_OF_DAY, 0);
            ca.set(java.util.Calendar.MINUTE, 0);
            ca.set(java.util.Calendar.SECOND, 0);
            ca.set(java.util.Calendar.MILLISECOND, 0);
            long  startMillSeconds = ca.getTimeInMillis();


            Calendar lastDay = days.get(days.size() - 1);
            ca.set(java.util.Calendar.YEAR, lastDay.getYear());
            ca.set(java.util.Calendar.MONTH, lastDay.getMonth() - 1);
            ca.set(java.util.Calendar.DAY_OF_MONTH, lastDay.getDay());
            // The default Calendar is lenient, so hour 24 rolls to the next midnight and
            // millisecond -1 steps back from it, giving 23:59:59.999 of the last listed day.
            ca.set(java.util.Calendar.HOUR_OF_DAY, 24);
            ca.set(java.util.Calendar.MINUTE, 0);
            ca.set(java.util.Calendar.SECOND, 0);
            ca.set(java.util.Calendar.MILLISECOND, -1);
            long  endMillSeconds = ca.getTimeInMillis();
            mMonthStartTime = startMillSeconds;
            mMonthEndTime = endMillSeconds;
            mPresenter.requestMonthSecheduleForIndicitor(startMillSeconds,endMillSeconds,mCallback.getSelectedMember());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any loading or error status still showing when the view goes away.
        dismissLoading();
    }

    @OnClick(R.id.iv_icon_shrink)
    public void viewOnclick(){
        // Only toggles the layout; the icon changes through the expand listener set in
        // onViewCreated.
        if (mCalendarLayout.isExpand()) {
            mCalendarLayout.shrink();
        } else {
            mCalendarLayout.expand();
        }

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
        // Clears the previous member's markers and entries and hides the list, then reloads both
        // stored ranges for the newly selected member.
        mCalendarView.clearSchemeDate();
        mAdapter.clear();
        mRv.setVisibility(View.GONE);
        mPresenter.requestMonthSecheduleForIndicitor(mMonthStartTime,mMonthEndTime,mCallback.getSelectedMember());
        mPresenter.reqeustDayScheduels(startTime, endTime,mCallback.getSelectedMember());
    }
}
