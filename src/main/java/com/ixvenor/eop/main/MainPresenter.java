/*
 * Contract between the main screen and its presenter. The outer methods are requests the view
 * makes. MainView lists the callbacks the presenter uses to push results back, such as counts,
 * dialogs and logout.
 */
package com.ixvenor.eop.main;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.UpgradeResult;

public interface MainPresenter extends BasePresenter<MainPresenter.MainView> {
    void cancelUpgrade();
    void downloadApp(MainActivity activity, String url);
    void unRegisterRedNet();
    void registerKickOff();
    void bindUserNewDevice();
    void setFindDetailCount();
    void messageUnreadCount();
    void saveUserScreenshot(String path, String fileName, long size);
    void uploadPicture(String path, String fileName, long size);


    /**
     * 获取所有的数量
     */
    void getRedTotalInfo();
    void getMycommunityRed();
    /**
     * Callbacks the presenter calls on the view; getContext gives the presenter a Context without
     * holding the activity itself.
     */
    interface MainView extends BaseView {
        void showUpgradeDialog(UpgradeResult upgradeResult);
        void setFindDetailCount();
        void setHomeToDoCount();
        Context getContext();
        void changeCommunityRed();//获取小红点

        void showUnreadCount(Long unreadCount);
        void showNewDevice(String address);
        void showPasswordAlert();
        void logout(String msg);
        void quitLogin();
        void failed(String error);
    }
}
