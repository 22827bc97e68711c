/*
 * Checks camera and microphone availability before a call can proceed. When both are available,
 * Listener.goOn runs at once. Otherwise a dialog names whichever is missing, and only cancelling
 * that dialog calls goOn. Both flags start true and are overwritten on every check call.
 */
package com.jallaza.oaapp.call.utils;

import android.app.Activity;

import com.briroza.platform.common.R;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;

import javax.validation.constraints.NotNull;

public class PermissionChecker {
    private boolean cameraPermission = true;
    private boolean recordPermission = true;

    public void check(@NotNull Activity activity, Listener listener) {
        cameraPermission = CameraPermission.cameraIsCanUse();
        recordPermission = RecordPermission.isHasPermission();
        if (cameraPermission && recordPermission) {
            if (listener != null) {
                listener.goOn();
            }
        } else {
            String str;
            // A true camera flag here means only recording is blocked, so the audio message is
            // shown; a true record flag means only the camera is blocked. If neither is true, the
            // combined message is used.
            if (cameraPermission) {
                str = activity.getString(R.string.permission_open_audio);
            } else if (recordPermission) {
                str = activity.getString(R.string.permission_open_camera);
            } else {
                str = activity.getString(R.string.permission_open_audio_camera);
            }
            PermissionUtil.showPermissionDialog(activity, str, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onSure() {

                }

                @Override
                public void onCancel() {
                    // Cancelling still lets the flow proceed even though a permission is missing;
                    // a null listener makes this a no-op.
                    if (listener != null) {
                        listener.goOn();
                    }
                }
            });
        }
    }

    /**
     * Callback telling the caller it may continue after the check.
     */
    public interface Listener {
        void goOn();
    }
}
