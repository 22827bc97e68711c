/*
 * Retrofit endpoints for reading, adding and removing a user's followed contacts, singly or as a
 * list.
 */
package com.briroza.platform.framework.core.retrofit.service.userDetail;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.service.userDetail.bean.AttentionData;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserDetailService {


    @GET("/server-app/version2//r/sys/rest/getAttentions")
    Single<BaseResponse<AttentionData>> getMyAttentions(@Query("userid") String userId);

    /**
     * A RequestBody is sent exactly as given, so the caller sets its content and media type.
     */
    @POST("/server-app/version2//r/sys/rest/addAttention")
    Single<BaseResponse> addMyAttention(@Body RequestBody body);

    /**
     * A Map body goes through the converter. BaseResponse has no type argument, so the payload
     * comes back untyped.
     */
    @POST("/server-app/version2//r/sys/rest/addAttentionList")
    Single<BaseResponse> addAttentionList(@Body Map map);

    @POST("/server-app/version2//r/sys/rest/delAttention")
    Single<BaseResponse> delMyAttention(@Body RequestBody body);

    @POST("/server-app/version2//r/sys/rest/delAttentionList")
    Single<BaseResponse> delAttentionList(@Body Map map);


}
