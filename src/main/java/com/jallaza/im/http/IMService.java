/*
 * Declares Retrofit calls for chat features: counting clicks on votes and topics, tracking group
 * vote and topic changes, fetching subscription messages and counting their views, menu clicks and
 * shares, translating text, replying to topics and finding users by mobile number. Each method
 * returns an RxJava Observable or Single of BaseResponse, and Retrofit sends the request only when
 * that stream is subscribed. POST bodies arrive as prebuilt RequestBody objects, so callers pick
 * the encoding. The two @Url methods take a full address, not a path resolved against the client's
 * base URL.
 */
package com.jallaza.im.http;

import com.jallaza.im.ui.chatting.entities.javabean.MenuCountBean;
import com.jallaza.im.ui.group.bean.declare.LastChangeInfo;
import com.jallaza.im.ui.search.bean.SearchResultUser;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IMService {

    //    群投票链接
    String BASE_GROUP_VOTE_URL = ServerConfig.getBaseUrl() + "/H5/vote/#/";
    /**
     * Topic pages reuse the vote page's base and hash route, and the trailing slash lets a topic
     * segment be appended directly.
     */
    String BASE_GROUP_TOPIC_URL = ServerConfig.getBaseUrl() + "/H5/vote/#/TopicRouter/";
    /**
     * Fixed route for creating a topic. Like the two constants above, it is computed from
     * ServerConfig.getBaseUrl() once, when the interface is initialized, so a base URL that
     * changes later is not picked up.
     */
    String BASE_GROUP_TOPIC_CREATE_URL = ServerConfig.getBaseUrl() + "/H5/vote/#/TopicRouter/NewLy";

    /**
     * 点击投票/议题，增加点击数
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Observable<BaseResponse> dealNoticeMessageClick(@Url String url, @Body RequestBody body);

    /**
     * 群投票最新变化的数量，告知服务器处理
     *
     * @param body
     * @return
     */
    @POST("/server-app/version2//im/imRest/notice/changeGroupNotice")
    Observable<BaseResponse> changeGroupNotice(@Body RequestBody body);

    /**
     * 群投票最新变化的投票，议题
     *
     * @param body
     * @return
     */
    @POST("/server-app/version2//im/imRest/notice/getLastChangeInfo")
    Observable<BaseResponse<LastChangeInfo>> getLastChangeInfo(@Body RequestBody body);

    /**
     * 获取订阅消息详情
     *
     * @param url
     * @return
     */
    @GET
    Observable<BaseResponse> getSubscribeMessage(@Url String url);

    /**
     * 统计订阅文章阅读数
     *
     * @param articleUrl
     * @return
     */
    @GET("/server-subscribe/subscribe/statisticsRest/addViews")
    Single<BaseResponse> countSubscribeClick(@Query("articleUrl") String articleUrl);

    /**
     * 统计菜单点击数
     */
    @GET("/server-subscribe/subscribe/statisticsRest/countMenuClick")
    Single<BaseResponse<MenuCountBean>> countMenuClick(@Query("menuId") long menuId);

    /**
     * 统计分享数
     */
    @GET("/server-subscribe/subscribe/statisticsRest/addShare")
    Single<BaseResponse> countSubscribeShare(@Query("articleUrl") String articleUrl);


    /**
     * 即时翻译
     *
     * @param body
     * @return
     */
    @POST("/server-app/version2//im/transRest/trans")
    Observable<BaseResponse<String>> imTranslate(@Body RequestBody body);

    /**
     * 回复话题
     *
     * @param body
     * @return
     */
    @POST("/server-app/version2//im/topicRest/replyTopic")
    Observable<BaseResponse> replyTopic(@Body RequestBody body);

    /**
     * 通过手机号查询人员信息
     *
     * @param mobile
     * @param onlyCompany
     * @return
     */
    @GET("/server-app/version2//r/sys/rest/queryUsersByMobile")
    Observable<BaseResponse<List<SearchResultUser>>> queryUsersByMobile(@Query("mobile") String mobile, @Query("onlyCompany") int onlyCompany);
}
