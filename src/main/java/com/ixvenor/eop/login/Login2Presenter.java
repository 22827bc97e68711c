/*
 * Defines the contract between the login screen and its presenter: the screen calls the presenter
 * for logins, image and SMS codes, device binding and upgrades, and the presenter answers through
 * the nested View callbacks.
 */
package com.ixvenor.eop.login;

import android.app.Activity;
import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface Login2Presenter extends BasePresenter<Login2Presenter.View> {
    /**
     * ciphPws is the password already encrypted by the caller, not the plain text.
     */
    void loginPws(String account, String ciphPws);
    void loginPhone(String account, String code);
    void randomCode(String account, boolean change);
    void cancelUpgrade();
    void downloadApp(Activity activity, String url);
    void sendMobileSmsCode(String mobile, String code);
    void startTimer();
    void bindUserNewDevice();

    interface View extends BaseView {

        void success();
        void failed(String message);
        void showUpgradeDialog(UpgradeResult result);
        void updateCode(String base64);
        void codeSuccess();
        void codeFailed(String message);
        void showTimer(int count);
        void hideTimer();
        void showCode(String imgBase64);
        void showNewDeviceDialog(String message);
        void showLoginForbiddenDialog(String errorDesc);
        Context getContext();
    }
}
