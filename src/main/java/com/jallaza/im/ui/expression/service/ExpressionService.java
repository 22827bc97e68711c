/*
 * Retrofit interface for the expression endpoints, built through ServiceFactory. Each method
 * returns a Single that sends its request only when subscribed. The POSTs take a ready-made JSON
 * RequestBody. Insert returns the new server id as its data, and the GET lists the current user's
 * expressions.
 */
package com.jallaza.im.ui.expression.service;

import com.jallaza.im.ui.expression.bean.QueryExpressionBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ExpressionService {
    @POST("/server-app//im/expression/insertUserExpression")
    Single<BaseResponse<Long>> insertUserExpression(@Body RequestBody body);

    @POST("/server-app//im/expression/topUserExpression")
    Single<BaseResponse> topUserExpression(@Body RequestBody body);

    @POST("/server-app//im/expression/deleteUserExpressions")
    Single<BaseResponse> deleteUserExpressions(@Body RequestBody body);

    @GET("/server-app//im/expression/queryUserExpression")
    Single<BaseResponse<List<QueryExpressionBean>>> queryUserExpression();
}
