package com.jallaza.email.http.service;

import com.jallaza.email.http.bean.MailRequest;
import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.request.EmailGetBean;
import com.jallaza.email.http.bean.response.EmailItemBean;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * @function 内容(内容服务/邮件详细信息内容服务)
 */
public interface ContentEmailService {

    /**
     * 获取邮件
     */
    @POST("emails/id")
    Single<MailResponse<EmailItemBean>> getEmailById(@Body MailRequest<EmailGetBean> request);


    /**
     * 下载附件
     */
    @Streaming
    @GET("emails/attachments/id")
    Single<ResponseBody> downloadAttachment(@Query("id") String id, @Query("token") String token);


}
