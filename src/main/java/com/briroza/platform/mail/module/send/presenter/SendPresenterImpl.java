/*
 * Implements the compose presenter by passing each added attachment Uri to MailAttachmentTask,
 * which loads it and reports back by broadcast. The other methods have empty bodies, and the
 * stored view is never called here.
 */
package com.briroza.platform.mail.module.send.presenter;

import android.net.Uri;

import com.jallaza.base.BaseView;
import com.briroza.platform.mail.module.send.domain.MailAttachmentTask;

public class SendPresenterImpl implements SendPresenter {
    SendPresenter.View view;
    MailAttachmentTask mailAttachmentTask;
    public SendPresenterImpl(MailAttachmentTask mailAttachmentTask,View view){
        this.mailAttachmentTask=mailAttachmentTask;
        this.view=view;
    }
    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void addAttachment(Uri uri) {
        mailAttachmentTask.addAttachment(uri);
    }

    @Override
    public void register(BaseView baseView) {

    }

    @Override
    public void unregister(BaseView baseView) {

    }
}
