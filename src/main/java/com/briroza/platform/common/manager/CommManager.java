/*
 * Posts the logged-in user's device data to updateDevice on an io thread without waiting. Both
 * public methods share baseParams for user id, device, device type and brand, and only
 * postDeviceToken adds deviceToken. Failed answers and errors are only logged, with no retry.
 */
package com.briroza.platform.common.manager;

import android.content.Context;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.service.DeviceService;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server which device and push token the logged-in user has (updateDevice), so pushes
 * reach this device; an empty token on logout stops them.
 */
public class CommManager {
    private static final String TAG = "CommManager";

    public static void postDeviceToken(String token) {
        Map<String, String> params = baseParams(DeviceUtil.getDeviceIdentifier());
        // A null token is sent as an empty string, so the key is always present.
        params.put("deviceToken", token == null ? "" : token);
        post(params);
    }

    public static void postDeviceType(String device, Context context) {
        // context is not used; the caller's device string replaces the device identifier.
        post(baseParams(device));
    }

    private static Map<String, String> baseParams(String device) {
        Map<String, String> params = new HashMap<>();
        UserInfo info = CommonHelper.getLoginConfig().getmUserInfo();
        // Without a logged-in user the id goes out empty rather than absent.
        params.put("userId", info == null || info.getId() == null ? "" : info.getId());
        params.put("device", device == null ? "" : device);
        params.put("deviceType", "2");
        params.put("mobileBrand", DeviceUtil.getMobileBrand());
        return params;
    }

    private static void post(Map<String, String> params) {
        ServiceFactory.create(DeviceService.class)
                .updateDevice(params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (!response.isSussess()) {
                        XLog.e(TAG, response.getMessage());
                    }
                }, e -> XLog.e(TAG, e));
    }
}
