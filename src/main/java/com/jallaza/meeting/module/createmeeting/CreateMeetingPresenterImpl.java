/*
 * Presenter for the create-meeting screen that keeps the chosen reminder between user actions and
 * posts the new meeting to the server. The view must be registered first, because every method
 * calls mView. splitTime turns a reminder label into minutes and an on/off flag and stores both in
 * fields. confirm reads those fields into the request body. Pending requests are cancelled by a
 * shared tag, both in unregister and before each new submit.
 */
package com.jallaza.meeting.module.createmeeting;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jallaza.base.BaseView;
import com.jallaza.meeting.R;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.OkHttpUtils;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.utils.XLog;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class CreateMeetingPresenterImpl implements CreateMeetingPresenter {
    private static final String TAG = "CreateMeetingPresenterI";
    /**
     * The same tag marks the create request and is used to cancel it, so only requests from this
     * presenter are cancelled.
     */
    private final String tag = "tag";
    private final int HALF_HOUR = 30;
    private CreateMeetingView mView;
    private boolean isRemindSet = false;
    private CreateMeetingCase mCase;
    /**
     * splitTime writes this field and isRemindSet; confirm reads both, so without a prior
     * splitTime it sends 0 minutes with the reminder off.
     */
    private Integer minutes = 0;

    public CreateMeetingPresenterImpl() {
        mCase = new CreateMeetingCase();
    }

    @Override
    public void register(BaseView baseview) {
        this.mView = (CreateMeetingView) baseview;
    }

    @Override
    public void unregister(BaseView baseview) {
        OkHttpUtils.getInstance().cancelTag(tag);
        // After unregister, mView and mCase are null and the presenter can't be used again without
        // register.
        this.mView = null;
        this.mCase = null;
    }

    @Override
    public void initTime() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // Rounds to the next half-hour mark: 10:20 becomes 10:30, 10:31 becomes 11:00, and exactly
        // 10:30 stays 10:30 because the test is strictly greater.
        if (minute > HALF_HOUR) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        } else {
            calendar.set(Calendar.MINUTE, HALF_HOUR);
            calendar.set(Calendar.SECOND, 0);
        }
        mView.setDefaultTime(calendar);
    }

    @Override
    public void splitTime(String remindTime) {
        minutes = mCase.getMinutes(mView.getAppContext(),remindTime);
        String s;
        // -1 is the value getMinutes returns for the no_remind label.
        if (minutes == -1){

            s = mView.getAppContext().getString(R.string.no_remind);
            isRemindSet = false;
        }else {
            s = mCase.convertMinute(mView.getAppContext(),minutes);
            isRemindSet = true;
        }
        mView.setRemindTime(s);
    }

    @Override
    public void confirm(long startDate, long endDate, boolean isAllDay, String subject, String body, List<String> attendees) {
        mView.showProgress();
        // Cancels any earlier submit still in flight, so repeated taps leave only the latest
        // request running.
        OkHttpUtils.getInstance().cancelTag(tag);
        JSONObject jsonObject = mCase.getJsonObj(startDate,endDate,isRemindSet,minutes,isAllDay,subject,body,attendees);
        HttpManager.postJsonWithTokenAddTag(CommConstants.URL_EOP_API + "r/sys/calendar/createSkypeCalenda",
                jsonObject.toString(), tag, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mView.dismissProgress();
                        mView.showError(mView.getAppContext().getString(R.string.meeting_create_error));
                    }

                    @Override
                    public void onResponse(String response) throws JSONException {
                        XLog.e(TAG,"+++++confirm.response="+response);
                        // Progress is dismissed before parsing, so it closes on both the success
                        // and the failure path.
                        mView.dismissProgress();
                        boolean isSuccess = mCase.doResolve(response);
                        if(isSuccess){
                            mView.success();
                        }else{
                            mView.showError(mView.getAppContext().getString(R.string.meeting_create_error));
                        }
                    }
                });
    }

}
