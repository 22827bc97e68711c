/*
 * Declares the two Retrofit requests behind the per-app push list: one fetches the rows, the other
 * sets one app's push flag.
 */
package com.ixvenor.eop.module.push.domain;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.ixvenor.eop.module.push.data.PushSettingItem;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PushSettingService {

    /**
     * The language goes in the query string and the user map in the body.
     */
    @POST("/server-app/version2//r/sys/messageremind/userMessageRemindList")
    Single<BaseResponse<List<PushSettingItem>>> getPushItems(@Body Map map,@Query("language") String language);

    @POST("/server-app/version2//r/sys/messageremind/setPushFlag")
    Single<BaseResponse<String>> changeState(@Body Map paramMap);
}
