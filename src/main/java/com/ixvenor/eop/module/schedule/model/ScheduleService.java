/*
 * Retrofit declaration of the calendar endpoints: each is a POST whose untyped Map is sent as the
 * request body, with the reply wrapped in BaseResponse and delivered through RxJava.
 */
package com.ixvenor.eop.module.schedule.model;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScheduleService {

    /**
     * getCalendarViewNew and getCalendarViewNew2 hit the same path and differ only in returning a
     * Single, which emits one response, or an Observable for stream chains.
     */
    @POST("/server-app/version2/r/sys/calendar/getCalendarViewNew")
    Single<BaseResponse<List<ScheduleResponse.DataBean>>> getCalendarViewNew(@Body Map body);
    @POST("/server-app/version2/r/sys/calendar/getCalendarViewNew")
    Observable<BaseResponse<List<ScheduleResponse.DataBean>>> getCalendarViewNew2(@Body Map body);

    @POST("/server-app/version2/r/sys/calendar/getCalendarDetailNew")
    Single<BaseResponse<CalendarViewPOListBean>> getCalendarDetailNew(@Body Map body);

    /**
     * delete and the two writers below declare a raw BaseResponse, so no payload type is bound
     * beyond the wrapper.
     */
    @POST("/server-app/version2/r/sys/calendar/iv_delete")
    Single<BaseResponse> delete(@Body Map body);

    @POST("/server-app/version2/r/sys/calendar/createCalenda")
     Single<BaseResponse> createCalenda(@Body Map body);

    @POST("/server-app/version2/r/sys/calendar/updateCalenda")
    Single<BaseResponse> updateCalenda(@Body Map body);

    @POST("/server-app/version2/r/sys/calendar/setRemindTime")
    Single<BaseResponse> setRemindTime(@Body Map body);

}
