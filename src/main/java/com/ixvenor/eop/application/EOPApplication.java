package com.ixvenor.eop.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.application.UIController;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.tencent.smtt.sdk.QbSdk;

/**
 * The app's Application: sets up preferences, logging and the server addresses from the manifest before any
 * screen runs, and hands the modules the UIController that opens this app's screens.
 */
public class EOPApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MFSPHelper.initialize(this);
        XLog.initialize(this, true);
        ServerConfig.initHost(this);
        // the X5 core: file preview's reader needs it loaded
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Global.setX5CoreInit(isX5Core);
            }
        });
        setUIController(new EOPUIController());
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs and returns the device's maker, model and Android version.
     */
    public String getPhoneInfo() {
        String info = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        XLog.i(info);
        return info;
    }

    /**
     * Drops the in-memory login token, as the login screen does on opening.
     */
    public void clean() {
        Token = null;
    }

    /**
     * Opens this app's screens for the modules, by class name as the app's shortcuts do.
     */
    private static class EOPUIController implements UIController {
        @Override
        public void onIMOrgClickListener(Activity activity, Intent intent, int requestCode) {
            open(activity, intent.setClassName(activity, "com.ixvenor.eop.module.contact.activity.ContactSecondActivity"), requestCode);
        }

        @Override
        public void onOwnHeadClickListener(Activity activity, Intent intent, int requestCode) {
            open(activity, intent.setClassName(activity, "com.ixvenor.eop.module.mine.activity.UserInfoActivity"), requestCode);
        }

        @Override
        public void onSendEmailClickListener(Activity activity, Intent intent) {
            activity.startActivity(intent.setClassName(activity, "com.jallaza.email.ui.sendmail.SendEmailActivity"));
        }

        @Override
        public void startMainActivity(Activity activity, Intent intent, int requestCode) {
            intent.setClassName(activity, "com.ixvenor.eop.activity.MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            open(activity, intent, requestCode);
        }

        private static void open(Activity activity, Intent intent, int requestCode) {
            if (requestCode > 0) activity.startActivityForResult(intent, requestCode);
            else activity.startActivity(intent);
        }
    }
}
