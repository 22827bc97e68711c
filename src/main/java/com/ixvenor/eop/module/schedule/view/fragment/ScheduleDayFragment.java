/*
 * Shows a single day: a week strip along the top, a timed-event timeline and an all-day list that
 * can be expanded. Picking a date works out that day's millisecond range, stores it and asks the
 * presenter for the day's schedule. Changing the week works out a seven-day range from the week's
 * first day and asks for the week's schedule. Both requests are made for the member returned by
 * the schedule callback. The presenter answers through updateDayView, which fills the all-day list
 * and converts beans to timeline events, and through updateWeekView, which marks the current week
 * strip. The stored ranges are requested again on later resumes and when the shared member
 * changes. Any request needs setScheduleCallback to have been called first, because the callback
 * is read without a null check.
 */
package com.ixvenor.eop.module.schedule.view.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.BaseFragment;
import com.jallaza.oaapp.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.WeekView;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.helper.ScheduleCalback;
import com.ixvenor.eop.module.schedule.helper.ScheduleHelper;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.Event;
import com.ixvenor.eop.module.schedule.presenter.ScheduleDayPresenter;
import com.ixvenor.eop.module.schedule.presenter.ScheduleDayPresenterImpl;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.view.ScheduleDayContentView;
import com.ixvenor.eop.module.schedule.view.adapter.ScheduleAllDayAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日视图
 */
public class ScheduleDayFragment extends BaseFragment<ScheduleDayPresenter> implements ScheduleHelper, ScheduleDayPresenter.ScheduleDayView {

    private CalendarView mCalendarView;
    private ScheduleDayContentView mDayView;
    private TextView mTvAllDayCount;
    private RecyclerView mAllDayRv;

    private ImageView mImgArrow;
    private ScheduleAllDayAdapter mAllDayAdapter;
    /**
     * Lets the first onResume after creation skip the reload.
     */
    private boolean mIsFirstCreate = true;

    private ScheduleCalback mCallback;
    /**
     * Set by the week-change listener; updateWeekView draws its marks onto this view.
     */
    private WeekView mSelectedWeekView;

    /**
     * Day and week ranges in epoch milliseconds, stored so later reloads can request them again.
     */
    private long mDayStartTime;
    private long mDayEndTime;
    private long mWeekStartTime;
    private long mWeekEndTime;
    /**
     * Expanded state of the all-day list. The layout manager reads it for both height and
     * scrolling.
     */
    private boolean allDayViewExpand = false;

    @Override
    protected ScheduleDayPresenter initPresenter() {
        mPresenter = new ScheduleDayPresenterImpl(getContext());
        return mPresenter;
    }


    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, both stored ranges are requested again for the currently selected
        // member.
        if (!mIsFirstCreate) {
            mPresenter.requestDaySchedule(mDayStartTime, mDayEndTime, mCallback.getSelectedMember());
            mPresenter.requestWeekSchedule(mWeekStartTime, mWeekEndTime, mCallback.getSelectedMember());
        }
        mIsFirstCreate = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_schedule_day, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mCalendarView = (CalendarView) view.findViewById(R.id.day_top_week_view);
        mDayView = (ScheduleDayContentView) view.findViewById(R.id.schedule_day_view);
        mTvAllDayCount = (TextView) view.findViewById(R.id.tv_all_day_count);
        mImgArrow = (ImageView) view.findViewById(R.id.iv_arrow_expand_or_shrink);
        mAllDayRv = (RecyclerView) view.findViewById(R.id.rv_all_day);
        mAllDayRv.setLayoutManager(new LinearLayoutManager(getContext()) {

            //根据 item 数量动态分配高度
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                // Height depends on attached children. Expanded with 4 rows gives 4 × 34dp =
                // 136dp. Expanded with 7 rows is capped at 214dp, which is 6 × 34dp plus 10dp, so
                // part of the next row shows. Collapsed is always 48dp.
                if (getChildCount() > 0) {
                    int count = getChildCount();
                    int height;
                    if (allDayViewExpand) {
                        if (count > 6) {
                            height = ScreenUtils.dp2px(getContext(), 214);// 能展示 6 条 并有偏移
                        } else {
                            height = count * ScreenUtils.dp2px(getContext(), 34);
                        }
                    } else {
                        height =  ScreenUtils.dp2px(getContext(), 48);//收起后
                    }

                    int widthSize = View.MeasureSpec.getSize(widthSpec);
                    setMeasuredDimension(widthSize, height);
                } else {
                    // With no children attached yet, the default measuring is used.
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    // Any exception thrown during layout is logged and dropped rather than
                    // crashing the fragment.
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    XLog.e(e);
                }
            }

            @Override
            public boolean canScrollVertically() {
                // Scrolling is possible only while expanded; when collapsed the list stays fixed
                // at one row's height.
                return allDayViewExpand && super.canScrollVertically();//点击时可以滑动
            }
        });
        mAllDayRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 6dp gap below every all-day row.
                outRect.bottom = ScreenUtils.dp2px(view.getContext(), 6);
            }
        });

        mAllDayAdapter = new ScheduleAllDayAdapter(getContext());
        mAllDayRv.setAdapter(mAllDayAdapter);

        mAllDayAdapter.setOnItemClickListener((position, bean) -> {
            if (bean!=null) {
                String roleStatus = bean.getRoleStatus();
                // Own schedules (email "self") and shared ones with roleStatus "1" open the detail
                // page; roleStatus "0" shows the no-permission dialog; any other value does
                // nothing.
                if (TextUtils.equals(bean.getEmail(),"self") || (!TextUtils.isEmpty(roleStatus) && "1".equals(roleStatus)) ) {//自己的日程可以看详情,共享的日程别人允许看的情况下可以看
                    ScheduleUtils.toScheduleDetail(getActivity(),bean.getUniqueId(),bean.isMeeting(),bean.getLinkUrl(),ScheduleUtils.isSelfSchedule(bean));
                } else if(!TextUtils.isEmpty(roleStatus) && "0".equals(roleStatus)){//共享的日程别人不允许看,弹框提示用户
                    ScheduleUtils.showNoRolesDialog(getActivity(),bean.getEmail());
                }
            }
        });

        mCalendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean canceled) {
                long start;
                long end;
                // 得到当前选择日期的开始时间结束时
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.set(java.util.Calendar.YEAR, calendar.getYear());
                // The calendar library's months start at 1 and java.util.Calendar's start at 0, so
                // month 3 becomes 2.
                cal.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
                cal.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());
                cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
                cal.set(java.util.Calendar.MINUTE, 0);
                cal.set(java.util.Calendar.SECOND, 0);
                cal.set(java.util.Calendar.MILLISECOND, 0);
                start = cal.getTimeInMillis();
                // 86,400,000 ms − 1 makes the end time the last millisecond of the chosen day.
                end = start + 24 * 60 * 60 * 1000 - 1;

                if (mCallback != null) {
                    mCallback.onDateChange(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                }
                // The day view takes a 0-based month, like java.util.Calendar.
                mDayView.setSelectDate(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                mDayStartTime = start;
                mDayEndTime = end;
                mPresenter.requestDaySchedule(start, end, mCallback.getSelectedMember());
            }
        });

        mCalendarView.setOnWeekViewChangeListener(new CalendarView.OnWeekViewChangeListener() {
            @Override
            public void onWeekViewChanged(WeekView weekView, boolean isUpdateSingleWeek) {
                mSelectedWeekView = weekView;
                List<Calendar> calendars = weekView.getCalendars();
                // The week's first calendar is taken as the start of the week.
                Calendar calendar = calendars.get(0);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.set(java.util.Calendar.YEAR, calendar.getYear());
                cal.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
                cal.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());
                cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
                cal.set(java.util.Calendar.MINUTE, 0);
                cal.set(java.util.Calendar.SECOND, 0);
                cal.set(java.util.Calendar.MILLISECOND, 0);
                long start = cal.getTimeInMillis();
                // 7 × 86,400,000 = 604,800,000 ms, which still fits in an int; subtracting 1 gives
                // the last millisecond of the seventh day.
                long end = start + 7 * 24 * 60 * 60 * 1000 - 1;
                mWeekStartTime = start;
                mWeekEndTime = end;

                mPresenter.requestWeekSchedule(start, end, mCallback.getSelectedMember());

            }
        });

        mDayView.setOnEventClickListener((Event event) -> {
            // Events marked as viewable open the detail page; the others show the no-permission
            // dialog for the callback's selected member.
            if (event!=null&&event.isShowDetail()){
                ScheduleUtils.toScheduleDetail(getActivity(),event.getUniqueId(),event.isMeeting(),event.getLinkUrl(),event.isSelf());
            }else if (event!=null&& !event.isShowDetail()){//没有权限查看详情
                ScheduleUtils.showNoRolesDialog(getActivity(),mCallback.getSelectedMember().getEmailAddress());
            }
        });


        mImgArrow.setOnClickListener(v -> {
            if (allDayViewExpand) {
                shrink();
            } else {
                expand();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Expanded mode hides the count text and lets the adapter show every row; shrink reverses both
     * changes.
     */
    private void expand() {
        allDayViewExpand = true;
        mImgArrow.setImageResource(R.drawable.arrow_up_black);
        mTvAllDayCount.setVisibility(View.GONE);
        mAllDayAdapter.showAll();
    }

    private void shrink() {
        allDayViewExpand = false;
        mImgArrow.setImageResource(R.drawable.arrow_down_black);
        mTvAllDayCount.setVisibility(View.VISIBLE);
        mAllDayAdapter.showOneItem();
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
        // Clears the old member's week marks and all-day rows before requesting both stored ranges
        // again.
        mCalendarView.clearSchemeDate();
        mAllDayAdapter.clear();
        mPresenter.requestDaySchedule(mDayStartTime, mDayEndTime, mCallback.getSelectedMember());
        mPresenter.requestWeekSchedule(mWeekStartTime, mWeekEndTime, mCallback.getSelectedMember());

    }

    @Override
    public void updateDayView(List<CalendarViewPOListBean> allDay, List<CalendarViewPOListBean> schedules) {
        // All-day entries go to the list, and only the second list becomes timeline events; a null
        // or empty list clears the timeline.
        dealAllDayData(allDay);
        List<Event> events = new ArrayList<>();
        if (schedules == null || schedules.isEmpty()) {
            mDayView.setEvents(events);
            return;
        }
        // Captured once, so every event is compared against the same moment.
        Date now = new Date();
        for (CalendarViewPOListBean bean : schedules) {
            Event event = new Event();
            event.setStartTime(bean.getStart());
            event.setEndTime(bean.getEnd());
            event.setMeeting(bean.isMeeting());
            event.setUniqueId(bean.getUniqueId());
            event.setTitle(bean.getSubject());
            event.setContent(bean.getLocation());
            event.setAllDay(bean.isAllDay());
            event.setLinkUrl(bean.getLinkUrl());
            boolean selfSchedule = ScheduleUtils.isSelfSchedule(bean);
            event.setSelf(selfSchedule);//虽然是共享的日程，但也有可能是我自己的

            // A shared event that is not the user's own and has roleStatus "0" cannot be opened,
            // and its title is replaced by a free/busy text.
            if (!selfSchedule&&"0".equals(bean.getRoleStatus())){//共享日历且未赋权，就设置为没有权限去看
                event.setShowDetail(false);
                event.setTitle(ScheduleUtils.getShareCalendarStateStr(getContext(),bean.getFreeBusyStatus()));
            }
            // Events that have ended or are no longer valid get grey background, text and edge
            // colors and are marked as past.
            if (event.getEndTime() <= now.getTime() || !bean.isValid()) {//设置过期日程已经取消的样式

                event.setRectBgColor(Color.parseColor("#F8F8F8"));
                int color = Color.parseColor("#BBBBBB");
                event.setTitleColor(color);
                event.setContentColor(color);
                event.setPast(true);
                event.setRectLeftLineColor(Color.parseColor("#999999"));
            }
            events.add(event);
        }
        mDayView.setEvents(events);
    }

    @Override
    public void updateWeekView(List<CalendarViewPOListBean> schedules) {
        // Converts the schedules into scheme marks on the week view stored by the week-change
        // listener.
        List<Calendar> schemes = ScheduleUtils.getSchemes(schedules);
        mSelectedWeekView.setSchemes(schemes);

    }

    private void dealAllDayData(List<CalendarViewPOListBean> schedules) {

        // The expand arrow is hidden when there are zero or one all-day entries, since there is
        // nothing more to show.
        if (schedules == null || schedules.isEmpty()) {
            mAllDayAdapter.clear();
            mImgArrow.setVisibility(View.GONE);
            return;
        }
        mAllDayAdapter.setData(schedules);
        if (schedules.size() == 1) {
            mImgArrow.setVisibility(View.GONE);
        } else {
            mImgArrow.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void showError(String msg) {

    }
}
