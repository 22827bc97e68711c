/*
 * A started Android service that fetches one pending-item count per start request, stores it
 * through BadgeCount and then stops itself. startReddotService puts a type into the intent, and
 * onStartCommand sends "BPM" and "CPC" to their network requests and "OUTLOOK" to
 * updateEmailReddot. Both request hosts are read from manifest meta-data by host(), with a
 * built-in default when it is absent. Each network callback calls stopSelf on success, on failure
 * and on parse errors. The OUTLOOK path starts no request here; the service is stopped when a
 * RedDotRefreshEvent arrives on the EventBus. The service is registered with the EventBus from
 * onCreate until onDestroy.
 */
package com.ixvenor.eop.module.reddot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.framework.core.badge.BadgeCount;
import com.briroza.platform.framework.core.badge.RedDotRefreshEvent;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.OkHttpUtils;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.utils.XLog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ReddotService extends Service {
    private static final String TAG = "ReddotService";
    private static final String URL_BPM_RED_DOT = "/WorkflowService.asmx/GetToDoListCount";
    private static final String URL_CPC_RED_DOT = "/openservice/?action=fetchCurrWfNum&userid=";
    /** Manifest meta-data naming the BPM and CPC hosts; without it the production hosts are used. */
    private static final String META_BPM_HOST = "BPM_SERVICE_URL";
    private static final String META_CPC_HOST = "CPC_URL";
    public static final String REDDOT_TYPE="red_dot_type";

    @Override
    public void onCreate() {
        super.onCreate();
        if (CommonHelper.getLoginConfig() == null) {
            Global.setRunning(true);
        }
        // Registration lets onEmailReddotUpdate receive events; it must be matched by the
        // unregister in onDestroy, or the bus keeps a reference to a destroyed service.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart the service with a null intent, and then nothing is fetched.
        if (null==intent){
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing or unknown type starts no request and so reaches no stopSelf call.
        String type = intent.getStringExtra(REDDOT_TYPE);
        if ("BPM".equals(type)){
            updateBpmReddot();
        }else if ("CPC".equals(type)){
            updateCpcReddot();
        }else if("OUTLOOK".equals(type)){
            updateEmailReddot();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 更新Bpm待办数量
     */
    private void updateBpmReddot() {
        // Posts a form with the logged-in user's ad name and the device id, then reads
        // retData.TotalToDoListCount from the JSON reply. A reply without retData leaves the
        // stored count unchanged. optInt yields 0 when the key is absent.
        OkHttpUtils.post()
                .url(host(META_BPM_HOST, "http://bpmservice.example") + URL_BPM_RED_DOT)
                .addHeader("content-type", "application/itemX-www-form-urlencode")
                // postForm 参数
                .addParams("deviceId", DeviceUtil.getDeviceId(this))
                .addParams("deviceType", "android")
                .addParams("userId", CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname())
                .addParams("sign", "1")
                .addParams("net", "1")
                .addParams("selectAll", "false")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        XLog.e(TAG, e);
                        stopSelf();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject retData = jsonObject.optJSONObject("retData");
                            if (retData != null) {
                                BadgeCount.setBpmCount(retData.optInt("TotalToDoListCount"), ReddotService.this);
                            }
                        } catch (JSONException e) {
                            XLog.e(TAG, e);
                        } finally {
                            // stopSelf sits in finally so the service ends both after a stored
                            // count and after a JSONException.
                            stopSelf();
                        }
                    }
                });
    }

    /**
     * 更新Cpc待办数量
     */
    private void updateCpcReddot() {
        // The user's ad name is appended directly after "userid=" in the query string; the count
        // is read from the reply's "cn" key, with optInt giving 0 if it is missing.
        HttpManager.getJsonWithToken(host(META_CPC_HOST, "https://cpcweb.example") + URL_CPC_RED_DOT + CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                XLog.e(e);
                stopSelf();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    BadgeCount.setCpcCount(jsonObject.optInt("cn"), ReddotService.this);
                } catch (JSONException e) {
                    XLog.e(e);
                } finally {
                    stopSelf();
                }
            }
        });
    }

    /**
     * Falls back to defaultHost in each of three cases: the package lookup fails, the application
     * has no meta-data Bundle, or the key is missing or empty. For example, with no CPC_URL entry,
     * updateCpcReddot uses the CPC default passed in.
     */
    private String host(String metaKey, String defaultHost) {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String host = metaData == null ? null : metaData.getString(metaKey);
            return TextUtils.isEmpty(host) ? defaultHost : host;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultHost;
        }
    }

    /**
     * 更新邮件红点
     */
    private void updateEmailReddot() {
    }

    /**
     * Runs on the main thread. Any RedDotRefreshEvent stops the service, whatever type started it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailReddotUpdate(RedDotRefreshEvent refreshEvent) {
        stopSelf();
    }

    /**
     * If the service is already running, a later call delivers a new intent to the same instance
     * through onStartCommand.
     */
    public static void startReddotService(Context context,String redDotType){
        Intent intent = new Intent(context, ReddotService.class);
        intent.putExtra(REDDOT_TYPE,redDotType);
        context.startService(intent);
    }
}
