/*
 * Registers for push only on devices that DeviceUtil reports as Huawei phones; on other devices
 * registerPush does nothing.
 */
package com.ixvenor.eop.utils;

import com.briroza.platform.common.utils.DeviceUtil;
import com.ixvenor.eop.module.push.HWPushService;

public class PushUtil {

    public static void registerPush() {
        if (DeviceUtil.isHWPhone()) registerHWPush();
        //非华为手机，无推送服务

    }

    public static void registerHWPush() {
        HWPushService.register();
    }
}
