/*
 * Builds and sends a calendar-sharing invitation request for a list of email addresses. The
 * Retrofit service is created on first use and then reused for later calls. The result is a
 * Single, so nothing is sent until the caller subscribes to it.
 */
package com.ixvenor.eop.module.schedule.usercase;

import android.util.ArrayMap;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.ixvenor.eop.module.schedule.model.ShareCalendarService;
import com.ixvenor.eop.module.schedule.model.ShareInviteResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public class ScheduleUsercase {

    /**
     * Holds the service after the first getService call and is shared by every caller of this
     * class.
     */
    private static ShareCalendarService mService;

    private static ShareCalendarService getService(){
        if(mService == null){
            mService = ServiceFactory.create(ShareCalendarService.class);
        }
        return mService;
    }


    /**
     * Returns null rather than an empty Single when the list is null or empty, so callers must
     * null-check before subscribing. The request map carries fixed subject and body texts,
     * invitation type 1, and the given addresses.
     */
    public static Single<BaseResponse<ShareInviteResponse>> sendInviteEmails(List<String> emailAddrs){
        if(emailAddrs == null || emailAddrs.isEmpty()){
            return null;
        }
        Map<String,Object> params = new ArrayMap<>();
        params.put("subject", "共享请求：日历");
        params.put("emailBody", "请求权限以查看您的日历。单击上面的按钮，以允许或拒绝权限请求。");
        params.put("emailHtmlBody", "请求权限以查看您的日历。单击上面的按钮，以允许或拒绝权限请求。");
        params.put("invitationType", 1);
        params.put("receiverEmailAddresses", emailAddrs);

        // Builds a lazy Single; the request runs only on subscription.
        return getService().sharedCalendarInvitation(params);
    }


}
