/*
 * Builds and sends the mail-server requests used while composing: starting a remote draft from a
 * source email, uploading and deleting attachments, saving drafts and sending. Each network method
 * wraps its payload in a MailRequest and creates a fresh SendEmailService from ServiceFactory
 * against ServerConfig.getMailUrl(). The returned Single works on the io scheduler and delivers on
 * the Android main thread. assembleEmailData fills an EmailItemBean from the compose fields,
 * producing the same bean type that saveDraft and sendEmail take. transformData turns a bean into
 * a BaseSendEmailVO off the main thread.
 */
package com.jallaza.email.ui.sendmail;

import android.content.Context;
import android.text.TextUtils;

import com.jallaza.email.data.factory.EmailVOFactory;
import com.jallaza.email.data.vo.BaseSendEmailVO;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.http.bean.MailRequest;
import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.request.DeleteAttachBean;
import com.jallaza.email.http.bean.request.EmailDraftBean;
import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.http.bean.response.EmailAddressBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.http.service.SendEmailService;
import com.jallaza.email.util.ContentMessageHelper;
import com.jallaza.email.util.HtmlIntercept;
import com.jallaza.email.util.MimeUtil;
import com.jallaza.email.util.QuotedMessageHelper;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SendEmailUserCase {

    /**
     * Sends the operate type and source email id in an EmailDraftBean; the server answers with an
     * EmailItemBean for the new message.
     */
    public Single<MailResponse<EmailItemBean>> initRemoteEmail(int operateType, String sourceEmailId) {
        MailRequest<EmailDraftBean> mailRequest = new MailRequest<>();
        EmailDraftBean draftBean = new EmailDraftBean();
        draftBean.setOperate(operateType);
        draftBean.setSourceEmailId(sourceEmailId);
        mailRequest.setData(draftBean);

        // A new service instance is built on every call rather than cached, always with the "mail"
        // tag and the mail base URL.
        SendEmailService taskService = ServiceFactory.create(SendEmailService.class, "mail", ServerConfig.getMailUrl());
        return taskService.initRemoteEmail(mailRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传附件
     */
    public Single<MailResponse<List<AttachmentModelBean>>> uploadAttachment(String emailId, File file) {
        // The body carries the file part and the email id, so the server can tell which draft the
        // upload belongs to.
        MultipartBody multipartBody = getMultipartBody(file, emailId);
        SendEmailService taskService = ServiceFactory.create(SendEmailService.class, "mail", ServerConfig.getMailUrl());
        return taskService.uploadAttachment(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除附件
     */
    public Single<MailResponse<String>> deleteAttachment(String emailId, String attachmentId) {
        MailRequest<DeleteAttachBean> mailRequest = new MailRequest<>();
        DeleteAttachBean draftBean = new DeleteAttachBean();
        draftBean.setEmailId(emailId);
        draftBean.setAttachmentId(attachmentId);
        // The meeting flag is fixed to false for every request sent from this method.
        draftBean.setIsMeeting(false);
        mailRequest.setData(draftBean);

        SendEmailService taskService = ServiceFactory.create(SendEmailService.class, "mail", ServerConfig.getMailUrl());
        return taskService.deleteAttachment(mailRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存草稿
     */
    public Single<MailResponse<String>> saveDraft(EmailItemBean emailItemBean) {
        MailRequest<EmailItemBean> mailRequest = new MailRequest<>();
        // The bean is sent exactly as the caller prepared it; subject, recipients, body and sender
        // are only set in assembleEmailData.
        mailRequest.setData(emailItemBean);

        SendEmailService taskService = ServiceFactory.create(SendEmailService.class, "mail", ServerConfig.getMailUrl());
        return taskService.saveDraft(mailRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送邮件
     */
    public Single<MailResponse<String>> sendEmail(EmailItemBean emailItemBean) {
        MailRequest<EmailItemBean> mailRequest = new MailRequest<>();
        mailRequest.setData(emailItemBean);

        SendEmailService taskService = ServiceFactory.create(SendEmailService.class, "mail", ServerConfig.getMailUrl());
        return taskService
                .sendEmail(mailRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将文件转换为MultipartBody
     */
    public MultipartBody getMultipartBody(File file, String emailId) {
        String filename = file.getName();
        // The MIME type is guessed from the file name's extension alone; the file's bytes are not
        // inspected.
        String mimeType = MimeUtil.getMimeTypeByExtension(filename);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The file part has an empty field name and keeps the file's own name; its content is read
        // from the File when OkHttp writes the body.
        builder.addFormDataPart(/*key*/"", /*filename*/filename, RequestBody.create(MediaType.parse(mimeType), /*content*/file));
        builder.addFormDataPart("Id", emailId);
        // FORM makes the request multipart/form-data; the type only needs to be set before
        // build().
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * 转化数据
     */
    public Single<BaseSendEmailVO> transformData(int type, EmailItemBean emailItemBean, final Context context) {

        // In RxJava 2, anything the factory throws inside create reaches the subscriber as
        // onError, and so does a null result, because onSuccess rejects null.
        return Single.<BaseSendEmailVO>create(emitter -> emitter.onSuccess(new EmailVOFactory().create(type, emailItemBean, context)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns null when the logged-in user has no mail address or the bean is null; otherwise it
     * changes the given bean in place and returns that same object.
     */
    public EmailItemBean assembleEmailData(int type, String emailSubject, String originalContent, String content,
                                           EmailItemBean emailItemBean, List<EmailAddressVO> receiverVOList, List<EmailAddressVO> copyVOList) {
        String currentUserMail = CommonHelper.getLoginConfig().getmUserInfo().getMail();
        if (!TextUtils.isEmpty(currentUserMail) && emailItemBean != null) {
            /**
             * 组装内容
             */
            String textContent = "";
            // For type 555 the body is only the original content with cid references stripped by
            // HtmlIntercept.removeCid; the user's own text is not used, and an empty original
            // leaves the body "".
            if (type == 555) {
                if (!TextUtils.isEmpty(originalContent)) {
                    String inlineContent = originalContent;
                    inlineContent = HtmlIntercept.removeCid(inlineContent);
                    textContent = inlineContent;
                }
            } else if (type == 222 || type == 333 || type == 444) {
                // For 222, 333 and 444, the user's text is turned into HTML and quoted with the
                // cleaned original. If originalContent is empty, only the user's text is used.
                if (!TextUtils.isEmpty(originalContent)) {
                    String plainOriginal = originalContent;
                    String userContent = content;
                    // removeCid runs before removeAmp on the original; splicingHtmlMessage then
                    // combines the quoted original with the user's HTML fragment, and
                    // getQuotedContent yields the final body.
                    textContent = QuotedMessageHelper.splicingHtmlMessage(ContentMessageHelper.textToHtmlFragment(userContent),
                            HtmlIntercept.removeAmp(HtmlIntercept.removeCid(plainOriginal))).getQuotedContent();
                } else {
                    textContent = ContentMessageHelper.textToHtmlFragment(content);
                }
            } else if (type == 111 || type == 666) {
                // Any type not matched above leaves textContent as "", so the body text is
                // cleared.
                textContent = ContentMessageHelper.textToHtmlFragment(content);
            }

            //发件人是当前登录用户
            String sendName = CommonHelper.getLoginConfig().getmUserInfo().getDisplayName();
            EmailAddressVO fromAddress = new EmailAddressVO(sendName, currentUserMail);
            EmailAddressBean sender = EmailAddressVO.reverse(fromAddress);

            emailItemBean.setSubject(emailSubject);
            // reverseList converts the compose screen's address VOs back into the beans the
            // request needs; this runs for both the To and the Cc lists.
            emailItemBean.setToRecipients(EmailAddressVO.reverseList(receiverVOList));
            emailItemBean.setCcRecipients(EmailAddressVO.reverseList(copyVOList));
            // getBody() must already be non-null, because only its text is replaced here.
            emailItemBean.getBody().setText(textContent);
            emailItemBean.setSender(sender);
            return emailItemBean;
        } else {
            return null;
        }
    }

    /**
     * True exactly for 222, 333, 444 and 555, the types whose body is built from originalContent
     * in assembleEmailData; false for 111, 666 and any other value.
     */
    public boolean needTransformMail(int type) {
        if (type == 666 || type == 111) {
            return false;
        } else if (type == 222 || type == 333 ||
            type == 444 || type == 555) {
            return true;
        }
        return false;
    }
}
