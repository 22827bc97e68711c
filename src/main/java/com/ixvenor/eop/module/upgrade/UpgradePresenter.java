/*
 * Contract between the upgrade screen and its presenter: the view starts checkAPKVersion and
 * downloadApp, and the presenter reports back through showToast, showUpgradeDialogList and
 * showError.
 */
package com.ixvenor.eop.module.upgrade;

import android.app.Activity;
import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.login.UpgradeResult;

interface UpgradePresenter extends BasePresenter<UpgradePresenter.UpgradeView> {

    void checkAPKVersion();

    void downloadApp(Activity activity,String url);


    interface UpgradeView extends BaseView {
        void showToast();
        void showUpgradeDialogList(UpgradeResult upgradeResult);

        Context getContext();
    }
}
