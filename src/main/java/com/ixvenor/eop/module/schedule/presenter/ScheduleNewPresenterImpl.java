/*
 * Creates a calendar entry for the logged-in user. createSchedule puts the form values, the user's
 * mail and the employee id into a parameter map and posts it through ScheduleService.createCalenda
 * on an io thread, then reports success or failure to the registered view on the main thread.
 * register must run before createSchedule or unregister, because it creates the
 * CompositeDisposable that both use. unregister clears it, which cancels a pending post so the
 * dropped view gets no callback.
 */
package com.ixvenor.eop.module.schedule.presenter;

import android.util.ArrayMap;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.model.ScheduleService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ScheduleNewPresenterImpl implements ScheduleNewPresenter {
    private static final String TAG = "ScheduleNewPresenterImpl";
    private ScheduleNewView mView;
    private CompositeDisposable disposables;

    @Override
    public void register(ScheduleNewView view) {
        this.mView = view;

        disposables = new CompositeDisposable();
    }

    @Override
    public void unregister(ScheduleNewView view) {
        mView = null;

        disposables.clear();
    }

    @Override
    public void createSchedule(String subject, boolean isAllDay, long s, long e,
                               String location, boolean isRemind, int remindTimeBeforeAtMinute,
                               String content) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("email", CommonHelper.getLoginConfig().getmUserInfo().getMail());
        params.put("empNo", CommonHelper.getLoginConfig().getmUserInfo().getEmpId());
        params.put("bodyType","0");
        params.put("startDate", s);
        params.put("endDate", e);
        params.put("isRemindset", isRemind);
        params.put("minute", remindTimeBeforeAtMinute);
        params.put("isAllDay", isAllDay);
        params.put("subject", subject);
        params.put("body", content);
        params.put("location", location);


        // The response's isSussess flag goes straight to the view; any error, such as a network
        // failure, is reported as false and logged.
        Disposable disposable = ServiceFactory.create(ScheduleService.class)
                .createCalenda(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respone -> {
                            mView.createScheduleIsOk(respone.isSussess());
                        }
                        , (e1) -> {
                            mView.createScheduleIsOk(false);
                            XLog.e(TAG,e1);

                        });
        // Tracked so that unregister can cancel the call while it is still pending.
        disposables.add(disposable);
    }
}
