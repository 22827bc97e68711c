/*
 * Presenter for the login screen. Password and SMS logins go through LoginUseCase, and each result
 * is handled on the main thread and routed by response code to success, new-device binding, a
 * forbidden dialog or a failure message. A successful or bound login runs an upgrade check that
 * either shows the upgrade dialog or goes straight to initConfig; the dialog's download and cancel
 * actions later call back into initConfig to finish. The presenter also fetches the random code,
 * sends the SMS code and runs a 60-second resend countdown. register must be called first, since
 * it creates the use case, the disposable container and the service that every other method uses;
 * all subscriptions are collected so unregister can cancel them.
 */
package com.ixvenor.eop.login;

import android.app.Activity;

import com.jallaza.email.util.LogToServer;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.LoginBean;
import com.briroza.platform.framework.core.file.bean.UpgradeBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.manager.EOPManager;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.exception.LoginException;
import com.ixvenor.eop.module.login.LoginService;

import commondialog.CommonDialogUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Login2PresenterImpl implements Login2Presenter {

    private static final String TAG = "Login2PresenterImpl";

    /**
     * Countdown length in seconds for the SMS resend timer; the interval emits TIME + 1 ticks.
     */
    private static final int TIME = 60;
    private View mView;
    private LoginUseCase mLoginUseCase;
    /**
     * Ticks seen by the current countdown; reset to 0 each time startTimer begins.
     */
    private int mCount = 0;

    private CompositeDisposable mComposite;
    private LoginService mLoginService;
    /**
     * Login data kept between steps. It is set from a successful or "1002" response, then read by
     * bindUserNewDevice for the user id and upgrade info, and by initConfig to save the session.
     */
    private LoginBean mLoginBean;
    /**
     * Handle of the running countdown, kept so that a restart can remove and stop it.
     */
    private Disposable mTimerDisposable;

    @Override
    public void register(View mView) {
        mLoginUseCase = new LoginUseCase();
        mComposite = new CompositeDisposable();
        this.mView = mView;
        mLoginService = ServiceFactory.create(LoginService.class);
    }

    @Override
    public void unregister(View view) {
        // Clearing disposes every pending request and the countdown, so no callback reaches the
        // departed view; unlike dispose, it leaves the container usable.
        mComposite.clear();
    }

    @Override
    public void loginPws(String user, String password) {
        Single<BaseResponse<LoginBean>> responseSingle = mLoginUseCase.loginPws(user, password);
        dealLoginResponse(responseSingle);
    }

    @Override
    public void loginPhone(String phone, String code) {
        Single<BaseResponse<LoginBean>> responseSingle = mLoginUseCase.loginPhone(phone, code);
        dealLoginResponse(responseSingle);
    }

    /**
     * Shared handler for both login types. The request runs on an io thread, results arrive on the
     * main thread, and the loading dialog is closed first on every outcome, including errors.
     */
    private void dealLoginResponse(Single<BaseResponse<LoginBean>> mSingle) {
        Disposable disposable = mSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginBeanBaseResponse -> {
                    CommonDialogUtil.closeLoadingDialog(mView.getContext());
                    if (loginBeanBaseResponse.isSussess()) {
                        dealLoginSuccess(loginBeanBaseResponse);
                    } else {
                        // Code "1002" asks for new-device confirmation: the returned bean is
                        // stored so bindUserNewDevice can send its id after the user agrees in the
                        // dialog.
                        if (loginBeanBaseResponse.getCode().equals("1002")) {

                            LoginBean loginBean = loginBeanBaseResponse.getData();

                            if (loginBean == null) {
                                mView.failed("返回结果为空");
                                XLog.e(TAG, loginBeanBaseResponse.getMessage() + "loginBean == null");
                                return;
                            }
                            mLoginBean = loginBean;

                            mView.showNewDeviceDialog(loginBeanBaseResponse.getMessage());

                        } else if (loginBeanBaseResponse.getCode().equals("1003")) {

                            // Code "1003" only shows the forbidden dialog; nothing is logged or
                            // reported for it.
                            mView.showLoginForbiddenDialog(loginBeanBaseResponse.getMessage());

                        } else {

                            // Any other code is shown to the user, logged locally and reported to
                            // the server as a LoginException carrying the message.
                            mView.failed(loginBeanBaseResponse.getMessage());
                            XLog.e(TAG, loginBeanBaseResponse.getMessage());
                            LogToServer.write(new LoginException("login error" + loginBeanBaseResponse.getMessage()));
                        }
                    }
                }, throwable -> {
                    // Request or parse errors show a fixed failure text; the throwable itself goes
                    // only to the local log and the server report.
                    CommonDialogUtil.closeLoadingDialog(mView.getContext());
                    mView.failed("登录失败");
                    XLog.e(TAG, throwable);
                    LogToServer.write(new LoginException("login error", throwable));
                });
        mComposite.add(disposable);
    }

    /**
     * A success without data is treated as a failure. Otherwise the bean is stored, and the
     * upgrade check decides whether to show the dialog now or finish the login at once.
     */
    private void dealLoginSuccess(BaseResponse<LoginBean> bean) {
        LoginBean loginBean = bean.getData();

        if (loginBean == null) {
            mView.failed("返回结果为空");
            XLog.e(TAG, bean.getMessage() + "loginBean == null");
            return;
        }

        mLoginBean = loginBean;
        UpgradeBean upgradeBean = loginBean.getAppVersionVO();

        UpgradeResult result = mLoginUseCase.needUpgrade(upgradeBean);
        // The "upgradeNew" flag records whether a newer version exists, even when the dialog is
        // suppressed for now.
        if (result.isNeed()) MFSPHelper.setBoolean("upgradeNew", true);
        else MFSPHelper.setBoolean("upgradeNew", false);
        if (result.isShow()) {
            mView.showUpgradeDialog(result);
        } else {
            initConfig();
        }

    }

    /**
     * Final step of every login path, and it needs mLoginBean to be set. The user database is
     * opened first; only if that succeeds is the view told of success, after which the stored bean
     * goes to the use case to save the session and start services.
     */
    private void initConfig() {
        boolean init = UserDao.initDb(BaseApplication.getInstance());

        if (init) {
            mView.success();
            mLoginUseCase.initConfig(mLoginBean, BaseApplication.getInstance());
        } else {
            mView.failed("程序异常");
        }
    }

    @Override
    public void downloadApp(Activity activity, String url) {
        // The download manager's completion callback continues the login the same way as
        // cancelling the upgrade.
        EOPManager.downloadAPP(activity, url, () -> {

            cancelUpgrade();
        });
    }

    @Override
    public void cancelUpgrade() {
        initConfig();
    }

    @Override
    public void sendMobileSmsCode(String mobile, String randomCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("randomCode", randomCode);

        // Sends the mobile together with the random code. Server success and failure go to the
        // code-specific view callbacks, and any error shows a fixed string resource.
        Disposable disposable = mLoginService.sendMobileSmsCode(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        mView.codeSuccess();
                    } else {
                        mView.codeFailed(response.getMessage());
                    }
                }, throwable -> {
                    mView.codeFailed(mView.getContext().getString(com.jallaza.im.R.string.network_available));
                    XLog.e(TAG, throwable);
                });
        mComposite.add(disposable);
    }

    @Override
    public void randomCode(String mobile, boolean fresh) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

        // The fresh flag picks the view method: true replaces an already shown code through
        // updateCode, and false shows it for the first time through showCode.
        Disposable disposable = mLoginService.randomCode(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        if (fresh) mView.updateCode(response.getData());
                        else mView.showCode(response.getData());
                    } else {
                        mView.failed(response.getMessage());
                    }
                }, throwable -> {
                    mView.failed(mView.getContext().getString(com.jallaza.im.R.string.network_available));
                    XLog.e(TAG, throwable);
                });
        mComposite.add(disposable);
    }


    @Override
    public void startTimer() {
        // Removing the earlier timer from the container also disposes it, so a restart never
        // leaves two countdowns running.
        if (mTimerDisposable != null) mComposite.remove(mTimerDisposable);
        mCount = 0;
        // Ticks start immediately and fire once a second; take(TIME + 1) limits the run to 61
        // ticks.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(TIME + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Example: the first tick makes mCount 1 and shows 59. The tick at second 59
                    // makes it 60 and hides the timer, and the last tick at second 60 makes it 61
                    // and calls hideTimer again.
                    mCount++;
                    if (mCount >= TIME) {
                        mView.hideTimer();
                    } else {
                        mView.showTimer(TIME - mCount);
                    }
                });
        mTimerDisposable = disposable;
        mComposite.add(disposable);
    }

    @Override
    public void bindUserNewDevice() {
        // Must follow a "1002" response, because it reads the id of the stored mLoginBean. The use
        // case's Single already runs on io and delivers on the main thread, so no schedulers are
        // added here.
        CommonDialogUtil.createLoadingDialog(mView.getContext(), false);

        Disposable subscribe = mLoginUseCase.bindUserNewDevice(mLoginBean.getId())
                .subscribe(baseResponse -> {
                    CommonDialogUtil.closeLoadingDialog(mView.getContext());
                    if (baseResponse.isSussess()) {

                        ToastUtils.showToast(mView.getContext().getString(R.string.binding_success));

                        // After binding, the same upgrade check as a direct success runs on the
                        // stored bean, leading to the upgrade dialog or to initConfig.
                        UpgradeBean upgradeBean = mLoginBean.getAppVersionVO();

                        UpgradeResult result = mLoginUseCase.needUpgrade(upgradeBean);
                        if (result.isNeed()) MFSPHelper.setBoolean("upgradeNew", true);
                        else MFSPHelper.setBoolean("upgradeNew", false);
                        if (result.isShow()) {
                            mView.showUpgradeDialog(result);
                        } else {
                            initConfig();
                        }
                    } else {

                        mView.failed(baseResponse.getMessage());

                        LogToServer.write(new LoginException("login error"
                                + baseResponse.getMessage()));
                        XLog.e(TAG, baseResponse.getMessage());
                    }
                }, throwable -> {
                    // Errors here show a toast rather than calling failed, so the view is not told
                    // that the login failed.
                    CommonDialogUtil.closeLoadingDialog(mView.getContext());
                    ToastUtils.showToast(mView.getContext().getString(com.jallaza.im.R.string.network_available));
                    XLog.e(TAG, throwable);
                });
        mComposite.add(subscribe);
    }
}
