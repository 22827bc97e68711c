/*
 * Retrofit declaration of the GET call that returns the server's system timestamp as a string
 * wrapped in a BaseResponse.
 */
package com.briroza.platform.framework.helper;

import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface TimeCalibratorService {
    @GET(value = "/server-app/version2//p/api/im/getSystemTimeStamp")
    Single<BaseResponse<String>> syncNetTime();
}
