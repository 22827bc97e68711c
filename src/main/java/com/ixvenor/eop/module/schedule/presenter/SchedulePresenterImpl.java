/*
 * Loads one member's schedule for a day and for a month, showing cached Realm data first and then
 * syncing from the server. For a day, a change listener on an async Realm query feeds dealResults,
 * which builds the header-and-items list for updateScheduleView, while startRequest replaces the
 * stored range with the server's entries and also passes the response to dealResults. For a month,
 * a cache read and a request are concatenated, stored the same way, and handed to
 * dealMonthSchedule. register must run first, since it creates the repository and the disposable
 * container.
 */
package com.ixvenor.eop.module.schedule.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.DateUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.ScheduleRepository;
import com.ixvenor.eop.module.schedule.model.ScheduleService;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.model.ShareCalendarService;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SchedulePresenterImpl implements SchedulePresenter {
    private SchedulePresenter.ScheduleView mScheduleMainView;
    private static final String TAG = "SchedulePresenterImpl";
    /**
     * Live async query for the current day range. Its change listener must be removed before the
     * query is replaced or the presenter unregistered, otherwise an old range keeps calling
     * dealResults.
     */
    private RealmResults<CalendarViewPOListBean> mQueryResults;
    private Context mContext;
    /**
     * Main-thread repository, created in register and released in unregister; background work
     * opens its own repository.
     */
    private ScheduleRepository repository = null;

    /**
     * The pending day request, disposed when a newer day request starts so that only the latest
     * range is fetched.
     */
    private Disposable mDayRequestDisposable;
    private CompositeDisposable compositeDisposable;

    /**
     * Key of the member whose day is shown: the literal "self" for the user's own calendar,
     * otherwise the member's address; startRequest reads it for the delete.
     */
    private String email;

    /**
     * Range of the last day request; dealResults builds its date header from mStartTime.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    /**
     * Pending month request, disposed before each new month request.
     */
    private Disposable mMonthDisposable;

    public SchedulePresenterImpl(Context context) {

        this.mContext = context;


    }

    @Override
    public void register(ScheduleView view) {
        this.mScheduleMainView = view;
        repository = new ScheduleRepository();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unregister(ScheduleView view) {
        mScheduleMainView = null;
        if (mQueryResults != null) {
            mQueryResults.removeAllChangeListeners();
        }
        if (repository != null) {
            repository.release();
        }

        // Clearing also disposes the day and month requests, since both are added here.
        compositeDisposable.clear();
    }

    /**
     * 处理dispaly 数据
     *
     * @param results
     */
    private void dealResults(List<CalendarViewPOListBean> results, boolean isDataFromNetwork) {
        // Empty local results are ignored, so an empty cache does not blank the list before the
        // network answers; an empty network result still goes on and shows only the date header.
        if (!isDataFromNetwork && (results == null || results.isEmpty())) {
            return;
        }
        // The display list holds a date header (type 1), the entries (type 2) and a closing header
        // (type 1); when there are no entries it holds a date header followed by a separator (type
        // 3).
        List<CalendarViewPOListBean> postResults = new ArrayList<>();
        // 由于fragment对应的是某一天的日程安排 生成中间条目
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dataTime = new Date(mStartTime);
        String day = sdf.format(dataTime);

        if (results != null && !results.isEmpty()) {

            for (int i = 0; i < results.size(); i++) {
                // Every entry is marked as item type 2.
                results.get(i).setItemType(2);
            }

            // 中间plane
            CalendarViewPOListBean middleBean = new CalendarViewPOListBean();
            // day always comes from the yyyyMMdd pattern, so these substrings are 4, 2 and 2
            // characters: year, month and day.
            String year = day.substring(0, 4);
            String mouth = day.substring(4, 6);
            String dayStr = day.substring(6, day.length());
            String museDayStr = year + mouth + dayStr;
            middleBean.setYear(year);
            middleBean.setMonth(mouth);
            middleBean.setDay(dayStr);

            String weeStr = getWeekDay(mContext, museDayStr);

            middleBean.setWeekStr(weeStr);
            middleBean.setItemType(1);
            // museDayStr is rebuilt from day's own substrings, so this test holds whenever this
            // branch runs, and the header carries day in its subject for the first-item check
            // below.
            if (museDayStr.equals(day)) {
                // 用subject标记该日期条目
                middleBean.setSubject(day);
            }

            postResults.add(middleBean);
            postResults.addAll(results);


            // 中间plane
            CalendarViewPOListBean endBeen = new CalendarViewPOListBean();
            // A header item whose year is only spaces closes the list.
            endBeen.setItemType(1);
            endBeen.setYear("   ");
            postResults.add(endBeen);
        }

        CalendarViewPOListBean firstItemBean = null;
        if (!postResults.isEmpty()) {
            firstItemBean = postResults.get(0);
        }
        // 第一个条目不是当天的日期条目时, 将当天放在第一个
        if (firstItemBean == null || TextUtils.isEmpty(firstItemBean.getSubject()) || !firstItemBean.getSubject().equals(day)) {
            CalendarViewPOListBean beenFirst = new CalendarViewPOListBean();
            Calendar calendar = DateUtils.getDefaultCalendar();
            calendar.setTime(dataTime);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January's 0 becomes 1, which %02d pads to "01".
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            beenFirst.setYear(year + "");
            String monthStr = String.format("%02d", month);
            String dayStr = String.format("%02d", dayOfMonth);
            beenFirst.setMonth(monthStr);
            beenFirst.setDay(dayStr);
            String weeStr = getWeekDay(mContext, year + monthStr + dayStr);
            beenFirst.setWeekStr(weeStr);
            beenFirst.setItemType(1);

            postResults.add(0, beenFirst);

            // 在该item下添加个分隔条目
            CalendarViewPOListBean splerateLineBean = new CalendarViewPOListBean();
            splerateLineBean.setItemType(3);
            splerateLineBean.setWeekStr("星期八");
            postResults.add(1, splerateLineBean);
        }


        // This is reached only while a view is registered, because unregister removes the Realm
        // listener and disposes the requests that call dealResults.
        mScheduleMainView.updateScheduleView(postResults);
    }

    @Override
    public void reqeustDayScheduels(long startTime, long endTime, ShareCalendarGroup.ShareCalendarMember member) {
        // The range is stored before the member check, so a null member still changes the range
        // used for later header dates but starts no query or request.
        this.mStartTime = startTime;
        this.mEndTime = endTime;

        if (member == null) {
            return;
        }
        email = member.isSelf() ? "self" : member.getEmailAddress();

        // Dropping the old listener keeps a previous day's query from pushing its rows into the
        // view.
        if (mQueryResults != null) {
            mQueryResults.removeAllChangeListeners();
            mQueryResults = null;
        }


        mQueryResults = repository.queryScheduleInPeroidAsync(startTime, endTime, email);

        // Realm calls this when the async query first loads and again whenever matching rows
        // change, such as after startRequest deletes and re-inserts the range. copyFromRealm gives
        // detached objects that stay usable after the results change.
        mQueryResults.addChangeListener(changeRes -> {
            List<CalendarViewPOListBean> endRes = repository.getRealm().copyFromRealm(changeRes);
            dealResults(endRes, false);
        });

        boolean isSelf = member.isSelf();
        startRequest(isSelf);
    }


    /**
     * 实际网络请求
     *
     * @param isSelf
     */
    private void startRequest(boolean isSelf) {

        // Only the newest day request runs; an older one is cancelled so its answer cannot
        // overwrite the current day.
        if (mDayRequestDisposable != null && !mDayRequestDisposable.isDisposed()) {
            mDayRequestDisposable.dispose();
            mDayRequestDisposable = null;
        }

        Map<String, Object> map = new ArrayMap<String, Object>();
        map.put("startDate", mStartTime);
        map.put("endDate", mEndTime);

        // Own and shared calendars use different services and parameters. Both yield a
        // BaseResponse whose data is read as a list of ScheduleResponse.DataBean.
        Single<? extends BaseResponse> observable = null;

        // 自己的日程
        if (isSelf) {
            map.put("loginName", CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname());
            map.put("displayName", CommonHelper.getLoginConfig().getmUserInfo().getDisplayName());

            observable = ServiceFactory.create(ScheduleService.class).getCalendarViewNew(map);
        } else {
            // 分享日程
            List<String> emails = new ArrayList<>();
            // A shared calendar is requested with a one-element list holding the member's address.
            emails.add(this.email);
            map.put("emails", emails);

            observable = ServiceFactory.create(ShareCalendarService.class).shareCalendarItems(map);

        }


        // These final copies tie the range and key to this request, so a later call that changes
        // the fields cannot make this request delete a different range.
        final long reqStartTime = mStartTime;
        final long reqEndTime = mEndTime;
        final String reqEmail = email;
        mDayRequestDisposable = observable
                .map(response -> {
                    if (response != null && response.isSussess()) {
                        List<ScheduleResponse.DataBean> datas = (List<ScheduleResponse.DataBean>) response.getData();
                        // 保存data 到数据库
                        if (datas != null && !datas.isEmpty()) {
                            ScheduleResponse.DataBean data = datas.get(0);
                            List<CalendarViewPOListBean> calendarViewPOListBeans = data.getCalendarViewPOList();

                            ScheduleRepository repository = new ScheduleRepository();
                            // 将该时间段的数据先删除, 实现同步
                            repository.deleteScheduleInPeriodSync(reqStartTime, reqEndTime, reqEmail);


                            if (calendarViewPOListBeans != null) {
                                repository.insertSchedule(calendarViewPOListBeans);
                            }
                            repository.release();
                        }
                    }
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // The network list is shown directly with isDataFromNetwork true, so
                            // an empty answer still shows the date header. The insert above also
                            // fires the Realm listener, which shows the stored copy.
                            if (response != null && response.isSussess()) {
                                List<ScheduleResponse.DataBean> datas = (List<ScheduleResponse.DataBean>) response.getData();
                                if (datas != null && !datas.isEmpty()) {
                                    ScheduleResponse.DataBean data = datas.get(0);
                                    List<CalendarViewPOListBean> calendarViewPOListBeans = data.getCalendarViewPOList();
                                    dealResults(calendarViewPOListBeans, true);
                                }
                            } else {
                                // An unsuccessful response and a thrown error both show an error
                                // with an empty message.
                                this.mScheduleMainView.showError("");
                            }
                        }
                        , e -> {
                            XLog.e(TAG,e);
                            this.mScheduleMainView.showError("");
                        });
        // Added so that unregister cancels it.
        compositeDisposable.add(mDayRequestDisposable);
    }

    @Override
    public void requestMonthSecheduleForIndicitor(long startTimeOfMonth, long endTime, ShareCalendarGroup.ShareCalendarMember member) {
        // The previous month request is cancelled even when the new member is null.
        if (mMonthDisposable != null) {
            mMonthDisposable.dispose();
            mMonthDisposable = null;
        }

        if (member == null) {
            return;
        }
        // This one key scopes the cache read, the delete and the re-query.
        String email = ScheduleUtils.getEmail(member);
        // Runs on the io thread under subscribeOn and emits a detached copy of the cached month,
        // so markers can show before the server answers.
        Single<List<CalendarViewPOListBean>> cacahSingle = Single.create(e -> {
            ScheduleRepository repository = new ScheduleRepository();
            RealmResults<CalendarViewPOListBean> results = repository.queryScheduleInPeroidSync(startTimeOfMonth, endTime, email);
            List<CalendarViewPOListBean> list = repository.getRealm().copyFromRealm(results);
            repository.release();
            e.onSuccess(list);
        });

        Single<BaseResponse> request = ScheduleUtils.getRequestSingle(startTimeOfMonth, endTime, member);

        // concat subscribes to the request only after the cache Single succeeds. The view first
        // gets the cached entries and, after a successful response with an entry list, the stored
        // range again.
        mMonthDisposable = Single.concat(cacahSingle, request)
                .map(o -> {
                    // Cached lists pass through; a successful response with an entry list is
                    // stored and replaced by the re-queried range; anything else passes on and is
                    // ignored below.
                    if (o instanceof BaseResponse) {
                        BaseResponse baseResponse = (BaseResponse) o;
                        if (baseResponse.isSussess()) {
                            List<ScheduleResponse.DataBean> datas = (List<ScheduleResponse.DataBean>) baseResponse.getData();
                            // 保存data 到数据库
                            if (datas != null && !datas.isEmpty()) {
                                ScheduleResponse.DataBean data = datas.get(0);
                                List<CalendarViewPOListBean> calendarViewPOListBeans = data.getCalendarViewPOList();
                                // An empty server list still clears the range, as in the day
                                // request.
                                if (calendarViewPOListBeans != null) {

                                    ScheduleRepository repository = new ScheduleRepository();
                                    // 将该时间段的数据先删除, 实现同步
                                    repository.deleteScheduleInPeriodSync(startTimeOfMonth, endTime, email);
                                    repository.insertSchedule(calendarViewPOListBeans);
                                    RealmResults<CalendarViewPOListBean> results = repository.queryScheduleInPeroidSync(startTimeOfMonth, endTime, email);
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
                .subscribe(o -> {
                    // Only lists reach the view; a response that was not stored is dropped here,
                    // and an error is only logged, which leaves the cached markers in place.
                    if (o instanceof List) {
                        List<CalendarViewPOListBean> beans = (List<CalendarViewPOListBean>) o;
                        mScheduleMainView.dealMonthSchedule(beans);
                    }
                }, throwable -> XLog.e(TAG, throwable));
        compositeDisposable.add(mMonthDisposable);
    }


    /**
     * Parses a yyyyMMdd string and asks ScheduleUtils for its weekday label; a string that does
     * not parse is logged and gives an empty label.
     */
    private String getWeekDay(Context context, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateStr);
            Calendar calendar = DateUtils.getDefaultCalendar();
            calendar.setTime(date);
            return ScheduleUtils.getWeekDayStr(context, calendar);
        } catch (Exception e) {
            XLog.e(TAG, e);

        }
        return "";
    }
}
