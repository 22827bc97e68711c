/*
 * Checks the CAMERA runtime permission against the application context, so it answers only whether
 * it is granted now, not whether the camera is free.
 */
package com.jallaza.oaapp.call.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.briroza.platform.common.application.BaseApplication;

/**
 * Whether the app may use the camera.
 */
public class CameraPermission {
    public static boolean cameraIsCanUse() {
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
