/*
 * Loads an entry's details from the server for editing and sends the edited fields back. Both
 * calls build their request from the signed-in user's login data, run on an io thread, report to
 * the view on the main thread and join the CompositeDisposable that register creates, so register
 * must be called first. The loaded detail is passed straight to the view and is not written to the
 * local store here.
 */
package com.ixvenor.eop.module.schedule.presenter;

import android.support.v4.util.ArrayMap;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.model.ScheduleService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 修改日程实现类
 */

public class ScheduleModifyPresenterImpl implements ScheduleModifyPresenter
{
    private static final String TAG = "ScheduleModifyPresenterImpl";
    private ScheduleModifyView mEditView = null;
    private CompositeDisposable disposables;

    @Override
    public void register(ScheduleModifyView view)
    {
        mEditView = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void unregister(ScheduleModifyView view)
    {
        mEditView = null;
        disposables.clear();
    }

    @Override
    public void requestScheduleDetail(String id)
    {

        Map<String, Object> params = new ArrayMap<>();
        params.put("loginName", CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname());
        params.put("uniqueId", id);
        params.put("displayName", CommonHelper.getLoginConfig().getmUserInfo().getDisplayName());

        Disposable disposable = ServiceFactory.create(ScheduleService.class).getCalendarDetailNew(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response ->
            {
                // A response with success false gives the view a null detail and false, and a
                // thrown error gives the same.
                boolean isSuccess = response.isSussess();
                mEditView.setDetailData(isSuccess ? response.getData() : null,isSuccess);

            },throwable -> {
                XLog.e(TAG,throwable);
                mEditView.setDetailData(null,false);
        });


        disposables.add(disposable);
    }

    @Override
    public void updateSchedule(String subject, String id, boolean allDay, long startDate, long endDate,
                               String location, boolean remindset, int minute, String body)
    {
        // The entry is addressed by id, and the owner by the user's mail and employee id. Times
        // are sent as the caller's longs without conversion.
        Map<String, Object> params = new android.util.ArrayMap<>();
        params.put("email", CommonHelper.getLoginConfig().getmUserInfo().getMail());
        params.put("empNo", CommonHelper.getLoginConfig().getmUserInfo().getEmpId());
        params.put("bodyType", 0);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("id", id);
        params.put("isRemindset", remindset);
        params.put("minute", minute);
        params.put("isAllDay", allDay);
        params.put("subject", subject);
        params.put("body", body);
        params.put("location", location);

        // The view learns only the success flag. Errors are logged and reported as false.
        Disposable disposable = ServiceFactory.create(ScheduleService.class).updateCalenda(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> mEditView.isUpdateOk(response.isSussess()),throwable -> {
                XLog.e(TAG,throwable);
                mEditView.isUpdateOk(false);
        });

        disposables.add(disposable);
    }

}
