/*
 * Gives one shared object for reading and writing boolean switches in a private preferences file
 * of its own, under the keys that callers pass.
 */
package com.briroza.platform.common.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.briroza.platform.common.application.BaseApplication;

/**
 * The notification and push switches of this device ("mail", "bpm", "cpc", "notice", sound...),
 * kept in their own preferences file.
 */
public class NotificationSP {
    private static final String NAME = "notification_setting";
    private static NotificationSP instance;

    private final SharedPreferences preferences;

    private NotificationSP(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created lazily and synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized NotificationSP getInstance() {
        if (instance == null) {
            instance = new NotificationSP(BaseApplication.getInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns defaultValue when the key has never been written.
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, without
        // returning a result.
        preferences.edit().putBoolean(key, value).apply();
    }
}
