/*
 * Caches the employee id read from MFSPHelper under the key "empId" in a static field. clear()
 * drops the cache, so the next getEmpId call reads storage again.
 */
package com.jallaza.im.common.utils;

import android.text.TextUtils;

import com.briroza.platform.framework.helper.MFSPHelper;

public class UserUtil {
    private static String sEmpId;

    public static String getEmpId() {
        if (TextUtils.isEmpty(sEmpId)) {
            sEmpId = MFSPHelper.getString("empId");
        }
        return sEmpId;
    }

    public static void clear() {
        sEmpId = null;
    }

}
