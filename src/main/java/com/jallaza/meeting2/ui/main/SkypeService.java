/*
 * Declares the Retrofit endpoints for the Skype meeting feature: the meeting-history query and the
 * two steps of instant-meeting creation. All three use POST, and results are wrapped in
 * BaseResponse.
 */
package com.jallaza.meeting2.ui.main;

import com.jallaza.meeting2.bean.SkypeItemBean;
import com.jallaza.meeting2.mo.ConferenceNewDO;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SkypeService {

    //查询会议历史
    @POST("/server-app/oaim/skype/getMeetHistoryList")
    Single<BaseResponse<List<SkypeItemBean>>> getMeetHistoryList(@Query("userAdCode") String userAdCode, @Query("dateTime") String dateTime);

    /**
     * Creation and invitation send their arguments as a JSON body built from a map.
     */
    @POST("/server-app/oaim/skype/createConferenceNewV3.8")
    Observable<BaseResponse<ConferenceNewDO>> createConferenceNew(@Body Map map);

    @POST("/server-app/oaim/skype/addInvitationMailV3.8")
    Observable<BaseResponse<String>> addInvitationMail(@Body Map map);

}
