/*
 * Reports device, network, system and app information to the web page as one JSON object through
 * the callback, synchronously.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;
import android.os.Build;

import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.NetworkHttpManager;
import com.briroza.platform.framework.utils.XLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息
 */


public class DeviceProxy implements WebProxy {

    private static final String TAG = "DeviceProxy";

    @Override
    public void handle(
            Dispatcher dispatcher,
            CordovaPlugin plugin,
            CordovaInterface cordova,
            String action,
            JSONArray args,
            CallbackContext callbackContext) {
        JSONObject object = new JSONObject();
        try {
            // Brand and version are appended after the prefix with no separator, so brand X and
            // version Y give "Android_XY".
            object.put("deviceName", "Android_" + DeviceUtil.getPhoneBrand() + DeviceUtil.getPhoneVersion());
            object.put("deviceNet", NetworkHttpManager.getAPNTypeStr(cordova.getActivity()));
            // Joined as release and SDK level, e.g. "13_33".
            object.put("systemVersion", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            object.put("deviceIdentifier",DeviceUtil.getDeviceIdentifier());
            // isCrack carries DeviceUtil's rooted-device check as its value.
            object.put("isCrack", DeviceUtil.isDeviceRooted());
            object.put("isVirtualPosition", DeviceUtil.isVirtualPosition());
            object.put("appName", "示例OA");
            object.put("appVersion", DeviceUtil.getAppVersionName(cordova.getActivity()));
            callbackContext.success(object);
        } catch (JSONException e) {
            XLog.e(TAG, e);
            // Any failing put discards the partly built object and sends only a fixed error
            // message.
            callbackContext.error("获取设备信息失败");
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
