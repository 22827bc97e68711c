/*
 * Retrofit endpoint that posts a parameter map as the request body and returns the reply as an
 * Observable BaseResponse.
 */
package com.jallaza.meeting2.ui.reserve;

import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CreateMeetingService {

    /**
     * 创建软飞和日历
     */
    @POST("/server-app/version2/r/sys/calendar/createSkypeCalenda")
    Observable<BaseResponse> createSkypeCalenda(@Body Map params);
}
