/*
 * Declares the Retrofit endpoints for sending mail, creating and editing drafts, saving drafts,
 * and uploading or deleting attachments. Unlike MailService, most bodies are typed MailRequest
 * wrappers that Retrofit's configured converter serializes. The upload call passes a MultipartBody
 * as it is.
 */
package com.jallaza.email.http.service;

import com.jallaza.email.http.bean.MailRequest;
import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.request.DeleteAttachBean;
import com.jallaza.email.http.bean.request.EditDraftEmailBean;
import com.jallaza.email.http.bean.request.EmailDraftBean;
import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.http.bean.response.EmailItemBean;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Each method returns a cold Single, so nothing is sent until the caller subscribes and chooses
 * the threads.
 */
public interface SendEmailService {

    /**
     * 发送
     */
    @POST("email")
    Single<MailResponse<String>> sendEmail(@Body MailRequest<EmailItemBean> object);

    /**
     *  初始化邮件
     */
    @POST("emails/id/draft")
    Single<MailResponse<EmailItemBean>> initRemoteEmail(@Body MailRequest<EmailDraftBean>object);

    /**
     *  邮件编辑草稿
     */
    @PUT("emails/id/edit")
    Single<MailResponse<EmailItemBean>> editDraft(@Body MailRequest<EditDraftEmailBean>object);

    /**
     *  保存草稿
     */
    @POST("emails/id/draft/save")
    Single<MailResponse<String>> saveDraft(@Body MailRequest<EmailItemBean> item);

    /**
     * 上传附件
     */
    @POST("email/fileupload")
    Single<MailResponse<List<AttachmentModelBean>>> uploadAttachment(@Body MultipartBody body);

    /**
     * 删除附件
     */
    @POST("emails/attachments/delete-attachment")
    Single<MailResponse<String>> deleteAttachment(@Body MailRequest<DeleteAttachBean> object);


}
