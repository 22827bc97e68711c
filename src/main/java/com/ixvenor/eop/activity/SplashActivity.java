/*
 * Shows a splash image while file setup runs in the background, then sends the user to the main
 * screen, to the login screen, or through an automatic login with saved credentials. onCreate
 * registers two broadcast receivers and calls goNext to build the view, and onResume sends message
 * 1 to mHandler, which runs gotoLoginAct to choose message 6 (auto login) or message 5 (login
 * screen after 700 ms). Auto login hands off to LoginTask, and a "action.login.done" broadcast
 * with a nonzero result sends the user to the login screen. The DownloadOrgReceiver callback leads
 * to MainActivity no sooner than SPLASH_MINI_TIME after onCreate, and mHadToMain keeps that move
 * to a single run.
 */
package com.ixvenor.EOP.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.application.EOPApplication;
import com.ixvenor.EOP.module.login.DownloadOrgReceiver;
import com.ixvenor.EOP.module.login.LoginTask;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;
import com.ixvenor.eop.utils.Pic;
import com.ixvenor.eop.utils.SplashUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {

    /**
     * Milliseconds; when the org callback fires earlier than this after onCreate, the move to
     * MainActivity is delayed to make up the difference.
     */
    private static final long SPLASH_MINI_TIME = 3000;//The min time of splash
    /**
     * Set on the first toMain call, so the skip button and the delayed runnable cannot both start
     * MainActivity.
     */
    private boolean mHadToMain = false;

    @Override
    public void showError(String msg) {

    }

    private LoginReceiver loginReceiver;
    private DownloadOrgReceiver receiver;
    /**
     * Recorded in onCreate and subtracted in afterInitCommon to measure how long the splash has
     * been visible.
     */
    private long splashStartTime = 0;
    /**
     * Hidden until setSkipShow runs; a click on it is routed through onClick to toMain.
     */
    private Button skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white);
        splashStartTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter("action.orgunition.done");
        MFSPHelper.setString("skinType", "default");

        receiver = new DownloadOrgReceiver(this, new DownloadOrgReceiver.DownloadOrgCallBack() {
            @Override
            public void afterInitCommon() {
                // Example: a callback 1200 ms after onCreate shows the skip button and schedules
                // toMain in 1800 ms, while a callback at 3500 ms calls toMain at once.
                long loginTime = System.currentTimeMillis() - splashStartTime;
                if (loginTime < SPLASH_MINI_TIME) {
                    // A no-argument Handler binds to the calling thread's Looper, so this callback
                    // must run on a thread that has one.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setSkipShow();
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toMain();
                        }
                    }, SPLASH_MINI_TIME - loginTime);
                } else
                    toMain();
            }
        });
        // Both receivers are registered before goNext and can therefore be unregistered in
        // onDestroy even when goNext finishes the activity early.
        registerReceiver(receiver, filter);
        analyticEncrypt(true);
        IntentFilter loginFilter = new IntentFilter("action.login.done");
        loginReceiver = new LoginReceiver();
        registerReceiver(loginReceiver, loginFilter);
        goNext();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    private void toMain(){
        // Later calls do nothing, because the flag is set before any work and never cleared.
        if (!mHadToMain) {
            mHadToMain = true;
            WorkManager.getNewPersonalModules(this);
            String loginName = MFSPHelper.getString("username");
            if (!TextUtils.isEmpty(loginName)) {
                CrashReport.setUserId(loginName);
            }
            // finish removes the splash so Back from MainActivity does not return here.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    private void analyticEncrypt(boolean isEncrypt) {
        MobclickAgent.enableEncrypt(isEncrypt);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        unregisterReceiver(receiver);
    }

    private void goNext() {
        // When the launch only brought an existing task to the front, the splash closes at once
        // instead of repeating the startup flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Sets a shared flag in CommConstants before any background work starts.
        CommConstants.IS_RUNNING = true;
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                long startTime = System.currentTimeMillis();
                // The work is done by the FileUtils constructor off the main thread, and its
                // duration is logged in milliseconds.
                new FileUtils();
                long now = System.currentTimeMillis();
                Log.d("FileUtils", "time:" + (now - startTime));
                return null;
            }
        }.execute();

        setContentView(R.layout.activity_splash);
        skip = findViewById(R.id.skip);
        ImageView splash = findViewById(R.id.splash);
        // A missing Pic or an empty picture path falls back to the bundled default image.
        Pic localPic = SplashUtil.getLocalImage();
        String localImage = localPic == null ? null : localPic.getPicurl();
        if (!TextUtils.isEmpty(localImage)) {
            Drawable drawable = Drawable.createFromPath(localImage);
            splash.setImageDrawable(drawable);
        } else {
            splash.setImageResource(SplashUtil.getDefaultImage());
        }
        // The cast requires the running application object to be an EOPApplication.
        EOPApplication eopApplication = (EOPApplication) BaseApplication.getInstance();
        eopApplication.getPhoneInfo();
    }


    private void setSkipShow() {
        skip.setVisibility(View.VISIBLE);
    }

    public void onClick(View view) {
        // Only the skip view is handled, and clicks from other ids are ignored.
        switch (view.getId()) {
            case R.id.skip:
                toMain();
                break;
        }
    }


    /**
     * The Handler of splash. 1: start the login check, 5: go to the login screen,
     * 6: log in with the saved credentials.
     */

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The runnable is posted to the same main-thread queue rather than run inline,
                    // so it runs after the current message finishes.
                    mHandler
                            .post(gotoLoginAct);
                    break;
                case 5:
                    // Runs only on the no-saved-password path, 700 ms after gotoLoginAct chose it.
                    MFSPHelper.setBoolean("isshowtour", false);
                    // 记录原始版本code
                    try {
                        // If the package lookup fails, the stack trace is printed and the login
                        // screen still opens.
                        MFSPHelper.setInteger(
                                "originalversion",
                                getPackageManager().getPackageInfo(
                                        getPackageName(),
                                        PackageManager.GET_META_DATA).versionCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 需要登录
                    if (!"LoginActivity".equalsIgnoreCase(SplashActivity.this.getClass().getSimpleName())) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                    break;
                case 6:
                    // Credentials come from the saved login config, not from the "password_aes"
                    // key that chose this path, and the user info is assumed non-null.
                    LoginInfo loginInfo = new CommonHelper(SplashActivity.this).getLoginConfig();
                    String empAdname = loginInfo.getmUserInfo().getEmpAdname();
                    String password = loginInfo.getPassword();
                    // Empty credentials are rejected inside loginEOPServer with a toast and no
                    // network call.
                    loginEOPServer(CommConstants.URL_LOGIN_VERIFY, empAdname, password);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Go login Activity.
     */
    private Runnable gotoLoginAct = new Runnable() {
        public void run() {
            // Only the presence of a saved encrypted password decides auto login, checked on every
            // onResume.
            final boolean isAutoLogin = !TextUtils.isEmpty(MFSPHelper.getString("password_aes"));
            if (isAutoLogin) {
                mHandler.sendEmptyMessage(6);
            } else {
                mHandler.sendEmptyMessageDelayed(5, 700);
            }
        }
    };

    /**
     * Handles only failures, because a missing "result" extra defaults to 0 and is treated like
     * success.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("action.login.done".equals(action)) {
                    int result = intent.getIntExtra("result", 0);
                    if (result != 0) {
                        // Turns auto login off before the login screen opens after a failed login.
                        MFSPHelper.setBoolean("isAutoLogin", false);
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Login to EOP server.
     *
     * @param url
     * @param userName
     * @param psssword
     */
    protected void loginEOPServer(String url, String userName, String psssword) {
        // The empty-credential check applies only to the verify URL, so other URLs go to LoginTask
        // even with empty values.
        if (CommConstants.URL_LOGIN_VERIFY.equalsIgnoreCase(url)
                && (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psssword))) {
            // Clearing both flags turns off remembered and automatic login after missing
            // credentials.
            MFSPHelper.setBoolean("isAutoLogin", false);
            MFSPHelper.setBoolean("isRemember", false);
            ToastUtils.showToast(this, getResources().getString(R.string.username_and_password_can_not_null));
        } else {
            if (!TextUtils.isEmpty(userName)) {
                CrashReport.setUserId(userName);
            }
            // The trailing false is passed to LoginTask's constructor unchanged.
            LoginTask loginTask = new LoginTask(this, userName, psssword, false);
            // The TelephonyManager is passed to LoginTask with the credentials, which report their
            // outcome through the "action.login.done" broadcast.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            loginTask.loginEOPServer(url, userName, psssword, tm);
        }

    }

}
