/*
 * Wires the main screen to background login events and count requests. register must run first,
 * because it creates the use case and the two disposable sets that every other method uses.
 * registerKickOff subscribes to the login and logout monitors and turns each event into a view
 * call on the main thread. Requests go either to mDisposables, which is cleared only by
 * unregister, or to mRedDisposables, which unRegisterRedNet also clears. An upgrade event stores
 * the login bean that cancelUpgrade later uses to finish the config.
 */
package com.ixvenor.eop.main;

import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.CommunityBean;
import com.briroza.platform.common.module.user.entities.LoginBean;
import com.briroza.platform.common.utils.LoginbeanMonitor;
import com.briroza.platform.common.utils.LogoutMonitor;
import com.briroza.platform.framework.core.badge.RedDotRefreshEvent;
import com.briroza.platform.framework.core.file.FileNetUtil;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.manager.EOPManager;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.LoginUseCase;
import com.ixvenor.eop.login.UpgradeResult;
import com.ixvenor.eop.module.find.util.TodoManager;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.login.LoginService;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.oaapp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the main screen: answers of the background token login (upgrade, new device,
 * forbidden account, password change, forced logout), the red-dot counts of the home and find tabs
 * and the IM unread count.
 */
public class MainPresenterImpl implements MainPresenter {
    private static final String TAG = "MainPresenterImpl";
    private MainView mView;
    private LoginUseCase mLoginUseCase;
    /**
     * Set only by an upgrade event; cancelUpgrade reads it to run the config the background login
     * deferred.
     */
    private LoginBean mLoginBean;
    /**
     * Holds the monitor subscriptions and one-off requests; only unregister clears it.
     */
    private CompositeDisposable mDisposables;
    /**
     * The red-dot requests, dropped when the screen pauses.
     */
    private CompositeDisposable mRedDisposables;

    @Override
    public void register(MainView view) {
        mView = view;
        mLoginUseCase = new LoginUseCase();
        mDisposables = new CompositeDisposable();
        // Kept separate so the red-dot requests can be dropped on pause while the login monitors
        // keep running.
        mRedDisposables = new CompositeDisposable();
    }

    @Override
    public void unregister(MainView view) {
        mDisposables.clear();
        mRedDisposables.clear();
    }

    @Override
    public void registerKickOff() {
        // Each event is a pair of a type string and the login response; types not matched below
        // are ignored. Results are observed on the main thread because every branch touches the
        // view.
        Disposable monitor = LoginbeanMonitor.getInstance().getDataMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    String type = pair.first;
                    BaseResponse<LoginBean> response = pair.second;
                    // mLoginBean is stored even when no prompt is shown; the dialog appears only
                    // when needUpgrade marks the result to show.
                    if ("upgrade".equals(type)) {
                        if (response != null && response.getData() != null) {
                            mLoginBean = response.getData();
                            UpgradeResult result = mLoginUseCase.needUpgrade(mLoginBean.getAppVersionVO());
                            if (result.isShow()) {
                                mView.showUpgradeDialog(result);
                            }
                        }
                    } else if ("password".equals(type)) {
                        mView.showPasswordAlert();
                    } else if ("account_forbidden".equals(type) || "login_forbidden".equals(type)) {
                        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            mView.logout(response.getMessage());
                        }
                    } else if ("new_device_alert".equals(type)) {
                        // The new-device prompt likewise needs a non-empty server message.
                        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            mView.showNewDevice(response.getMessage());
                        }
                    }
                }, e -> XLog.e(TAG, e));
        // Forced logouts from elsewhere pass their tip straight to the view.
        Disposable logout = LogoutMonitor.getInstance().getDataMonitor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tip -> mView.logout(tip), e -> XLog.e(TAG, e));
        // Both monitors go to mDisposables, so unRegisterRedNet does not stop them.
        mDisposables.add(monitor);
        mDisposables.add(logout);
    }

    @Override
    public void cancelUpgrade() {
        // The background login skipped the config while the upgrade prompt was up.
        if (mLoginBean == null) {
            // No upgrade event has stored a login bean, so there is no deferred config to run.
            return;
        }
        // The user database must open before initConfig runs; if it fails, the view shows a fixed
        // error text instead.
        if (UserDao.initDb(BaseApplication.getInstance())) {
            mLoginUseCase.initConfig(mLoginBean, BaseApplication.getInstance());
        } else {
            mView.failed("程序异常");
        }
    }

    @Override
    public void downloadApp(MainActivity activity, String url) {
        // cancelUpgrade is passed as the callback, so the deferred config runs whenever
        // downloadAPP calls back.
        EOPManager.downloadAPP(activity, url, this::cancelUpgrade);
    }

    @Override
    public void unRegisterRedNet() {
        // Only the red-dot requests stop; the monitors and other requests in mDisposables keep
        // running.
        mRedDisposables.clear();
    }

    @Override
    public void bindUserNewDevice() {
        // The user id comes from the stored login config. No schedulers are set here, so the
        // callbacks run on whatever thread the returned stream uses.
        Disposable disposable = mLoginUseCase.bindUserNewDevice(CommonHelper.getLoginConfig().getmUserInfo().getId())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        ToastUtils.showToast(mView.getContext().getString(R.string.binding_success));
                    } else {
                        // A refusal shows the server message and quits the login, and so does a
                        // network error below.
                        ToastUtils.showToast(response.getMessage());
                        mView.quitLogin();
                    }
                }, e -> {
                    XLog.e(TAG, e);
                    ToastUtils.showToast(mView.getContext().getString(com.jallaza.im.R.string.net_error));
                    mView.quitLogin();
                });
        mDisposables.add(disposable);
    }

    @Override
    public void setFindDetailCount() {
        // Refreshes the find-tab counts and the community red dot from values already stored.
        mView.setFindDetailCount();
        mView.changeCommunityRed();
    }

    @Override
    public void messageUnreadCount() {
        // Reads the unread total from the local IM database on an io thread and shows it on the
        // main thread.
        Disposable disposable = new LocalConversationDataSource(IMDatabase.getInstance(mView.getContext()).conversationDao())
                .getSumUnreadCountRX(new String[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> mView.showUnreadCount(count), e -> XLog.e(TAG, e));
        mDisposables.add(disposable);
    }

    @Override
    public void saveUserScreenshot(String path, String fileName, long size) {
        // Only logs the screenshot's name, size and path.
        XLog.i(TAG, "screenshot " + fileName + " (" + size + " bytes) at " + path);
    }

    @Override
    public void uploadPicture(String path, String fileName, long size) {
        // On a successful upload it calls saveUserScreenshot with the same arguments; the upload
        // results themselves are not used.
        Disposable disposable = FileNetUtil.getInstance().uploadFile(Collections.singletonList(new File(path)))
                .subscribe(results -> saveUserScreenshot(path, fileName, size), e -> XLog.e(TAG, e));
        mDisposables.add(disposable);
    }

    /**
     * Asks for the to-do counts of every source; they feed the home top apps, the find tab and
     * the bottom bar's red dots.
     */
    @Override
    public void getRedTotalInfo() {
        // The counts are stored through HomeHelper before the view and the EventBus listeners are
        // told, so each of them reads the fresh values. The request sits in the red-dot set, so
        // pausing cancels it.
        mRedDisposables.add(TodoManager.getRedCountRX("all", results -> {
            HomeHelper.setCommunityDetail(results);
            mView.setHomeToDoCount();
            setFindDetailCount();
            EventBus.getDefault().post(new RedDotRefreshEvent());
        }));
    }

    /**
     * Unread counts of the community's news (dt), activities (hd) and circles (qz) since the last
     * visit.
     */
    @Override
    public void getMycommunityRed() {
        // The last query time is stored as a long and sent as decimal text; for example, 1500 is
        // sent as "1500".
        String queryTime = String.valueOf(MFSPHelper.getLong("COMMUNITY_QUERY_TIME"));
        Disposable disposable = ServiceFactory.create(LoginService.class)
                .getCommunityInfo(queryTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommunityBean bean = response.getData();
                    // The three counts are stored only when the call succeeded and returned data;
                    // otherwise the message is logged and the dots keep their old values.
                    if (response.isSussess() && bean != null) {
                        HomeHelper.setCount("dt", bean.getDt());
                        HomeHelper.setCount("hd", bean.getHd());
                        HomeHelper.setCount("qz", bean.getQz());
                        setFindDetailCount();
                    } else {
                        XLog.e(TAG, response.getMessage());
                    }
                }, e -> XLog.e(TAG, e));
        // Added to the red-dot set so that unRegisterRedNet cancels it along with the to-do
        // request.
        mRedDisposables.add(disposable);
    }
}
