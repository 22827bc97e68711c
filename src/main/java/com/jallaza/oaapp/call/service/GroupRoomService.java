/*
 * Declares Retrofit endpoints for group video rooms, and each returns an RxJava Single wrapping
 * the server's BaseResponse. The two GET calls send ids as query parameters. The two POST calls
 * send a PushKitBean as the JSON body. Nothing is sent until the Single is subscribed.
 */
package com.jallaza.oaapp.call.service;

import com.jallaza.oaapp.call.bean.PushKitBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GroupRoomService {

    @GET("/server-app/version2/im/group/createVideoGroup")
    Single<BaseResponse<String>> createVideoGroup(@Query("groupId") String groupId, @Query("userId") String userId);

    @GET("/server-app/version2/im/group/getVideoGroupUserss")
    Single<BaseResponse<List<String>>> getVideoGroupUserss(@Query("groupId") String groupId);

    @POST("/server-app/version2/im/group/pushKitForGroup")
    Single<BaseResponse<String>> pushKitForGroup(@Body PushKitBean pushKitBean);

    @POST("/server-app/version2/im/group/updateVideoGroupUsers")
    Single<BaseResponse<String>> updateVideoGroupUsers(@Body PushKitBean pushKitBean);
}
