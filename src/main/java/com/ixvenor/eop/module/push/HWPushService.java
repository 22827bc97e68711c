/*
 * Wraps a HuaweiApiClient bound to an activity, with this object as its connection callbacks. The
 * static needRegist flag, set by register and cleared by unRegister, gates connect and disconnect,
 * so register must run before connect does anything. Once connected, it requests a push token
 * asynchronously. A failure the user can resolve opens the HMS resolution dialog under request
 * code 1000. The host activity must forward onActivityResult here so that a successful resolution
 * reconnects.
 */
package com.ixvenor.eop.module.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

public class HWPushService implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    private static final String TAG = "HWPushService";
    /**
     * Static, so one register call affects every instance; defaults to false, so connect is a
     * no-op until register.
     */
    private static boolean needRegist = false ;
    /**
     * 用于触发错误弹框的requestcode，不要与其他的requestcode重复就行
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    HuaweiApiClient client;
    private Activity mActivity ;
    public HWPushService(Activity context){
        client = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mActivity = context;
    }



    public static void register(){
        needRegist = true ;
    }

    public static void unRegister(){
        needRegist = false ;
    }


    /**
     * 错误弹框的结果处理
     * @param requestCode
     * 申请hms push aidl 的requestcode
     * @param resultCode
     * 从错误弹框跳转app时传回的resultcode
     * @param data
     * data.getIntExtra("intent.extra.RESULT");可以得到最终的处理结果
     * 此返回值的结果可能有：
     *        0   成功
     *        13  用户取消
     *        8   内部错误，可重试
     */
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        // Ignores other request codes, so the host can forward all of its results here.
        if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            if(resultCode == Activity.RESULT_OK){
                int result = data.getIntExtra("intent.extra.RESULT", 0);
                if (result == 0) {
                    Log.i(TAG, "错误成功解决");
                    // Reconnects only on result 0, and only if no connection is active or pending,
                    // which avoids a duplicate connect.
                    if (!client.isConnecting() && !client.isConnected()) {
                        client.connect(mActivity);
                    }
                }else if (result == 13) {
                    Log.i(TAG, "解决错误过程被用户取消");
                } else if (result == 8) {
                    Log.i(TAG, "发生内部错误，重试可以解决");
                } else {
                    Log.i(TAG, "未知返回码");
                }
            }else {
                Log.i(TAG, "调用解决方案发生错误");
            }
        }
    }
    /**
     * 连接到Push服务端，连接成功后，必须调用HuaweiPushApi.getToken接口才算注册成功。
     */
    public void connect() {
        // Gated so that a service that was never registered makes no connection attempt.
        if(needRegist)
            client.connect(mActivity);
    }

    /**
     * Disconnect the connection to Push service.
     */
    public void disconnect() {

        if(needRegist)
            client.disconnect();
        // Drops the activity reference whether or not a disconnect happened, so this object no
        // longer holds the activity.
        mActivity = null;
    }


    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected");
        // Token retrieval starts only once a connection exists.
        getTokenAsyn();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended" + cause);
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed" + result.getErrorCode());

        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            final int errorCode = result.getErrorCode();
            //可以引导用户到应用市场更新
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(mActivity, errorCode, REQUEST_HMS_RESOLVE_ERROR);
                }
            });
        }
    }

    /**
     * Asyn
     */
    private void getTokenAsyn() {
        // If not connected, this starts a connection and returns; onConnected will call this
        // method again, so the token request is retried after connecting.
        if (!client.isConnected()) {
            Log.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
            client.connect(mActivity);
            return;
        }
        Log.i(TAG, "异步接口获取push token");
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
                // The callback only logs the return code and stores nothing.
                TokenResp tokenResp = result.getTokenRes();
                if (tokenResp != null){
                    Log.i(TAG, "retCode=" + tokenResp.getRetCode());
                }
            }
        });
    }

}
