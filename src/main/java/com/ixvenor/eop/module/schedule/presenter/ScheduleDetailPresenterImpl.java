/*
 * Shows one calendar entry by its unique id and deletes entries through the network.
 * searchScheduleFromLocal reads the stored copy on an io thread, shows it, and then calls
 * startRequest to fetch the server copy on both its success and error paths. startRequest writes a
 * successful result into the local store before passing it on, so the next local lookup finds the
 * fresh data. Every subscription joins a CompositeDisposable created in register, so register must
 * run before any request; unregister clears the view and cancels pending work.
 */
package com.ixvenor.eop.module.schedule.presenter;

import android.support.v4.util.ArrayMap;

import com.jallaza.meeting2.ui.detail.MeetingDetailService;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.model.ScheduleRepository;
import com.ixvenor.eop.module.schedule.model.ScheduleService;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取日程详情Presenter
 */

public class ScheduleDetailPresenterImpl implements ScheduleDetailPresenter
{
    private static final String TAG = "ScheduleDetailPresenterImpl";
    private ScheduleDetailView mView;
    /**
     * Created anew on each register. clear in unregister cancels pending work but leaves the
     * container usable.
     */
    private CompositeDisposable disposables;

    @Override
    public void register(ScheduleDetailView view)
    {
        mView = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void unregister(ScheduleDetailView view)
    {
        mView = null;
        disposables.clear();
    }

    @Override
    public void startRequest(String id,final boolean isLocal)
    {
        // The request carries the signed-in user's account name and display name together with the
        // entry's unique id.
        Map<String, Object> requestParams = new ArrayMap<>();
        requestParams.put("loginName",CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname());
        requestParams.put("uniqueId", id);
        requestParams.put("displayName", CommonHelper.getLoginConfig().getmUserInfo().getDisplayName());

        Disposable disposable = ServiceFactory.create(ScheduleService.class).getCalendarDetailNew(requestParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response->{
                    // A null response counts as failure, and the view then receives a null detail.
                    boolean isSuccess = response != null && response.isSussess();
                    if(isSuccess) {
                        // A short-lived repository is opened and released for this single write.
                        ScheduleRepository repository = new ScheduleRepository();
                        List<CalendarViewPOListBean> writePlist = new ArrayList<>();
                        writePlist.add(response.getData());
                        //添加新日程
                        repository.insertSchedule(writePlist);
                        repository.release();
                    }

                    if(mView != null ) {
                        // isLocal is passed through unchanged from the caller.
                        mView.dealScheduleDetail(isSuccess ? response.getData(): null,isSuccess,isLocal);
                    }

                },e->{
                    XLog.e(e);
                    mView.dealScheduleDetail(null,false,isLocal);
                });

        disposables.add(disposable);
    }

    @Override
    public void deleteSchedule(String id)
    {
        Map<String, Object> params = new HashMap<>(4);
        params.put("loginName", CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname());
        params.put("startDate", "");
        params.put("endDate", "");
        params.put("uniqueId", id);

        // The delete goes through the meeting detail service. The view learns only whether the
        // response reported success, and any error is reported as false.
        Disposable disposable = ServiceFactory.create(MeetingDetailService.class).deleteCalendar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> mView.deleteScheduleIsOk(baseResponse.isSussess()),
                        throwable -> {
                            XLog.e(TAG, throwable);
                            mView.deleteScheduleIsOk(false);
                        });

        disposables.add(disposable);
    }

    @Override
    public void searchScheduleFromLocal(String id)
    {
        Disposable disposable = Observable.create((ObservableOnSubscribe<CalendarViewPOListBean>) emitter ->
        {
            ScheduleRepository repository = new ScheduleRepository();
            // If no entry is stored under the id, get(0) throws inside the emitter.
            // Observable.create routes that to the error consumer, which logs it and still fetches
            // from the server.
            List<CalendarViewPOListBean> scheduleBeanList = repository.queryScheduleByUniqueId(id);
            repository.release();
            emitter.onNext(scheduleBeanList.get(0));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(calendarViewPOListBean ->
        {
            mView.dealScheduleDetail(calendarViewPOListBean,true,false);
            // The server request follows the local display, so the entry shown can be replaced by
            // current data.
            startRequest(id,false);
        }, throwable ->
        {
            XLog.e(TAG, throwable);
            startRequest(id,false);
        });
        disposables.add(disposable);
    }
}
