/*
 * Retrofit interface for the calendar endpoints, each a POST that returns a single reply.
 * setMeetingState puts its state into the URL path, so the same body reaches a different action
 * for each value; for example "cancel" posts to .../calendar/cancel.
 */
package com.jallaza.meeting2.ui.detail;

import com.jallaza.meeting2.bean.MeetingDetailBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MeetingDetailService {

    /**
     * 设置会议状态
     * */
    @POST("/server-app/version2/r/sys/calendar/{state}")
    Single<BaseResponse> setMeetingState(@Path("state") String state,
                                         @Body Map params);

    /**
     * 获取日程详情 */
    @POST("/server-app/version2/r/sys/calendar/getCalendarDetailNewV3.16")
    Single<MeetingDetailBean> getCalendarDetailNew(@Body Map params);

    /**
     * 删除日程 */
    @POST("/server-app/version2/r/sys/calendar/delete")
    Single<BaseResponse> deleteCalendar(@Body Map params);
}
