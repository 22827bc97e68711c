/*
 * Presenter for creating a meeting: it rounds the current time to a default start, turns a chosen
 * reminder label into minutes for display, and posts the meeting through CreateMeetingCase.
 * register must run first, since every other method reads the stored view. splitTime leaves the
 * reminder state in fields that confirm later sends, so if splitTime never ran the request carries
 * no reminder and zero minutes. unregister drops pending requests but keeps the view reference.
 */
package com.jallaza.meeting2.ui.reserve;

import com.jallaza.meeting2.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateMeetingPresenterImpl implements CreateMeetingPresenter{

    private static final String TAG = "CreateMeetingPresenterImpl";
    private CreateMeetingView mView;
    private boolean isRemindSet = false;
    private Integer minutes = 0;
    private CreateMeetingCase mCase = new CreateMeetingCase();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Override
    public void initTime() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes 31 to 59 move to the next full hour and 0 to 30 move to half past the same hour,
        // e.g. 10:45 becomes 11:00:00 and 10:10 becomes 10:30:00; adding the hour at 23:45 rolls
        // into the next day.
        if (minute > 30){
            calendar.add(Calendar.HOUR_OF_DAY,1);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
        }else{
            calendar.set(Calendar.MINUTE,30);
            calendar.set(Calendar.SECOND,0);
        }
        mView.setDefaultTime(calendar);
    }

    @Override
    public void splitTime(String remindTimeStr) {
        minutes = mCase.getMinutes(mView.getAppContext(), remindTimeStr);
        String remindTimeTex;
        // A value of -1 from getMinutes marks the no-reminder choice; any other value is shown
        // through convertMinute and flagged as a set reminder.
        if (minutes==-1){
            //无闹铃
            remindTimeTex = mView.getAppContext().getString(R.string.no_remind);
            isRemindSet = false;
        }else{
            remindTimeTex = mCase.convertMinute(mView.getAppContext(),minutes);
            isRemindSet = true;
        }
        mView.setRemindTime(remindTimeTex);
    }

    @Override
    public void confirm(long startTime, long endTime, boolean allDay, String title, String description, List<String> selects) {
        Map<String,Object> params = new HashMap<>(10);
        params.put("loginName",CommonHelper.getAdName());
        params.put("startDate",startTime);
        params.put("endDate",endTime);
        // minute is sent even when isRemindset is false, holding whatever the last splitTime
        // stored.
        params.put("isRemindset",isRemindSet);
        params.put("minute",minutes);
        params.put("isAllDay",allDay);
        params.put("subject",title);
        params.put("body",description);
        params.put("location","");
        params.put("attendees",selects);
        // The progress indicator is dismissed in both callbacks, so it does not stay up after a
        // failure.
        mView.showProgress();
        compositeDisposable.add(mCase.createSkypeCalenda(params)
                .subscribe(baseResponse -> {
                    mView.dismissProgress();
                    // A response that reports failure shows an error message, while a thrown error
                    // is only logged and the user sees nothing.
                    if (baseResponse.isSussess()){
                        mView.success();
                    }else{
                        mView.showError(mView.getAppContext().getString(R.string.meeting_create_error));
                    }
                }, throwable -> {
                    XLog.e(TAG, throwable);
                    mView.dismissProgress();
                }));
    }

    @Override
    public void register(CreateMeetingView view) {
        mView = view;
    }

    @Override
    public void unregister(CreateMeetingView view) {
        // clear disposes pending subscriptions so their callbacks no longer reach the view; unlike
        // dispose, the container still accepts new ones afterwards.
        compositeDisposable.clear();
    }
}
