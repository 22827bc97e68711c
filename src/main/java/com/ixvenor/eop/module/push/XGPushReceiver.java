/*
 * Handles XG push callbacks. Received messages only log their custom content, and received
 * notifications are ignored. A notification click does nothing while the app is in the foreground
 * and not exited. Otherwise it opens MainActivity when the user is logged in, or restarts from the
 * splash screen in a fresh task. isBackground decides foreground or background by looking this
 * package's process up among the running processes.
 */
package com.ixvenor.eop.module.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.Splash2Activity;

import java.util.List;

public class XGPushReceiver extends AbstractXGPush {

    private static final String TAG = "XGPushReceiver";

    @Override
    public void onMessageReceived(Context context, String s, String s1, String s2) {
        XLog.d(TAG,"+++customContent="+ s2);
    }

    @Override
    public void onNotifactionClicked(Context context, String title, String content, String customContent) {

        // Proceeds when the app is in the background or Global.isExit is true, and returns only
        // when both are false.
        if(!isBackground(context) && !Global.isExit()){
            return ;
        }

        XLog.d(TAG, "onNotifactionClicked");

        try {
            if (CommonHelper.isLogin()) {
                Intent intent = new Intent("action.intent.push.in");
                intent.setClass(context.getApplicationContext(), MainActivity.class);
                // Starting from the application context, which is not an activity, needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            } else {
                XLog.d(TAG,"restart");
                Intent intent = new Intent(context, Splash2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so the
                // splash screen becomes the root.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            XLog.e(TAG, e);
        }
    }

    @Override
    public void onNotifactionReceived(Context context, String s, String s1, String s2) {

    }


    /**
     * Matches only the process whose name equals the package name. IMPORTANCE_BACKGROUND returns
     * true, and any other importance returns false. If no process matches, the result is false,
     * which counts as foreground.
     */
    public static boolean isBackground(Context context){

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcess) {
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", processInfo.processName);
                    return true;
                }else {
                    Log.i("前台", processInfo.processName);
                    return false;
                }
            }
        }
        return false ;


    }
}
