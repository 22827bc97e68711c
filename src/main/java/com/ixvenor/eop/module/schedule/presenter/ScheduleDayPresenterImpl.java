/*
 * Loads calendar entries for one member over a day or a week and passes them to the registered
 * view. The day path runs an asynchronous Realm query on the presenter's own repository and splits
 * each delivered result inside a change listener, so later writes to the store refresh the view
 * without a new call. The week path reads the local cache first and then the network. Fresh server
 * data replaces the stored entries of that period, and the re-read list reaches the view as a
 * second update. unregister drops the view, cancels a pending week load and releases the
 * repository.
 */
package com.ixvenor.eop.module.schedule.presenter;

import android.content.Context;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.ScheduleRepository;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

/**
 * 日程界面相关数据功能
 * （1）调用service方法，请求数据加载界面
 * （2）调用本地存储方法，讲数据加载到内存中
 */
public class ScheduleDayPresenterImpl implements ScheduleDayPresenter
{
    private ScheduleDayView mView;
    private Context mContext;
    /**
     * Bounds of the day last requested. mQueryListener reads them every time results change, so
     * they are set before the query starts.
     */
    private long mDayStartTime;
    private long mDayEndTime;
    private ScheduleRepository mRepository;
    /**
     * Handle of the running week load, kept so that a newer week request or unregister can cancel
     * it and a stale result never reaches the view.
     */
    private Disposable mWeekDisposable;


    /**
     * Live async day query, held so that its listener can be removed when another day is
     * requested.
     */
    private RealmResults<CalendarViewPOListBean> mQueryResults;
    public ScheduleDayPresenterImpl(Context context)
    {
        this.mContext = context;
        mRepository = new ScheduleRepository();
    }

    @Override
    public void requestWeekSchedule(long startTimeSecond, long endTimeSecond,ShareCalendarGroup.ShareCalendarMember user) {
        if(mWeekDisposable != null )
        {
            mWeekDisposable.dispose();
            mWeekDisposable = null;
        }

        // With no member nothing is loaded, but any previous week load has already been cancelled
        // above.
        if(user == null ) return;

        // Local queries and deletes key entries by this value: the literal self for the user's own
        // calendar, otherwise the member's email. The cache read and the refresh below must use
        // the same key.
        final String email = user.isSelf() ? "self" : user.getEmailAddress();


        // Single.concat subscribes to the cache read first and to the network request only after
        // it succeeds. The subscriber can therefore get two items in order: the cached list, then
        // the server outcome. Both run on the io scheduler and are delivered on the main thread.
        mWeekDisposable = Single.concat(Single.create(new SingleOnSubscribe<List<CalendarViewPOListBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<CalendarViewPOListBean>> emitter) throws Exception {

                // A repository of its own is opened here because this runs on an io thread, and
                // Realm instances are bound to the thread that opened them.
                ScheduleRepository repository = new ScheduleRepository();
                RealmResults<CalendarViewPOListBean> result = repository.queryScheduleInPeroidSync(startTimeSecond,endTimeSecond,email);

                // copyFromRealm turns the results into plain objects, so the list stays readable
                // after release and on the main thread.
                List<CalendarViewPOListBean> newList = repository.getRealm().copyFromRealm(result);
                repository.release();
                emitter.onSuccess(newList);
            }
        }), ScheduleUtils.getRequestSingle(startTimeSecond,endTimeSecond,user)).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object r) throws Exception {
                // The cached list from the first source is not a BaseResponse and passes through
                // this map unchanged.
                if(r instanceof BaseResponse ) {
                    BaseResponse<List<ScheduleResponse.DataBean>> baseResponse = (BaseResponse<List<ScheduleResponse.DataBean>>) r;
                    if(baseResponse.isSussess()) {
                        List<ScheduleResponse.DataBean> tmp = baseResponse.getData();
                        if(tmp != null && !tmp.isEmpty()) {
                            List<CalendarViewPOListBean> dataList = tmp.get(0).getCalendarViewPOList();
                            // When the server returns no entries, the delete still runs, so the
                            // cached ones are dropped.
                            if(dataList != null) {

                                // Delete, insert and re-query happen in sequence, so the list
                                // handed on is what the store holds for this period and member
                                // after the server's entries replaced the old ones.
                                ScheduleRepository repository = new ScheduleRepository();
                                //删除本地无效日程
                                repository.deleteScheduleInPeriodSync(startTimeSecond,endTimeSecond,email);
                                //添加新日程
                                repository.insertSchedule(dataList);

                                RealmResults<CalendarViewPOListBean> result = repository.queryScheduleInPeroidSync(startTimeSecond,endTimeSecond,email);
                                List<CalendarViewPOListBean> newList = repository.getRealm().copyFromRealm(result);
                                repository.release();
                                return newList;
                            }
                        }
                    }
                }

                // A failed or dataless response passes on unchanged, and the subscriber drops it.
                return r;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                // Only lists reach the view. Raw responses from failed or dataless fetches end
                // here.
                if(o instanceof List) {
                    List<CalendarViewPOListBean> itemList = (List<CalendarViewPOListBean>) o;
                    mView.updateWeekView(itemList);
                }
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                XLog.e(throwable);
            }
        });
    }

    /**
     * Runs on mRepository's thread each time the async day query delivers or the stored entries
     * change. It re-splits the whole result using the current day bounds.
     */
    private RealmChangeListener<RealmResults<CalendarViewPOListBean>> mQueryListener = new RealmChangeListener<RealmResults<CalendarViewPOListBean>>()
    {
        @Override
        public void onChange(RealmResults<CalendarViewPOListBean> newResult)
        {
            if(mView != null )
            {
                //拆分为当天内的日程和跨出当天的日程
                List<CalendarViewPOListBean> dayList = null;
                List<CalendarViewPOListBean> allDayList = null;

                {
                    // Entries that start at or after the day start and end at or before the day end.
                    dayList = mRepository.getRealm().copyFromRealm(newResult.where()
                            .greaterThanOrEqualTo("start", mDayStartTime).and()
                            .lessThanOrEqualTo("end", mDayEndTime)
                            .findAll());
                }

                {
                    // Entries that cross a day boundary. For example, with the day at 1000..1999
                    // an entry at 900..1100 starts before the day and lands here, while 1200..1300
                    // goes to dayList. The two filters are exact complements, so each overlapping
                    // entry appears in one list only.
                    RealmResults<CalendarViewPOListBean> tmp = newResult.where()
                            .lessThan("start", mDayStartTime).or()
                            .greaterThan("end", mDayEndTime)
                            .findAll();
                    // Copied like dayList, so the view holds detached objects that later store
                    // changes do not alter.
                    allDayList = mRepository.getRealm().copyFromRealm(tmp);
                }

                mView.updateDayView(allDayList,dayList);
            }
        }
    };


    @Override
    public void requestDaySchedule(long dayStartTime,long dayEndTime,ShareCalendarGroup.ShareCalendarMember user )
    {
        mDayStartTime = dayStartTime;
        mDayEndTime = dayEndTime;

        // The listener on the previous day's query is removed first; otherwise it would keep
        // firing and push that day's entries to the view.
        if(mQueryResults != null )
        {
            mQueryResults.removeChangeListener(mQueryListener);
            mQueryResults = null;
        }

        final String email = user.isSelf() ? "self" : user.getEmailAddress();

        // Overlap test: an entry is kept when it ends at or after the day start and starts at or
        // before the day end, so entries spanning midnight or several days are included.
        // findAllAsync returns at once, and the listener receives the result later.
        mQueryResults = mRepository.getRealm().where(CalendarViewPOListBean.class)
                .equalTo("email",email)
                .greaterThanOrEqualTo("end", mDayStartTime).and()
                .lessThanOrEqualTo("start",mDayEndTime)
                .findAllAsync();


        mQueryResults.addChangeListener(mQueryListener);
    }

    @Override
    public void register(ScheduleDayView view) {
        mView = view;
    }

    @Override
    public void unregister(ScheduleDayView view) {
        mView = null;
        if(mWeekDisposable != null )
        {
            mWeekDisposable.dispose();
            mWeekDisposable = null;
        }
        // Releases the repository that backs the day query and the listener's copies.
        mRepository.release();
    }
}
