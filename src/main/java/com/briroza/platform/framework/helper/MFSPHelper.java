package com.briroza.platform.framework.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static wrapper of the app's one SharedPreferences file; initialize must run first (the Application does).
 */
public class MFSPHelper {
    private static final String SP_NAME = "mf_sp";
    private static SharedPreferences sSp;

    private MFSPHelper() {
    }

    public static void initialize(Context context) {
        sSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        sSp.edit().putString(key, value).apply();
    }

    /** An absent key reads as "". */
    public static String getString(String key) {
        return sSp.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sSp.getString(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sSp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sSp.getBoolean(key, defValue);
    }

    public static void setInteger(String key, int value) {
        sSp.edit().putInt(key, value).apply();
    }

    /** An absent key reads as 0. */
    public static int getInteger(String key) {
        return sSp.getInt(key, 0);
    }

    /** A count kept with setInteger. */
    public static int getCount(String key) {
        return getInteger(key);
    }

    public static void setLong(String key, long value) {
        sSp.edit().putLong(key, value).apply();
    }

    public static void setLong(String key, Long value) {
        setLong(key, value == null ? 0L : value.longValue());
    }

    /** An absent key reads as 0. */
    public static long getLong(String key) {
        return sSp.getLong(key, 0L);
    }

    /** A time in milliseconds kept with setLong. */
    public static long getTime(String key) {
        return getLong(key);
    }

    /** Kept as a JSON array in one string value. */
    public static void setStringList(String key, List<String> list) {
        setString(key, JSON.toJSONString(list == null ? new ArrayList<String>() : list));
    }

    /** A new, modifiable list; empty when the key is absent. */
    public static List<String> getStringList(String key) {
        String json = getString(key);
        List<String> list = null;
        if (json.length() > 0) {
            list = JSON.parseArray(json, String.class);
        }
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public static void setStringSet(String key, Set<String> set) {
        // A copy, as SharedPreferences must not keep the caller's set.
        sSp.edit().putStringSet(key, set == null ? null : new HashSet<>(set)).apply();
    }

    /** A new, modifiable set; empty when the key is absent. */
    public static Set<String> getStringSet(String key) {
        Set<String> set = sSp.getStringSet(key, null);
        return set == null ? new HashSet<String>() : new HashSet<>(set);
    }

    public static void remove(String key) {
        sSp.edit().remove(key).apply();
    }
}
