/*
 * Retrofit interface that fetches the splash picture list for a user grade, sent as the "grade"
 * query parameter, as a single BaseResponse.
 */
package com.ixvenor.eop.utils;

import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SplashService {

    @GET("/server-app/version2/r/sys/app/picture/getStart")
    Single<BaseResponse<List<Pic>>> getSplashPics(@Query("grade") String grade);
}
