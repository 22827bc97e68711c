/*
 * Retrofit declaration of the shared-calendar endpoints: one GET for the group list and POSTs for
 * invitations, item lookup and member removal, each wrapped in BaseResponse through RxJava.
 */
package com.ixvenor.eop.module.schedule.model;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShareCalendarService {
    /**
     * isRefresh is appended to the URL as a query parameter, for example ?isRefresh=true.
     */
    @GET("/server-app/version2/r/sys/calendar/sharedCalendarGroup")
    Single<BaseResponse<List<ShareCalendarGroup>>> sharedCalendarGroup(@Query("isRefresh") boolean isRefresh);

    @POST("/server-app/version2/r/sys/calendar/sharedCalendarInvitation")
    Single<BaseResponse<ShareInviteResponse>> sharedCalendarInvitation(@Body Map body);

    /**
     * shareCalendarItems and shareCalendarItems2 share one path and payload type, differing only
     * in Single versus Observable.
     */
    @POST("/server-app/version2/r/sys/calendar/calendaritems")
    Single<BaseResponse<List<ScheduleResponse.DataBean>>> shareCalendarItems(@Body Map body);
    @POST("/server-app/version2/r/sys/calendar/calendaritems")
    Observable<BaseResponse<List<ScheduleResponse.DataBean>>> shareCalendarItems2(@Body Map body);

    @POST("/server-app/version2/r/sys/calendar/removeCalendarGroupUser")
    Single<BaseResponse> removeCalendarGroupUser(@Body Map body);


}
