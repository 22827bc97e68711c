/*
 * Handles ending a user session. toSure ends the IM SDK session and shows a dialog with the given
 * message. logout records a statistics event, clears stored login state and shared services, then
 * opens the login screen on a fresh task. toSplash restarts at the splash screen instead.
 */
package com.ixvenor.eop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.common.utils.UserUtil;
import com.jallaza.im.data.business.IMRouterService;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.oaapp.call.service.impl.CallTypeManger;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.manager.CommManager;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.SearchHistoryHelp;
import com.briroza.platform.framework.core.badge.BadgeCount;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.LogUtils;
import com.ixvenor.eop.activity.DialogActivity;
import com.ixvenor.eop.login.Login2Activity;
import com.ixvenor.eop.login.Splash2Activity;

public class KickOffUtil {

    /**
     * 前台被踢弹窗
     */
    public static void toSure(Context context,String body) {
        // No stored openFireToken means there is no IM session to end, so no dialog is shown.
        if(TextUtils.isEmpty(MFSPHelper.getString("openFireToken",""))) {
            return;
        }
        SDKCoreProxy.getInstance().logout(false);
        Intent intent = new Intent(context, DialogActivity.class);
        // NEW_TASK is required because the caller may pass a non-Activity context, such as an
        // application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("body",body);
        context.startActivity(intent);
    }


    /**
     * The event is counted before clear() resets shared state. The login screen opens only after
     * cleanup is done.
     */
    public static void logout(Activity acticity){
        addCountly();
        clear(acticity);
        toLogin(acticity);
    }

    private static void addCountly() {
        CountlyStatistics.onCountEvent("login_out");
    }

    /**
     * Clears the gesture code, service instances, login config, attentions and badge. It sends an
     * empty device token, then shuts down logging, the IM SDK, any meeting, the IM database, user
     * data, the IM router, the message sender, calls and search history.
     */
    public static void clear(Activity context){
        MFSPHelper.setString("GestureCode", "");
        ServiceFactory.clear();
        CommonHelper.clearLoginConfig();
        AttentionUtils.getInstance().clearAttentions();
        BadgeCount.clear(context);
        clearDeviceType();
        LogUtils.logOut();
        SDKCoreProxy.getInstance().logout(false);
        MeetingManager.getInstance().stopMeeting();
        IMDatabase.release();
        UserUtil.clear();
        clearInstance(context);
        CallTypeManger.getInstanse().exit();
        SearchHistoryHelp.loginOut();
    }

    private static void clearInstance(Activity context){
        IMRouterService.Factory.create().release();
        SendMessageUtil.getInstance(context).destroy();
    }

    private static void clearDeviceType(){
        // Posting an empty token replaces the device's registered push token.
        CommManager.postDeviceToken("");
    }

    public static void toLogin(Activity activity){
        Intent intent = new Intent(activity, Login2Activity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return to
        // screens from before logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void toSplash(Activity activity){
        Intent intent = new Intent(activity, Splash2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Finishing the caller as well ensures it is not kept once the new task starts.
        activity.finish();
    }


}
