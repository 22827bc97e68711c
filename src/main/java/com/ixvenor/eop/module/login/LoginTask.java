/*
 * Logs a user in to the server and sets up the session afterwards. loginEOPServer posts the
 * credentials and device details as JSON, MyStringCallback receives the reply, and doResult parses
 * it. On success, doResult stores the ticket and user info, registers for push, broadcasts
 * completion, starts a contact sync on a background thread and initialises the file-system token.
 * Each failure path sends the same "action.login.done" broadcast. The progress dialog and the
 * static CommConstants.IS_LOGIN_EOP_SERVER flag are shared between the request and its callbacks.
 */
package com.ixvenor.EOP.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.login.ContactTask;
import com.briroza.platform.common.manager.CommManager;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.ADMSUtils;
import com.briroza.platform.common.utils.DeviceUtil;
import com.ixvenor.eop.utils.Json2ObjUtils;
import com.briroza.platform.common.utils.QiYuUtil;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.manager.UpgradeManager;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.Obj2JsonUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.push.HWPushService;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask {
    /**
     * Written under the "getOrgunitList" extra of the success broadcast.
     */
    public static final int SUCCESSS = 1;
    public static final int FAIL = 2;
    private Context context;

    private LoginInfo loginConfig;
    private CommonHelper tools;
    private String userName;
    private String password;
    private DialogUtils progressDialogUtil;
    /**
     * When false, no loading dialog is shown, but the callbacks still call dismiss.
     */
    private boolean isShowDialog=true;

    /**
     * The password is put into the loaded login config so that doResult persists it together with
     * the user info after a successful login.
     */
    public LoginTask(Context context, String userName, String password, boolean isShowDialog) {
        CommonHelper commonHelper = new CommonHelper(context);
        LoginInfo loginConfig = commonHelper.getLoginConfig();
        loginConfig.setPassword(password);
        this.loginConfig = loginConfig;
        this.userName = userName;
        this.password = password;
        this.context = context;
        this.tools = new CommonHelper(context);
        progressDialogUtil = DialogUtils.getInstants();
        this.isShowDialog=isShowDialog;
    }

    /**
     * The request sends the name and password given here, while the success broadcast sends the
     * ones given to the constructor.
     */
    public void loginEOPServer(String url, String name, String password, TelephonyManager mTelephonyManager) {
        if (isShowDialog) {
            progressDialogUtil.showLoadingDialog(context,
                    context.getString(R.string.waiting), false);
        }
        Map<String,String> params=new HashMap<>();
        params.put("username",name);
        params.put("password",password);
        params.put("deviceType","2");
        params.put("device",mTelephonyManager.getDeviceId());
        params.put("mobileBrand",DeviceUtil.getMobileBrand());
        params.put("appVersion",getAppVersionName());
        // The reply is handled asynchronously by MyStringCallback, so this method returns before
        // the login outcome is known.
        HttpManager.postJson(url, Obj2JsonUtils.map2json(params),
                new MyStringCallback(context));
    }

    /**
     * If the package lookup fails, an empty string is returned and sent as appVersion.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            versionName=context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 on success, 6 when the server reports "ok" as false, and 4 when there is no JSON
     * or it cannot be read.
     */
    private Integer doResult(JSONObject json) {
        progressDialogUtil.dismiss();
        Integer result;

        if (json!=null) {
            try {
                // A missing "ok" key throws JSONException, which is reported as "server
                // unavailable" with result 4, not as a refused login.
                if(!json.getBoolean("ok")){
                    String failReason= json.getString("value");
                    ToastUtils.showToast(context, failReason);
                    sendLoginFialed();
                    return 6;
                }
                // The same "value" key holds the failure message when "ok" is false and the ticket
                // when it is true.
                if(json.has("value")){
                    String ticket=json.getString("value");
                    MFSPHelper.setString("ticket",ticket);
                }
                // A missing "objValue" throws before any login state is stored, so a failed parse
                // leaves the saved config untouched.
                UserInfo userInfo = Json2ObjUtils.getUserInfoFromJson(json.getString("objValue"));
                QiYuUtil.login(userInfo,context);
                result = 0;
                loginConfig.setmUserInfo(userInfo);
                // The config is held in a static field and also persisted through CommonHelper, so
                // other code can read it without a LoginTask.
                CommConstants.loginConfig = loginConfig;
                tools.saveLoginConfig(loginConfig);
                BaseApplication.Token = userInfo.getOpenFireToken();
                // The flag turns true only after the user info is stored. onBefore resets it to
                // false for every new request.
                CommConstants.IS_LOGIN_EOP_SERVER = true;
                UpgradeManager.checkAPKVersion(context, userInfo.getId());
                // Huawei devices use their own push service, and all other devices use XG push.
                if (DeviceUtil.isHWPhone()) {
                    registerHWPush();
                } else {
                    registerXGPush();
                }
                sendLoginBroadcast();
                // Contact sync runs off the calling thread so that it does not delay the rest of
                // doResult.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //登录时同步一次联系人
                        ContactTask.start(context);
                    }
                }).start();
                //文件系统登录
                ADMSUtils.initToken(userName,password,null);
            } catch (JSONException e) {
               CommConstants.IS_LOGIN_EOP_SERVER = false;
                e.printStackTrace();
                ToastUtils.showToast(context, context.getString(R.string.message_server_unavailable));
                sendLoginFialed();
                result = 4;
            }
        } else {
            ToastUtils.showToast(context, context.getString(R.string.message_server_unavailable));
            sendLoginFialed();
            result = 4;
        }
        return result;
    }

    private void registerHWPush() {
        //注册到华为推送服务
        HWPushService.register();
    }

    private void registerXGPush() {
        try {
            // Any exception here, including from reading the device id, is caught below. In that
            // case the device is not posted to CommManager.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device = tm.getDeviceId();
            String userId = MFSPHelper.getString("userId");
            //开启XGpush的日志
            XGPushConfig.enableDebug(context, true);
            // The push account is the stored userId and the device id joined by a comma, for
            // example "42,abc" for userId 42 and device id "abc".
            XGPushManager.registerPush(context.getApplicationContext(), userId + "," + device,new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("XG", "success");
                }
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("XG", "fail");
                }
            });
            // 上传设备号
            CommManager.postDeviceType(device, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLoginBroadcast() {
        // setPackage limits delivery to receivers in this app, which get the user name and
        // password as extras.
        Intent data = new Intent("action.orgunition.done");
        data.putExtra("getOrgunitList", LoginTask.SUCCESSS);
        data.putExtra("userName", userName);
        data.putExtra("password", password);
        data.setPackage(context.getPackageName());
        context.sendBroadcast(data);
    }

    private void sendLoginFialed() {
        // Every failure path in this class calls this method, so listeners receive the same result
        // extra whatever the cause.
        Intent data = new Intent("action.login.done");
        data.putExtra("result", 5);
        data.setPackage(context.getPackageName());
        context.sendBroadcast(data);
    }

    private class MyStringCallback extends StringCallback {
        private Context context;

        MyStringCallback(Context c) {
            context = c;
        }

        @Override
        public void onBefore(Request request) {
            // Resetting the flag here means it stays false while a request is in flight and after
            // any failure.
            CommConstants.IS_LOGIN_EOP_SERVER = false;
        }

        @Override
        public void onAfter() {

        }

        @Override
        public void inProgress(float progress) {

        }

        @Override
        public void onError(Call call, Exception e) {
            progressDialogUtil.dismiss();
            sendLoginFialed();
            ToastUtils.showToast(context, context.getString(R.string.message_server_unavailable));
        }

        @Override
        public void onResponse(String response) {
            // The user database must initialise before the reply is handled. Otherwise the login
            // is reported as failed.
            if (UserDao.initDb(context)) {
                try {
                    JSONObject json = new JSONObject(response);
                    doResult(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendLoginFialed();
                }
            } else {
                ToastUtils.showToast(context, "程序异常");
                sendLoginFialed();
            }
            // Dismissing again here closes the dialog even when the JSON cannot be parsed, a path
            // on which doResult never runs.
            progressDialogUtil.dismiss();
        }
    }
}
