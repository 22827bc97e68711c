/*
 * Checks the RECORD_AUDIO runtime permission against the application context, so it answers only
 * whether it is granted now, not whether the microphone is free.
 */
package com.jallaza.oaapp.call.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.briroza.platform.common.application.BaseApplication;

/**
 * Whether the app may record audio.
 */
public class RecordPermission {
    public static boolean isHasPermission() {
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
