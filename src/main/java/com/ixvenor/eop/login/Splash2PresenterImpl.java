/*
 * Decides where the splash goes next. register creates the use case and subscribes to
 * LoginbeanMonitor and LogoutMonitor events. login starts a one-second timer, shows skip, and
 * starts SplashService when stored login info exists. Any monitor event or a skip sets
 * mLoginSuccess, which stops the timer's fallback navigation. The upgrade path ends in initConfig,
 * which goes to main. register must run before any other call, since it creates mLoginUseCase and
 * mCompositeDisposable, and all subscriptions go into that container until unregister clears them.
 */
package com.ixvenor.eop.login;

import android.app.Activity;
import android.text.TextUtils;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.LoginBean;
import com.briroza.platform.common.utils.LoginbeanMonitor;
import com.briroza.platform.common.utils.LogoutMonitor;
import com.briroza.platform.framework.core.file.bean.UpgradeBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.manager.EOPManager;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.push.domain.OaappService;
import com.ixvenor.eop.utils.KickOffUtil;
import com.ixvenor.eop.utils.Pic;
import com.ixvenor.eop.utils.SplashUtil;

import commondialog.CommonDialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class Splash2PresenterImpl implements Splash2Presenter {

    private static final String TAG = "Splash2PresenterImpl";
    private CompositeDisposable mCompositeDisposable;
    private View mView;
    private LoginUseCase mLoginUseCase;
    /**
     * Stays false until a monitor event or a skip arrives; only the timer reads it.
     */
    private boolean mLoginSuccess = false;
    /**
     * Timer delay in seconds.
     */
    private static final int TIME = 1;
    private LoginBean mLoginBean;

    @Override
    public void register(View view) {
        mLoginUseCase = new LoginUseCase();
        mCompositeDisposable = new CompositeDisposable();
        mView = view;
        initMonitor();
    }

    /**
     * 初始化监听
     */
    private void initMonitor() {
        // Events are observed on the main thread because every branch calls into the view.
        Disposable mMonitorDisposable = LoginbeanMonitor.getInstance().getDataMonitor().observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    String type = pair.first;
                    // pair.first names the event, and pair.second carries the login response where
                    // one is needed.
                    if ("login".equals(type)) {
                        //取消计时
                        mLoginSuccess = true;
                        mView.toLoginUI();
                    } else if ("upgrade".equals(type)) {
                        mLoginSuccess = true;
                        BaseResponse<LoginBean> result = pair.second;
                        if (result != null) {
                            // The data is kept in mLoginBean because initConfig later passes it to
                            // the use case. Null data returns without showing a dialog.
                            mLoginBean = result.getData();
                            if (mLoginBean == null) {
                                return;
                            }
                            UpgradeBean mBean = mLoginBean.getAppVersionVO();
                            // needUpgrade decides whether the dialog is shown. When isShow is
                            // false, nothing happens here.
                            UpgradeResult mUpgradeResult = mLoginUseCase.needUpgrade(mBean);
                            if (mUpgradeResult.isShow()) {
                                mView.showUpgradeDialog(mUpgradeResult);
                            }
                        }
                    } else if ("password".equals(type)) {
                        mLoginSuccess = true;
                        mView.showPasswordAlert();
                    } else if ("account_forbidden".equals(type) || "login_forbidden".equals(type)) {
                        mLoginSuccess = true;
                        BaseResponse<LoginBean> bean = pair.second;
                        // Logout is shown only when the response has a non-empty message; the same
                        // rule applies to the new-device prompt below.
                        if (!TextUtils.isEmpty(bean.getMessage()))
                            mView.logout(bean.getMessage());

                    } else if ("new_device_alert".equals(type)) {
                        mLoginSuccess = true;
                        BaseResponse<LoginBean> bean = pair.second;
                        if (!TextUtils.isEmpty(bean.getMessage()))
                            mView.showNewDevice(bean.getMessage());
                    }

                }, e -> {
                    XLog.e(e);
                });
        Disposable mLogoutDisposable = LogoutMonitor.getInstance().getDataMonitor().observeOn(AndroidSchedulers.mainThread())
                .subscribe(tip -> {
                    // Any logout tip also stops the timer's navigation before the kick-off prompt
                    // is shown.
                    mLoginSuccess = true;
                    KickOffUtil.toSure(mView.getContext(),tip);
                }, e -> {
                    XLog.e(TAG,e);
                });
        mCompositeDisposable.add(mMonitorDisposable);
        mCompositeDisposable.add(mLogoutDisposable);
    }

    @Override
    public void unregister(View view) {
        // clear disposes the monitors, the timer and pending requests, so no callback reaches the
        // view after unregister.
        mCompositeDisposable.clear();
    }

    private void timerStart() {

        // Emits once after TIME seconds on the main thread. For example, with no event or skip
        // within one second and checkInfo true, the view goes to main; with checkInfo false, it
        // goes to login.
        Disposable mDisposable = Observable.timer(TIME, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                time -> {
                    if (!mLoginSuccess) {
                        if (mLoginUseCase.checkInfo()) {
                            mView.toMain();
                        } else {
                            mView.toLoginUI();
                        }
                    }
                }
        );
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public void login() {
        timerStart();
        mView.showSkip();
        // Without stored login info no service is started, and the timer alone sends the user to
        // the login screen after one second.
        if (mLoginUseCase.checkInfo()) {
            SplashService.startService(mView.getContext());
        }
    }

    /**
     * 初始化Config
     */
    private void initConfig() {
        // A failed database init reports an error instead of navigating. On success the view goes
        // to main, and the use case receives the saved mLoginBean.
        if (UserDao.initDb(BaseApplication.getInstance())) {
            mView.toMain();
            mLoginUseCase.initConfig(mLoginBean, BaseApplication.getInstance());
        } else {
            mView.failed("程序异常");
        }
    }

    @Override
    public void downloadApp(Activity activity, String url) {
        // Both the download completion and cancelUpgrade end in initConfig.
        EOPManager.downloadAPP(activity, url,()->{
            cancelUpgrade();
        });
    }

    @Override
    public void cancelUpgrade() {
        initConfig();
    }

    @Override
    public Pic getLocalCover() {
        return SplashUtil.getLocalImage();
    }

    @Override
    public void setSkip() {
        mLoginSuccess = true;
    }

    @Override
    public void saveClickCount(String id) {
        // An empty id sends no request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Disposable mDisposable = ServiceFactory.create(OaappService.class)
                .saveClickCount(id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        result -> {
                            if (!result.isSussess()) {
                                XLog.e(TAG, result.getMessage());
                            }
                        }
                        , e -> {
                            XLog.e(TAG, e);
                        }
                );
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public void bindUserNewDevice() {
        // The loading dialog is closed on both the success path and the error path.
        CommonDialogUtil.createLoadingDialog(mView.getContext(), false);
        // The user id comes from the current login config.
        Disposable mDisposable = mLoginUseCase.bindUserNewDevice(CommonHelper.getLoginConfig().getmUserInfo().getId()).subscribe(response -> {
            CommonDialogUtil.closeLoadingDialog(mView.getContext());
            if (response.isSussess()) {
                ToastUtils.showToast(mView.getContext().getString(R.string.binding_success));
                mView.toMain();
            } else {
                ToastUtils.showToast(response.getMessage());
                // A failed bind shows the server message, then logs out through quitLogin; a
                // network error below does the same with a fixed message.
                mView.quitLogin();
                XLog.e(TAG, response.getMessage());
            }

        }, e -> {
            CommonDialogUtil.closeLoadingDialog(mView.getContext());
            ToastUtils.showToast(mView.getContext().getString(com.jallaza.im.R.string.net_error));
            mView.quitLogin();
            XLog.e(TAG, e);
        });
        mCompositeDisposable.add(mDisposable);
    }
}
