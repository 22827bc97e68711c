/*
 * Runs a login request in a started service and turns the result into events and stored state. The
 * static startService and stopService helpers send intents whose action onStartCommand dispatches
 * on. A start action runs the login off the main thread. On success with data, it stores the login
 * bean, records an upgrade flag in preferences, and then either emits an upgrade event through
 * LoginbeanMonitor or initializes the database and config. Failure codes are mapped to other event
 * keys or are logged and reported.
 */
package com.ixvenor.eop.login;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.jallaza.email.util.LogToServer;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.LoginBean;
import com.briroza.platform.common.utils.LoginbeanMonitor;
import com.briroza.platform.framework.core.file.bean.UpgradeBean;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.exception.LoginException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashService extends Service {
    private static final String TAG = "SplashService";
    /**
     * Action strings are built from the class name so they are unique to this service; only the
     * two static helpers below put them on intents.
     */
    private static String START_SERVICE = SplashService.class.getName() + ".startService";
    private static String STOP_SERVICE = SplashService.class.getName() + ".stopService";

    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    /**
     * UPGRADE is the event key emitted to LoginbeanMonitor, paired with the full response, when
     * the upgrade result says it should be shown.
     */
    public static final String UPGRADE = "upgrade";


    /**
     * Holds the data from the latest successful login; initConfig() reads it, so it is assigned
     * before initConfig() runs in the success branch.
     */
    LoginBean mLoginBean;
    LoginUseCase mLoginUseCase;

    public SplashService() {
    }

    /**
     * Returning null makes this a start-only service that cannot be bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        XLog.d(TAG, "onCreate");
        super.onCreate();
        // One use case per service instance, reused by every later start command.
        mLoginUseCase = new LoginUseCase();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Actions other than the two known ones fall through and only return the start mode.
        String action = intent.getAction();
        if (STOP_SERVICE.equals(action)) {
            XLog.d(TAG, STOP_SERVICE);
            stopSelf();
        } else if (START_SERVICE.equals(action)) {
            XLog.d(TAG, START_SERVICE);
            // The login runs on the io scheduler and results arrive on the main thread, so
            // preference writes and event emits happen on the main thread.
            mLoginUseCase.login()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        LoginBean loginBean = response.getData();
                        if (response.isSussess()) {
                            // A success response without data is reported and logged, and no event
                            // is emitted for it.
                            if (loginBean == null) {
                                LogToServer.write(new LoginException("login error " + response.getMessage()));
                                XLog.e(TAG, response.getMessage() + "loginBean == null");
                            } else {
                                mLoginBean = loginBean;

                                UpgradeBean app = loginBean.getAppVersionVO();
                                UpgradeResult upgradeResult = mLoginUseCase.needUpgrade(app);
                                // The flag is rewritten on every successful login, so it reflects
                                // the latest version info rather than an earlier one.
                                if (upgradeResult.isNeed()) {
                                    MFSPHelper.setBoolean("upgradeNew", true);
                                } else {
                                    MFSPHelper.setBoolean("upgradeNew", false);
                                }
                                // When the upgrade is to be shown, config initialization is not
                                // done here; otherwise it runs right away.
                                if (upgradeResult.isShow()) {
                                    LoginbeanMonitor.getInstance().emitter(Pair.create(UPGRADE, response));
                                } else {
                                    initConfig();
                                }
                            }

                        } else {
                            // Failure codes are compared as strings, and each matched code emits
                            // its own event key with the whole response.
                            if (response.getCode().equals("1001")) {
                                LoginbeanMonitor.getInstance().emitter(Pair.create("account_forbidden", response));

                            } else if (response.getCode().equals("1003")) {
                                LoginbeanMonitor.getInstance().emitter(Pair.create("login_forbidden", response));

                            } else if (response.getCode().equals("1002")) {
                                // For this code the config is initialized from the response data
                                // before the event is emitted, and without the database step that
                                // initConfig() does; with no data, nothing happens.
                                if (loginBean != null) {
                                    mLoginUseCase.initConfig(loginBean, BaseApplication.getInstance());
                                    LoginbeanMonitor.getInstance().emitter(Pair.create("new_device_alert", response));

                                }
                            } else {
                                XLog.e(TAG, response.getMessage());
                                LogToServer.write(new LoginException("login error " + response.getMessage()));
                            }
                        }
                    }, error -> {
                        // Errors are only logged, so listeners get no event when the request
                        // itself fails.
                        XLog.e(TAG, error);

                    });
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Config is initialized only if the user database opens; on failure the step is logged and
     * skipped.
     */
    private void initConfig() {
        if (UserDao.initDb(BaseApplication.getInstance())) {
            XLog.d(TAG, "initConfig");
            mLoginUseCase.initConfig(mLoginBean, BaseApplication.getInstance());
        } else {
            XLog.e(TAG, "UserDao.initDb===fail");
        }
    }

    /**
     * The first call creates the service (onCreate) before onStartCommand handles the start
     * action.
     */
    public static void startService(Context context) {
        XLog.d(TAG, "startService");
        Intent intent = new Intent(context, SplashService.class);
        intent.setAction(START_SERVICE);
        context.startService(intent);
    }

    /**
     * The stop goes through startService with the stop action, so onStartCommand handles it in
     * order with earlier start intents; if the service is not running, it is created and then
     * stops itself.
     */
    public static void stopService(Context context) {
        XLog.d(TAG, "stopService");
        Intent intent = new Intent(context, SplashService.class);
        intent.setAction(STOP_SERVICE);
        context.startService(intent);
    }
}
