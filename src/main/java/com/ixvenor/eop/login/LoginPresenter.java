/*
 * Presenter that starts the IM login for the signed-in user, either forced or automatic, using
 * "A_" plus the saved employee id as the account. The login starts only while the IM connection
 * state is NONE, and the view interface adds a startMain call to BaseView.
 */
package com.ixvenor.eop.login;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.yuntongxun.ecsdk.ECInitParams;

import io.reactivex.disposables.CompositeDisposable;

public class LoginPresenter implements BasePresenter<LoginPresenter.LoginUi> {
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void register(LoginUi view) {
    }

    @Override
    public void unregister(LoginUi view) {
        // Clears any subscriptions held in the container when the view leaves.
        mDisposables.clear();
    }

    public void loginIM() {
        doLogin(ECInitParams.LoginMode.FORCE_LOGIN);
    }

    public void autoLoginIM() {
        doLogin(ECInitParams.LoginMode.AUTO);
    }

    private void doLogin(ECInitParams.LoginMode loginMode) {
        // In any state other than NONE the call does nothing, so repeated calls do not start a
        // second login.
        if (SDKCoreProxy.getInstance().getConnectState() == SDKCoreProxy.ConnectStateProxy.NONE) {
            UserInfo info = CommonHelper.getLoginConfig().getmUserInfo();
            SDKCoreProxy.getInstance().loginIM("A_" + info.getEmpId(), loginMode);
        }
    }

    public interface LoginUi extends BaseView {
        public void startMain();
    }
}
