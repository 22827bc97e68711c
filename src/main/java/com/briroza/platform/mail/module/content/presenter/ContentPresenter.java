/*
 * Declares the contract between a message-reading screen and its presenter. The presenter takes
 * user actions such as forward, reply, delete and moving between messages, and answers by calling
 * the nested View, which shows loading state, the header, body and attachments, errors, and the
 * previous/next buttons.
 */
package com.briroza.platform.mail.module.content.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.mail.mailstore.AttachmentViewInfo;
import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.mailstore.MessageViewInfo;

import java.util.List;

public interface ContentPresenter extends BasePresenter {
    public interface View extends BaseView{
        void showLoading();
        void hideLoading();
        void onLoadError();
        void showHeader(LocalMessage message);
        void showMessage(MessageViewInfo message);
        void showAttachment(MessageViewInfo message);
        void clearView();
        void end();
        void showForward(LocalMessage message,List<AttachmentViewInfo> attachments);
        void showForwardError();
        void showReply(LocalMessage message);
        void showReplyError();
        void showReplyAllError();
        void showReplyAll(LocalMessage message);
        /**
         * Paired show/hide calls let the presenter switch the navigation buttons as the position
         * in the message list changes.
         */
        void showNextMailButton();
        void showPreMailButton();
        void hideNextMailButton();
        void hidePreMailButton();
    }
    void start();
    void forward();
    void reply();
    void replyAll();
    void delete();
    void nextMail();
    void preMail();
    void viewAttachment();

}
