/*
 * Declares Retrofit calls to the server's sys REST paths. Each method returns an RxJava Single, so
 * no request is sent until it is subscribed, and it then emits one parsed BaseResponse or an
 * error.
 */
package com.briroza.platform.common.service;

import com.briroza.platform.common.entities.SignBean;
import com.briroza.platform.common.module.user.entities.UserDetailBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DeviceService {
    /**
     * The untyped Map is written as the request body by the Retrofit instance's converter, and the
     * reply is read as a BaseResponse with no typed payload.
     */
    @POST("/server-app/version2/r/sys/rest/updateDevice")
    Single<BaseResponse> updateDevice(@Body Map map);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null value in a QueryMap with
     * an error.
     */
    @GET("/server-app/version2/r/sys/rest/uniqueSignOfQR")
    Single<BaseResponse<SignBean>> getComfirmKey(@QueryMap Map<String, String> params);

    @GET("/server-app/version2/r/sys/rest/loginByQR")
    Single<BaseResponse<String>> scanLogin(@QueryMap Map<String, String> params);

    @GET("/server-app/version2/r/sys/rest/lookUserBusinessCard")
    Single<BaseResponse<UserDetailBean>> getUserBusiness(@Query("userId") String userId);
}
