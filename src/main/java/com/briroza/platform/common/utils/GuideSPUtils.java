/*
 * Saves and reads boolean flags in the private "guide_sp" SharedPreferences file, with the public
 * string constants serving as keys; reading a key never saved yields false.
 */
package com.briroza.platform.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideSPUtils {
    private static final String SP_NAME = "guide_sp";
    public static final String HOME_MEETING_GUIDE="main_guide_sp";
    public static final String MEETING_NORMAL_GUIDE_KEY ="normal_guide_key";
    public static final String MEETING_ADMIN_GUIDE_KEY="admin_guide_key";
    public static final String MEETING_LEAVE_GUIDE_KEY="meeting_leave_guide_key";
    public static final String MEETING_GUIDE="meeting_guide_sp";
    public static final String PARTICIPANT_MEETING_GUIDE="participant_guide_sp";

    public static void saveBoolean(Context context, String key, boolean is) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, is);
        // commit writes synchronously on the calling thread, so the flag is persisted before this
        // method returns.
        edit.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
}
