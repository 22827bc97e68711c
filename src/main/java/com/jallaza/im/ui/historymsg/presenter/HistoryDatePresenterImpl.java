/*
 * Builds month calendars for the history date picker. searchHistoryPerDay takes per-day data from
 * GroupUserCase, where each map's first key is a "yyyy-MM-dd" date. It groups those dates into
 * MonthBean objects, marks each message day with setScheme, appends the current month when it is
 * missing, and hands the list to the view on the main thread. searchFirstHistoryCurDay turns a
 * picked day into the same date text and forwards that day's first message. Both subscriptions go
 * into one CompositeDisposable that unregister clears, and register must come first because
 * results go straight to mView.
 */
package com.jallaza.im.ui.historymsg.presenter;

import android.content.Context;

import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.jallaza.im.ui.historymsg.Calendar;
import com.jallaza.im.ui.historymsg.CalendarUtils;
import com.jallaza.im.ui.historymsg.MonthBean;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryDatePresenterImpl implements HistoryDatePresenter {

    private HistoryDateView mView;
    private GroupUserCase mGroupUserCase;
    private CompositeDisposable compositeDisposable;
    public HistoryDatePresenterImpl(Context context) {
        mGroupUserCase = new GroupUserCase(context);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void searchHistoryPerDay(String type) {
        Disposable subscribe = mGroupUserCase.getNumberPerDay(type)
                .map(maps -> {
                    List<MonthBean> result = new ArrayList<>();
                    // Today's date, marked as the current day; it is passed to every month grid
                    // and decides whether the current month has to be appended.
                    Calendar calendarNow = new Calendar();
                    Date date = new Date();
                    calendarNow.setCurrentDay(true);
                    calendarNow.setYear(CalendarUtils.getDate("yyyy", date));
                    calendarNow.setMonth(CalendarUtils.getDate("MM", date));
                    calendarNow.setDay(CalendarUtils.getDate("dd", date));
                    if(maps != null && !maps.isEmpty()) {
                        String currentKey = "";
                        MonthBean bean = null;
                        // One Calendar is reused for every entry; it only serves as the lookup
                        // value for indexOf, which finds the matching day item through Calendar's
                        // equals.
                        Calendar calendar = new Calendar();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Only the first key of each map is read, and each map must be non-empty
                        // for iterator().next().
                        for (Map<String, Integer> map : maps) {
                            Set<String> keys = map.keySet();
                            Iterator iterator = keys.iterator();
                            String key = (String) iterator.next();
                            Date dateTime = sdf.parse(key);
                            int year = CalendarUtils.getDate("yyyy", dateTime);
                            int month = CalendarUtils.getDate("MM", dateTime);
                            int day = CalendarUtils.getDate("dd", dateTime);
                            calendar.setYear(year);
                            calendar.setMonth(month);
                            calendar.setDay(day);
                            // 创建新的month
                            String tempKey = "" + year + month;
                            // Months are grouped by consecutive entries, so dates must arrive in
                            // order: 2024-03-02, 2024-03-09 and 2024-05-01 give the keys "20243",
                            // "20243" and "20245", which yields a March bean with two marked days
                            // and a May bean.
                            if (!tempKey.equals(currentKey)) {
                                bean = new MonthBean();
                                List<Calendar> days = CalendarUtils.initCalendarForMonthView(year, month, calendarNow, 1);
                                bean.setDayItems(days);
                                bean.setYear(year);
                                bean.setMonth(month);
                                result.add(bean);
                                currentKey = tempKey;
                            }
                            // The parsed day must be among the items initCalendarForMonthView
                            // built for that month, because indexOf has to find it.
                            int indexOf = bean.getDayItems().indexOf(calendar);
                            bean.getDayItems().get(indexOf).setScheme(true);
                        }

                    }
                    // With data in March and May 2024 and today in June 2024, the last bean is
                    // May, so an empty June is added; with no data at all, only the current month
                    // is returned.
                    if(result.isEmpty() || (result.get(result.size() - 1).getYear() != calendarNow.getYear() || result.get(result.size() - 1).getMonth() != calendarNow.getMonth())) {
                        // 添加当前月的具体信息
                        MonthBean monthBean = new MonthBean();
                        monthBean.setYear(calendarNow.getYear());
                        monthBean.setMonth(calendarNow.getMonth());
                        monthBean.setDayItems(CalendarUtils.initCalendarForMonthView(calendarNow.getYear(), calendarNow.getMonth(),calendarNow,1));
                        result.add(monthBean);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgs -> mView.updateView(msgs),throwable -> {
                    // A failed query or parse, such as a key not in yyyy-MM-dd form, is only
                    // logged and the view gets no update.
                    XLog.e(throwable);
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void searchFirstHistoryCurDay(String type, int year, int month, int day) {
        // Pads month and day to two digits, so year 2024, month 3 and day 7 become "2024-03-07",
        // the same form the per-day keys use.
        String realMonth = "" + month;
        if (realMonth.length() == 1) {
            realMonth = "0" + realMonth;
        }
        String strDay = String.valueOf(day);
        if (strDay.length() == 1) {
            strDay = "0" + strDay;
        }
        String currentDay = "" + year+"-"+realMonth+"-"+strDay;
        Disposable subscribe = mGroupUserCase.getFirstMessageByDate(type,currentDay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> mView.toChattingByFirstyMsg(msg),throwable -> {
                    XLog.e(throwable);
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void register(HistoryDateView view) {
        mView = view;
    }

    @Override
    public void unregister(HistoryDateView view) {
        // clear disposes pending queries so no callback reaches the nulled view, and it leaves the
        // composite usable after a later register.
        mView = null;
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void searchFirstHistoryCurDay(String type, String date) {
    }
}
