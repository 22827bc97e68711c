/*
 * Replies to the page with one JSON object holding the app version, the logged-in user's id and
 * mobile phone, and a fixed device brand, all read from the current login configuration; the
 * action and arguments are ignored and no state is kept.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.framework.utils.XLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPhoneProxy implements WebProxy {
    private static final String TAG = "UserPhoneProxy";

    @Override
    public void handle(Dispatcher dispatcher, CordovaPlugin cordovaPlugin, CordovaInterface cordova, String action, JSONArray args, CallbackContext callbackContext) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("appVersion",DeviceUtil.getAppVersionName());
            jsonObject.put("userId",CommonHelper.getLoginConfig().getmUserInfo().getId());
            jsonObject.put("phone",CommonHelper.getLoginConfig().getmUserInfo().getMphone());
            // The brand is always the literal ANDROID, not the device's real manufacturer.
            jsonObject.put("mobileBrand","ANDROID");//device type
            callbackContext.success(jsonObject);
        } catch (JSONException e) {
           XLog.e(TAG,e);
           // A JSONException from any put sends this error instead of a partial object.
           callbackContext.error("获取设备信息失败");
        }

    }

    @Override
    public void clear() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

}
