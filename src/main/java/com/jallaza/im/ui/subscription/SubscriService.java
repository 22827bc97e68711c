/*
 * Retrofit endpoints for subscription accounts: two list calls share one path, one with a
 * searchDate filter and one without, and a third fetches a single account by its subscription id,
 * each wrapped in a BaseResponse and delivered as an RxJava Single.
 */
package com.jallaza.im.ui.subscription;

import com.jallaza.im.ui.subscription.entities.SubscriBean;
import com.jallaza.im.ui.subscription.entities.SubscribeData;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubscriService {

    /**
     * Sends searchDate as a query parameter on the same path that getAllSubscriList calls with no
     * parameters.
     */
    @GET("/server-app/version2//subscribeRest/getSubscriptionListNew")
    Single<BaseResponse<SubscribeData>> getIncrementSubscriList(@Query("searchDate") long searchDate);

    @GET("/server-app/version2//subscribeRest/getSubscriptionListNew")
    Single<BaseResponse<SubscribeData>> getAllSubscriList();

    // 根据subid获取公众号信息
    @GET("/server-app/version2//subscribeRest/getSubscriptionInfoNew")
    Single<BaseResponse<SubscriBean>> getSubscriptionInfo(@Query("subId") String subId);
}
