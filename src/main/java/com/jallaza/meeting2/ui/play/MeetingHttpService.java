/*
 * Declares a Retrofit POST endpoint that reports a finished meeting with a string map body and
 * yields one BaseResponse carrying a string.
 */
package com.jallaza.meeting2.ui.play;

import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MeetingHttpService {

    @POST("/server-app/oaim/skype/finishMeetingV3.8")
    Single<BaseResponse<String>> finishMeeting(@Body Map<String, String> body);

}
