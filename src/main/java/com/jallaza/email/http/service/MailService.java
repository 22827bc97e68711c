/*
 * Declares the Retrofit endpoints for mail lists, sender and recipient addresses, folders, read
 * state, deletion, emptying a folder, unread count, stars, appointment replies and shared-calendar
 * replies. Most calls take a raw JSON RequestBody that the caller builds with Gson, and
 * MailUserCase does this for every one. Each call returns an RxJava Single of MailResponse, so the
 * server's success flag and message travel with the data. delete uses @HTTP with hasBody because
 * Retrofit's plain @DELETE cannot carry a body.
 */
package com.jallaza.email.http.service;

import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.response.EmailAddressesBean;
import com.jallaza.email.http.bean.response.EmailRecipientsAddrBean;
import com.jallaza.email.http.bean.response.EmailsBean;
import com.jallaza.email.http.bean.response.FoldersBean;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Each method returns a cold Single, so no request is sent until it is subscribed. The leading
 * slash in delete's path makes Retrofit resolve it from the host root rather than appending it to
 * the base URL's path, as the other relative paths are.
 */
public interface MailService {


    /**
     * 邮件列表
     */
    @POST("emails")
    Single<MailResponse<EmailsBean>> emails(@Body RequestBody body);

    /**
     * 获取邮箱地址
     */
    @POST("emails/ids/emailaddresses")
    Single<MailResponse<List<EmailAddressesBean>>> emailaddresses(@Body RequestBody body);

    /**
     * 获取收件人邮箱地址
     */
    @POST("emails/ids/recipients-emailaddresses")
    Single<MailResponse<List<EmailRecipientsAddrBean>>> recipientsAddr(@Body RequestBody body);


    /**
     * 获取文件夹
     */
    @GET("folders")
    Single<MailResponse<List<FoldersBean>>> folders();


    /**
     * 批量已读。含已读/未读 true为已读，false为未读
     */
    @PUT("emails/ids/batch-read")
    Single<MailResponse<String>> batchRead(@Body RequestBody body);

    /**
     * 批量已读。所有邮件
     */
    @PUT("emails/folder/id/batch-read")
    Single<MailResponse<String>> batchAllRead(@Body RequestBody body);

    /**
     * 删除
     */
    @HTTP(method = "DELETE", path = "/emails/ids", hasBody = true)
    Single<MailResponse<String>> delete(@Body RequestBody body);

    /**
     * 清空文件夹
     */
    @POST("folder/id/empty")
    Single<MailResponse<String>> empty(@Body RequestBody body);


    /**
     * 未读邮件总数
     */
    @GET("folders/unreademailscount")
    Single<MailResponse<String>> unreadEmailsCount(@Query("isRefresh") boolean isRefresh);

    /**
     * 邮件设置星标
     */
    @POST("emails/star-setting")
    Single<MailResponse<String>> starSetting(@Body RequestBody body);

    /**
     * 回复日程
     */
    @POST("appointments/respondappointment")
    Single<MailResponse<String>> respondAppointment(@Body RequestBody body);


    /**
     * 响应共享日历
     */
    @POST("emails/Response-sharedCalendar-Invitation")
    Single<MailResponse<Boolean>> responseShrdClndr(@Body RequestBody body);

}
