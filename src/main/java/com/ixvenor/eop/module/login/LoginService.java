/*
 * Retrofit declarations of login and community endpoints; each call returns a Single emitting one
 * BaseResponse wrapper, and the POST calls send their map as the request body.
 */
package com.ixvenor.eop.module.login;

import com.briroza.platform.common.module.user.entities.CommunityBean;
import com.briroza.platform.common.module.user.entities.CommunityResult;
import com.briroza.platform.common.module.user.entities.LoginBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    /**
     * Paths start with "/", so Retrofit resolves them from the host root of the base URL, ignoring
     * any path the base URL carries.
     */
    @POST("/server-app/version2//r/sys/rest/loginVerifyV3.13.5")
    Single<BaseResponse<LoginBean>> login(@Body Map<String,String> params);

    @POST("/server-app/version2//r/sys/rest/randomCode")
    Single<BaseResponse<String>> randomCode(@Body Map<String,String> params);

    @POST("/server-app/version2/toDoInfo/queryToDoInfoV1.4.3")
    Single<BaseResponse<List<CommunityResult>>> queryToDoInfo(@Body Map<String,String> params);

    @POST("/server-app/version2//r/sys/rest/sendMobileSmsCode")
    Single<BaseResponse<String>> sendMobileSmsCode(@Body Map<String,String> params);

    /**
     * The only GET call: queryTime is appended as a query parameter rather than sent as a body.
     */
    @GET("/server-app/version2/community/getCommunityUnReadCount")
    Single<BaseResponse<CommunityBean>> getCommunityInfo(@Query("queryTime") String queryTime);
}
