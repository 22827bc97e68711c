/*
 * Defines the contract between the splash screen and its presenter. The presenter starts login,
 * supplies the cover, handles upgrade download or cancel, skip, click counting and device binding.
 * The View lets the presenter navigate and show dialogs.
 */
package com.ixvenor.eop.login;

import android.app.Activity;
import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.utils.Pic;

public interface Splash2Presenter extends BasePresenter<Splash2Presenter.View> {
    void login();
    Pic getLocalCover();

    void downloadApp(Activity activity, String url);

    void cancelUpgrade();

    void setSkip();

    void saveClickCount(String id);

    interface View extends BaseView{
        void toMain();
        void failed(String message);
        void toLoginUI();
        void showUpgradeDialog(UpgradeResult result);
        void showSkip();
        void showPasswordAlert();
        void logout(String message);
        void showNewDevice(String tip);
        void quitLogin();
        Context getContext();
    }

    void bindUserNewDevice();
}
