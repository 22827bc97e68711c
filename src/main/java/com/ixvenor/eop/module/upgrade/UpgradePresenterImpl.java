/*
 * Asks the upgrade service whether a newer build exists for the current user and installed version
 * code, and hands the verdict to the view. register must run before checkAPKVersion, because it
 * creates the disposable container, the LoginUseCase and the view reference used there. unregister
 * cancels any request still running.
 */
package com.ixvenor.eop.module.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jallaza.im.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.CommonService;
import com.briroza.platform.framework.manager.EOPManager;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.login.LoginUseCase;
import com.ixvenor.eop.login.UpgradeResult;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpgradePresenterImpl implements UpgradePresenter {

    CompositeDisposable mCompositeDisposable;
    LoginUseCase mLoginUseCase;

    UpgradeView mView;

    /**
     * Sent as the platform type argument of the upgrade request.
     */
    public static final String ANDROID_TYPE = "0";

    public static final String TAG = "UpgradePresenterImpl";

    @Override
    public void register(UpgradeView view) {
        mCompositeDisposable = new CompositeDisposable();
        mLoginUseCase = new LoginUseCase();
        mView = view;
    }

    @Override
    public void unregister(UpgradeView view) {
        // Clearing cancels pending subscriptions so no result is delivered after the view
        // unregisters; mView itself is kept.
        mCompositeDisposable.clear();
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkAPKVersion() {
        // Stays 0 if the package lookup fails, and 0 is then sent as the installed version.
        int versionCode = 0;
        try {
            PackageInfo info = mView.getContext().getPackageManager().getPackageInfo(mView.getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            XLog.e(e);
        }
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // dialogs and toasts are shown.
        Disposable d = ServiceFactory.create(CommonService.class).getUpgrade(ANDROID_TYPE, CommonHelper.getLoginConfig().getmUserInfo().getId(), String.valueOf(versionCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(restAPIResponse -> {
                    // Both the success and error branches close the loading dialog the activity
                    // opened before calling this method.
                    CommonDialogUtil.closeLoadingDialog(mView.getContext());
                    if (restAPIResponse.isSussess() && restAPIResponse.getData() != null) {
                        // LoginUseCase decides from the response data whether an update is needed;
                        // if not, the view only shows its check-version toast.
                        UpgradeResult upgradeResult = mLoginUseCase.needUpgrade(restAPIResponse.getData());
                        if (upgradeResult.isNeed()) {
                            mView.showUpgradeDialogList(upgradeResult);
                        } else {
                            mView.showToast();
                        }
                    } else mView.showError(restAPIResponse.getMessage());
                }, throwable -> {
                    CommonDialogUtil.closeLoadingDialog(mView.getContext());
                    mView.showError(mView.getContext().getString(R.string.net_error));
                });

        // Tracked so that unregister can cancel it.
        mCompositeDisposable.add(d);
    }


    @Override
    public void downloadApp(Activity activity, String url) {
        // EOPManager performs the download with the given activity and URL.
        EOPManager.downloadAPP(activity,url,null);
    }
}
