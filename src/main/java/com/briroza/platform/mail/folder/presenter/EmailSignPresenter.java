/*
 * Contract between the signature screen and its presenter: the view supplies a context and
 * displays results, and the presenter saves and reads the signature.
 */
package com.briroza.platform.mail.folder.presenter;

import android.content.Context;

public interface EmailSignPresenter {
    interface UIView{

        Context getEmailContext();

        void showToast(String context);

        void showError(int errorType, String error);

        void finishUI();

        void showSign(String sign);
    }

    void saveSign(String sign);

    String readSign();
}
