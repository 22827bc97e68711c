/*
 * Shows a month calendar pager above a list of meetings, and keeps one selected date, currentDate,
 * in step across the title, the back-to-today button and the presenter. A date tap, a page swipe
 * and the today button each update currentDate, refresh the title and the today button, and then
 * ask the presenter for data. setMarkData and notifyData are the view callbacks that put results
 * into the calendar marks and the meeting list. onCreate must build the views, list, date,
 * listener and pager in that order, because each step reads fields set by an earlier one. The
 * fromSelect flag is shared by the select listener and the page listener so a page change caused
 * by tapping another month's day is told apart from a swipe.
 */
package com.briroza.platform.calendar.module.homecalender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briroza.platform.calendar.R;
import com.briroza.platform.calendar.calendar.Utils;
import com.briroza.platform.calendar.calendar.component.CalendarAttr;
import com.briroza.platform.calendar.calendar.component.CalendarViewAdapter;
import com.briroza.platform.calendar.calendar.interf.OnSelectDateListener;
import com.briroza.platform.calendar.calendar.model.CalendarDate;
import com.briroza.platform.calendar.calendar.view.Calendar;
import com.briroza.platform.calendar.calendar.view.CustomDayView;
import com.briroza.platform.calendar.calendar.view.MonthPager;
import com.briroza.platform.calendar.mo.MeetingMo;
import com.briroza.platform.calendar.module.homecalender.adapter.CalendarMeetingAdapter;
import com.briroza.platform.calendar.module.homecalender.presenter.CalendarPresenter;
import com.briroza.platform.calendar.module.homecalender.presenter.CalendarPresenterImpl;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends Activity implements CalendarPresenter.CalendarView{

    /**
     * Built in initSelectListener, and it must exist before initCalendarView hands it to the
     * calendar adapter, or the adapter would receive null.
     */
    private OnSelectDateListener onSelectDateListener;
    private MonthPager calendarView;
    private ImageView commonTopLeft;
    private TextView commonTopTitle;
    private RelativeLayout todayLayout;
    private RelativeLayout topLayout;
    private CalendarViewAdapter calendarAdapter;
    private CalendarDate currentDate;
    private CalendarPresenterImpl mPresenter;
    private CalendarMeetingAdapter meetingAdapter;
    private RecyclerView recyclerView;

    /**
     * Handed to the meeting adapter at construction; notifyData later replaces this reference and
     * passes the new list on to the adapter.
     */
    List<MeetingMo> meetingMoList = new ArrayList<MeetingMo>();

    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Set to true just before a tap on another month's day scrolls the pager. The next
     * onPageSelected reads it, skips taking that page's seed date as currentDate, and resets it to
     * false.
     */
    private boolean fromSelect = false;

    /**
     * The meeting adapter opens the detail screen for result with this code, and onActivityResult
     * reloads data only when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE = 77;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        //如果从后台重启，直接关闭页面
        if (savedInstanceState != null) {
            finish();
        } else {
            // Loaded on demand because the presenter is built from the user's display name in this
            // config a few lines below.
            if(CommConstants.loginConfig == null){
                CommConstants.loginConfig = new CommonHelper(this).getLoginConfig();
            }
            initView();
            initRecyclerView();
            initCalendarDate();
            initSelectListener();
            initCalendarView();
            updateTitle(currentDate);
            // Created only after the views and currentDate exist, and before getData, which calls
            // straight into it.
            mPresenter = new CalendarPresenterImpl(this, CommConstants.loginConfig.getmUserInfo().getDisplayName());
            getData();
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        topLayout = (RelativeLayout)findViewById(R.id.common_top_layout);
        commonTopLeft = (ImageView) findViewById(R.id.common_top_left);
        commonTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commonTopTitle = (TextView) findViewById(R.id.common_top_title);
        todayLayout = (RelativeLayout)findViewById(R.id.today_layout);
        todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBackTodayBtn();
            }
        });
        calendarView = (MonthPager) findViewById(R.id.calendar_view);
        // Fixes the pager height at 300 dp, converted to pixels for this device.
        calendarView.setViewheight(Utils.dpi2px(this, 300));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        meetingAdapter = new CalendarMeetingAdapter(this, meetingMoList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(meetingAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public Context getViewContext() {
        // Returns the application context rather than this activity, so callers cannot use it for
        // anything that needs an activity.
        return getApplicationContext();
    }

    @Override
    public void initCalendarDate() {
        currentDate = new CalendarDate();
    }

    @Override
    public void updateTitle(CalendarDate currentDate) {
        String title = "" ;
        int year = currentDate.getYear() ;
        int month = currentDate.getMonth() ;
        // Any English locale, with or without a country, gets the "year-month" form. Other
        // locales get the Chinese form. The month is not
        // zero-padded.
        if (getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            title = year + "-" + month ;
        }else{
            title = year + "年" + month + "月" ;
        }
        commonTopTitle.setText(title);
    }

    /**
     * 初始化点击事件监听
     */
    @Override
    public void initSelectListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                //点击日期
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //点击无效的日期，作出判断
                //如果大于0，那就滚到下一个月，小于0，就滚到上一个月
                    fromSelect = true;
                    // fromSelect is set before the scroll starts so that the onPageSelected call
                    // this scroll triggers sees it.
                    calendarView.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Only the meeting list for the tapped day is reloaded here, through the presenter. The
     * month's marks are not fetched again because getData is not called. The presenter is given
     * the date before it is asked for that date's meetings.
     */
    private void refreshClickDate(CalendarDate date) {
        setTodayState(date);
        currentDate = date;
        updateTitle(date);
        mPresenter.setCurrentData(date);
        mPresenter.getCurrentDateMeeting();
    }

    /**
     * 初始化日历
     */
    private void initCalendarView() {



        // Each day cell is drawn from the calender_day_item layout; the adapter receives it
        // together with the month display type.
        CustomDayView customDayView = new CustomDayView(this,R.layout.calender_day_item);



        calendarAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener,
                CalendarAttr.CalendayType.MONTH,
                customDayView);
        initMonthPager();
    }

    /**
     * 初始化monthPager，MonthPager继承自ViewPager
     */
    private void initMonthPager() {

        calendarView.setAdapter(calendarAdapter);
        // The pager opens on MonthPager.CURRENT_DAY_INDEX, the page the adapter treats as holding
        // the current month.
        calendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);

        calendarView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is the square root of 1 - |position|. The centred page (0) is fully
                // opaque, a page at ±0.75 gets 0.5, and a page fully off screen (±1) gets 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        calendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                    float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page list is read fresh on each selection, and the position is taken modulo
                // its size. For example, if the adapter holds 3 pages, position 1000 maps to index
                // 1000 % 3 = 1.
                currentCalendars = calendarAdapter.getPagers();
                if (currentCalendars.get(position %
                        currentCalendars.size()) != null) {
                    if(!fromSelect) {
                        currentDate = currentCalendars.get(position %
                                currentCalendars.size()).getSeedDate();
                        // The chosen seed date is stored in the adapter's saved date as well as in
                        // currentDate, so both agree on the selected day.
                        CalendarViewAdapter.saveDate(currentDate);
                        updateTitle(currentDate);
                        setTodayState(currentDate);
                    }else{
                        fromSelect = false;
                    }
                    // Runs for both swipes and select-driven scrolls, so the month's data is
                    // always reloaded after a page change.
                    getData();
                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads the local calendar data for currentDate first, then requests remote data for the same
     * date.
     */
    private void getData() {
        mPresenter.getLocalCalendarData(currentDate);
        mPresenter.getRequestCalendarData(currentDate);

    }

    private void setTodayState(CalendarDate currentDate) {
        CalendarDate todayDate = new CalendarDate();
        // Compares the text form of today with the given date and hides the back-to-today button
        // when they match.
        if(todayDate.toString().equals(currentDate.toString())){
            todayLayout.setVisibility(View.GONE);
        }else{
            todayLayout.setVisibility(View.VISIBLE);
        }
    }


    private void onClickBackTodayBtn() {
        CalendarDate todayDate = new CalendarDate();
        // A fresh CalendarDate is used as today, the same way setTodayState builds it.
        refreshMonthPager(todayDate);
    }

    /**
     * 刷新MonthPager
     */
    private void refreshMonthPager(CalendarDate todayDate) {
        setTodayState(todayDate);
        currentDate = todayDate;
        calendarAdapter.notifyDataChanged(todayDate);
        updateTitle(todayDate);
        getData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen opened by the meeting adapter returns RESULT_OK; the
        // progress dialog is shown before the reload starts.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE){
            showProgress();
            getData();
        };
    }

    @Override
    public void setMarkData(HashMap<String, Integer> mMarkData){
        // The marks map holds String keys to Integer values; the current calendar page is
        // invalidated so the new marks are drawn at once.
        calendarAdapter.setMarkData(mMarkData);
        //调用invalidate刷新
        calendarAdapter.invalidateCurrentCalendar();
    }

    @Override
    public void notifyData(List<MeetingMo> meetingMos) {
        // Keeps this activity's reference and the adapter's list pointing at the same new list.
        meetingMoList = meetingMos;
        meetingAdapter.setNewData(meetingMoList);
    }

    @Override
    public void showProgress() {
        DialogUtils.getInstants().showLoadingDialog(this, getString(com.jallaza.meeting.R.string.loading),false);
    }

    @Override
    public void dismissProgress() {
        DialogUtils.getInstants().dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mPresenter can be null here when the activity finished during a restore, because the
        // presenter is never created in that case.
        if(null != mPresenter){
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
