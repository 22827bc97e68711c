/*
 * Declares HTTP endpoints for a Retrofit client. Each method maps to one request and returns an
 * RxJava Single that emits the parsed reply once or fails with an error. Parameters travel in
 * three ways: @Body maps become the request body, @Query and @QueryMap values are appended to the
 * URL, and @Field values are sent as a form body on the methods marked @FormUrlEncoded. Most
 * replies are parsed into the shared BaseResponse wrapper, while a few map straight to their own
 * response type.
 */
package com.ixvenor.eop.module.push.domain;

import com.briroza.platform.common.module.user.entities.UserDetailInfo;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.ixvenor.eop.module.epidemicpunch.EpidemicPunchBean;
import com.ixvenor.eop.module.epidemicpunch.EpidemicReturnBean;
import com.ixvenor.eop.module.find.data.FindResponseBean;
import com.ixvenor.eop.module.home.data.BannerBean;
import com.ixvenor.eop.module.home.data.BpmBean;
import com.ixvenor.eop.module.home.data.CPCBean;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.nativepunch.module.PunchInformBean;
import com.ixvenor.eop.module.nativepunch.module.PunchThemeBean;
import com.ixvenor.eop.utils.ThemeBean;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * No request is sent until the returned Single is subscribed, and the caller chooses the threads
 * with subscribeOn and observeOn. Paths starting with "/" are resolved from the root of the
 * client's base URL, whereas a path without it, such as the one in getReturnlist, is resolved
 * against the base URL's own path. Methods returning a raw BaseResponse carry no typed data, so
 * callers get only the wrapper itself.
 */
public interface OaappService {
    /**
     * 绑定用户新设备
     */
    @POST("/server-app/version2/r/sys/rest/bindUserNewDevice")
    Single< BaseResponse > bindUserNewDevice(@Body Map<String,String> params);
    /**
     * 获取banner图片
     */
    @GET("/server-app/version2/r/sys/app/picture/getBanners")
    Single< BaseResponse<List<BannerBean>> > queryBanner();

    /**
     * 获取推荐最新资讯
     */
    @GET("/server-app/version2/r/sys/appmgtrest/getAppHomeInfo?")
    Single< BaseResponse<HomeBean> > getHomeInfo(@QueryMap Map<String,String> params);

    /**
     * 发现界面
     */
    @GET("/api/v2/find")
    Single<BaseResponse<List<FindResponseBean>>> getFindData(@QueryMap Map<String,String> params);

    /**
     * 刷新推荐
     */
    @GET("/server-app/version2/r/sys/appmgtrest/lookArticles")
    Single< BaseResponse<List<RecommendBean>> > getNextCommends(@QueryMap Map<String,String> params);

    /**
     * cpc点击打开，刷新数据
     */
    @GET("/openservice/?action=fetchCurrWfNum")
    Single<CPCBean> getCPCUnread(@Query("userid") String userid);

    /**
     * 获取实时打卡信息
     **/
    @GET("/QiyePro/newPunch4AD.do")
    Single<PunchInformBean> getPunchInform(@Query("token") String token);

    /**
     * 点击打卡
     **/
    @FormUrlEncoded
    @POST("/QiyePro/app/checkin.do")
    Single<PunchInformBean> clickPunch(@Field("coordinates") String coordinates, @Field("cids") String cids,@Field("deviceIdentifier") String deviceIdentifier,@Field("deviceName") String deviceName,@Field("deviceNet") String deviceNet,
                                       @Field("isVirtualPosition") String isVirtualPosition,@Field("isCrack") String isCrack,@Field("source") String source);

    /**
     * 重新设置签名
     **/
    @GET("/server-app/version2//r/sys/rest/updateUserSignature")
    Single<BaseResponse<String>> updateUserSignature(@QueryMap Map<String,String> params);

    /**
     * 获取主题
     **/
    @GET("/server-app/version2//r/sys/appmgtrest/themeAndBackgroud")
    Single<BaseResponse<ThemeBean>> getTheme();

    /**
     * 校验token
     **/
    @GET("/server-app/version2/r/sys/rest/checkToken")
    Single<BaseResponse> checkToken();

    /**
     * 打卡(抗疫打卡)
     **/
    @FormUrlEncoded
    @POST("/QiyePro/app/heatCheckin.do")
    Single<PunchInformBean> clickEpidemicPunch(@Field("coordinates") String coordinates, @Field("cids") String cids, @Field("deviceIdentifier") String deviceIdentifier, @Field("deviceName") String deviceName, @Field("deviceNet") String deviceNet,
                                               @Field("isVirtualPosition") String isVirtualPosition, @Field("isCrack") String isCrack, @Field("source") String source,
                                               @Field("heat") String heat);

    /**
     *文章设置为已读
     **/
    @GET("/server-app/version2/r/sys/appmgtrest/readArticle")
    Single<BaseResponse<String>> setReaded(@QueryMap Map<String,String> params);


    /**
     *提交撤回人
     **/
    @GET("ssc-self/user-info/passLogin")
    Single<BaseResponse<EpidemicReturnBean>> getReturnlist(@Query("token")String token);

    /**
     * 添加用户体温信息
     **/
    @POST("/server-app/version2/r/sys/temperature/addUserTemperatureCheck")
    Single<BaseResponse> addUserTemperature(@Body Map<String,Object> params);

    /**
     * 查询用户体温数据
     **/
    @POST("/server-app/version2/r/sys/temperature/queryUserTemperatureCheck")
    Single<BaseResponse<EpidemicPunchBean>> queryUserTemperature(@Body Map<String,String> params);

    /**
     * 校验账号设备
     **/
    @POST("/server-app/version2/r/sys/rest/checkDeviceStatus")
    Single<BaseResponse> checkDeviceStatus(@Body Map<String,String> params);

    /**
     * 获取打卡主题
     **/
    @GET("/server-app/version2/PunchThemeRest/findPunchThemeListToAPP")
    Single<BaseResponse<PunchThemeBean>> getPunchTheme();

    /**
     * 获取EHR用户信息
     **/
    @POST("/server-app/version2/r/sys/rest/getEhrUserInfoByNo")
    Single<BaseResponse<UserDetailInfo>> getUserInfo(@Body Map map);

    /**
     * 点击banner，更新id点击量
     **/
    @GET("/server-app/version2/r/sys/app/picture/saveClickCount")
    Single<BaseResponse> saveClickCount(@Query("id")String id);

    /**
     * 查询待办数量
     **/
    @FormUrlEncoded
    @POST("/WorkflowService.asmx/GetToDoListCount")
    Single<BpmBean> getToDoListCount(@Field("deviceId") String deviceId,@Field("deviceType") String deviceType,@Field("userId") String userId,
                                     @Field("sign") String sign,@Field("net") String net,@Field("selectAll") String selectAll);


}
