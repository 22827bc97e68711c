/*
 * Declares the presenter for composing mail, whose one action adds an attachment by Uri.
 */
package com.briroza.platform.mail.module.send.presenter;

import android.net.Uri;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface SendPresenter extends BasePresenter{
    public interface View extends BaseView{

    }
    void start();
    void end();
    void addAttachment(Uri uri);
}
