/*
 * Builds the week view for one member's calendar. requestWeekSchedule first emits the week's
 * cached Realm entries, then a network response; a successful response with an entry list replaces
 * the cached week, which is then re-read. Each list that reaches the main thread becomes day
 * markers, week-clipped multi-day events and single-day events grouped by weekday for the view. A
 * new request or unregister disposes the previous load, and register must come first because the
 * callbacks use the view.
 */
package com.ixvenor.eop.module.schedule.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.haibin.calendarview.Calendar;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.Event;
import com.ixvenor.eop.module.schedule.model.ScheduleRepository;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleWeekPresenterImpl implements ScheduleWeekPresenter {

    private ScheduleWeekPresenter.Schedule_WeekView mView;
    private Context mContext;
    /**
     * The pending week load, replaced on each request.
     */
    private Disposable mWeekDisposable;

    public ScheduleWeekPresenterImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void register(ScheduleWeekPresenter.Schedule_WeekView view) {
        this.mView = view;
    }

    @Override
    public void unregister(ScheduleWeekPresenter.Schedule_WeekView view) {
        // Disposing the load before dropping the view stops callbacks from reaching a null view.
        if (mWeekDisposable != null) {
            mWeekDisposable.dispose();
            mWeekDisposable = null;
        }
        mView = null;
    }

    @Override
    public void requestWeekSchedule(long startWeekDate, long endWeekDate, ShareCalendarGroup.ShareCalendarMember member) {

        // Cancelling before the null check means a null member also stops an older week's load.
        if (mWeekDisposable != null) {
            mWeekDisposable.dispose();
            mWeekDisposable = null;
        }


        if (member == null) {
            return;
        }
        // Rows for the user's own calendar are keyed by the literal "self" and others by the
        // member's address; this key scopes the read, the delete and the re-query.
        String email = member.isSelf() ? "self" : member.getEmailAddress();

        // Runs on the io thread under subscribeOn and emits a detached copy of the cached week, so
        // the view is filled before the server answers.
        Single<List<CalendarViewPOListBean>> cacahSingle = Single.create(emitter -> {
            ScheduleRepository repository = new ScheduleRepository();
            RealmResults<CalendarViewPOListBean> cacahResults = repository.queryScheduleInPeroidSync(startWeekDate, endWeekDate, email);
            List<CalendarViewPOListBean> list = repository.getRealm().copyFromRealm(cacahResults);
            repository.release();
            emitter.onSuccess(list);
        });

        Single<BaseResponse> request = ScheduleUtils.getRequestSingle(startWeekDate, endWeekDate, member);
        // concat asks the server only after the cache has emitted, so a successful answer makes
        // the view rebuild a second time from the refreshed rows.
        mWeekDisposable = Single.concat(cacahSingle, request)
                .map(o -> {
                    // Writes on the io thread with a repository opened there. A response lacking
                    // success, data or an entry list passes through unchanged, and the subscriber
                    // skips it.
                    if (o instanceof BaseResponse) {
                        BaseResponse baseResponse = (BaseResponse) o;
                        if (baseResponse.isSussess()) {
                            List<ScheduleResponse.DataBean> datas = (List<ScheduleResponse.DataBean>) baseResponse.getData();
                            // 保存data 到数据库
                            if (datas != null && !datas.isEmpty()) {
                                ScheduleResponse.DataBean data = datas.get(0);
                                List<CalendarViewPOListBean> calendarViewPOListBeans = data.getCalendarViewPOList();
                                if (calendarViewPOListBeans != null) {

                                    ScheduleRepository repository = new ScheduleRepository();
                                    // 将该时间段的数据先删除, 实现同步
                                    repository.deleteScheduleInPeriodSync(startWeekDate, endWeekDate, email);
                                    repository.insertSchedule(calendarViewPOListBeans);
                                    RealmResults<CalendarViewPOListBean> results = repository.queryScheduleInPeroidSync(startWeekDate, endWeekDate, email);
                                    List<CalendarViewPOListBean> list = repository.getRealm().copyFromRealm(results);
                                    repository.release();
                                    return list;
                                }
                            }
                        }
                    }
                    return o;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Failed, dataless or non-successful responses are not lists and are
                        // ignored.
                        if (o instanceof List) {
                            List<CalendarViewPOListBean> list = (List<CalendarViewPOListBean>) o;
                            // scheduleSchemes
                            List<Calendar> scheduleSchemes = ScheduleUtils.getSchemes(list);
                            mView.updateScheduleSchemes(scheduleSchemes);

                            // 按星期分组的日程
                            Map<Integer, List<Event>> dayMaps = new ArrayMap<>();

                            // Uses the default time zone to split each start and end into calendar
                            // dates.
                            java.util.Calendar calendar = java.util.Calendar.getInstance();

                            // 属于多天的日程
                            List<Event> moreDayEvents = new ArrayList<>();

                            int lastDay = 0;
                            for (CalendarViewPOListBean bean : list) {
                                calendar.setTimeInMillis(bean.getStart());
                                int starYear = calendar.get(java.util.Calendar.YEAR);
                                int startMonth = calendar.get(java.util.Calendar.MONTH);
                                int startDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);

                                calendar.setTimeInMillis(bean.getEnd());
                                int endYear = calendar.get(java.util.Calendar.YEAR);
                                int endMonth = calendar.get(java.util.Calendar.MONTH);
                                int endDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);

                                Event event = new Event();
                                event.setStartTime(bean.getStart());
                                event.setEndTime(bean.getEnd());
                                event.setTitle(bean.getSubject());
                                // The event's content carries the location.
                                event.setContent(bean.getLocation());
                                event.setUniqueId(bean.getUniqueId());
                                event.setAllDay(bean.isAllDay());
                                event.setValid(bean.isValid());
                                event.setMeeting(bean.isMeeting());
                                event.setLinkUrl(bean.getLinkUrl());

                                boolean isSelfSchedule = ScheduleUtils.isSelfSchedule(bean);
                                event.setSelf(isSelfSchedule);

                                // 判断是不是自己的, 不是的话 判断权限和状态
                                if (!isSelfSchedule) {
                                    // 查看权限,和状态显示
                                    String roleStatus = bean.getRoleStatus();
                                    // Only roleStatus "0" hides details; any other value keeps the
                                    // subject as the title.
                                    if ("0".equals(roleStatus)) {
                                        // 表示不能查看详情
                                        event.setShowDetail(false);
                                        // 标题显示忙闲状态
                                        event.setTitle(ScheduleUtils.getShareCalendarStateStr(mContext, bean.getFreeBusyStatus()));
                                    }
                                }
                                // 判断是否是多天的
                                if (starYear != endYear || startMonth != endMonth || startDay != endDay) {
                                    // 表示不是同一天, 算多天
                                    // 修正多天的时间, 限制在本周范围内
                                    if (event.getStartTime() < startWeekDate) {
                                        // For example, an event starting two days before
                                        // startWeekDate is drawn from startWeekDate, and its end
                                        // is likewise capped at endWeekDate.
                                        event.setStartTime(startWeekDate);
                                    }

                                    if (event.getEndTime() > endWeekDate) {
                                        event.setEndTime(endWeekDate);
                                    }
                                    // Multi-day events go only to moreDayEvents and skip the
                                    // weekday grouping below.
                                    moreDayEvents.add(event);
                                    continue;
                                }
                                // bean.getDay() must parse as an integer. A failure throws out of
                                // this consumer, ends the stream and is logged by the error
                                // handler.
                                int day = Integer.parseInt(bean.getDay());
                                calendar.setTimeInMillis(bean.getStart());
                                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the key
                                // runs from 0 for Sunday to 6 for Saturday.
                                int week = calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
                                // A new list is put under the weekday key whenever the day differs
                                // from the previous single-day event's day, and put replaces any
                                // list already there. lastDay starts at 0, so the first single-day
                                // event opens a list, and consecutive events of one day share it.
                                if (lastDay != day) {
                                    lastDay = day;
                                    List<Event> dayEvenets = new ArrayList<>();
                                    dayMaps.put(week, dayEvenets);
                                }
                                lastDay = day;
                                List<Event> temp = dayMaps.get(week);
                                temp.add(event);
                            }

                            // Both results are sent for each list that arrives, cached first and
                            // then refreshed.
                            mView.updateWeekMoreDayView(moreDayEvents);
                            mView.updateWeekView(dayMaps);


                        }
                    }
                }, throwable -> XLog.e(throwable));
    }
}
