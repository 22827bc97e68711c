/*
 * Handles Huawei push callbacks. For a pass-through message, the bytes are decoded as UTF-8 and
 * parsed as JSON, and the "type" field is read. A non-empty type updates the Huawei badge count
 * and starts the red-dot service with that type. A new token is reported to both CommManager and
 * ECDevice. The other callbacks only call super and log.
 */
package com.ixvenor.eop.module.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.briroza.platform.common.manager.CommManager;
import com.briroza.platform.framework.core.badge.BadgeUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.reddot.ReddotService;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HWPushReceiver extends PushReceiver {

    private static final String TAG = "HWPushReceiver";

    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
        super.onEvent(context, event, bundle);
        Log.d(TAG, "onEvent" + event.name());
    }

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        super.onToken(context, token, bundle);
        Log.d(TAG, "onToken");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        Log.d(TAG, "onPushMsg");
        return super.onPushMsg(context, bytes, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
        try {
            // If decoding fails, the empty string makes the JSONObject constructor throw
            // JSONException, which the catch below handles.
            String contentStr = bytesToContent(msg);

            XLog.d("+++", "+++++++++++=contentStr=" + contentStr);
            JSONObject object = new JSONObject(contentStr);
            // getString throws JSONException when the key is absent, so the isEmpty check only
            // filters an empty value. For example, {"type":"BPM"} updates the badge and passes
            // "BPM" on.
            String type = object.getString(PushType.PARAM_KEY_TYPE);
            if (TextUtils.isEmpty(type)) {
                return;
            }
            BadgeUtils.setHWBadgeNum(context);
            ReddotService.startReddotService(context, type);

        } catch (JSONException e) {
            // Only JSON errors are caught; any other exception from the badge or service calls
            // propagates.
            XLog.e(TAG,e);
        }
    }
    private String bytesToContent(byte[] msg){
        String contentStr = "";
        try {
            contentStr = new String(msg,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            XLog.e(e);
        }
        return contentStr;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        Log.d(TAG, "onPushState" + pushState);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        // Both consumers get the same token, which keeps them in step each time it changes.
        CommManager.postDeviceToken(token);
        ECDevice.reportDeviceToken(token);
        Log.d(TAG,"onToken");
    }
}
