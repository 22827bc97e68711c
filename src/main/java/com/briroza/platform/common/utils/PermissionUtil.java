/*
 * Handles the draw-over-other-apps permission and sends users to system settings screens.
 * showPermissionCheck uses permissionCheck and shows a confirm dialog only when the result is
 * false; confirming opens the overlay-permission screen through requestAlertWindowPermission. The
 * showPermissionDialog overloads show a dialog whose confirm opens this app's details page through
 * startSetting. They differ in which dialog helper builds the dialog and whether a caller's
 * listener is forwarded. Both settings launches use the same request code. Each launch catches
 * ActivityNotFoundException by showing a toast and logging the error.
 */
package com.briroza.platform.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.briroza.platform.common.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;

import java.lang.reflect.Method;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    /**
     * Shared by both startActivityForResult calls, so onActivityResult cannot tell the overlay
     * screen from the app-details screen by this code alone.
     */
    private static final int REQUEST_CODE = 123;
    public static void showPermissionCheck(final Activity activity){
        if (!permissionCheck(activity)){
            DialogUtils.getInstants().showConfirmDialog(activity,
                    activity.getString(R.string.permission),
                    activity.getString(R.string.meeting_flow_window_query),
                    new ConfirmDialog.OnConfirmListener() {

                        @Override
                        public void onSure() {
                            requestAlertWindowPermission(activity);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

    }

    // 判断是否已经打开了悬浮窗权限
    public static boolean permissionCheck(Context context) {
        // Defaults to true, so below API 23, or when the reflective call throws, the permission
        // counts as granted and showPermissionCheck shows no dialog.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                // The Settings.canDrawOverlays(Context) method is looked up by name. It is static,
                // so invoke below passes null as the receiver.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }

    //请求用户给予悬浮窗的权限
    public static void requestAlertWindowPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI points the overlay settings screen at this app's own entry.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the intent, a fixed toast asks the user to enable the
            // permission manually instead of the exception propagating.
            ToastUtils.showToast(BaseApplication.getInstance(), "请到设置中打开悬浮窗权限");
            XLog.e(TAG, "ActivityNotFoundException");
        }
    }

    public static void showPermissionDialog(final Activity activity, String content){
        DialogUtils.getInstants().showConfirmDialog(activity, activity.getString(R.string.permission), content, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                startSetting(activity);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void showPermissionDialog(final Activity activity, int stringId) {

        // Both buttons dismiss the dialog; only the confirm button goes on to open the app-details
        // settings.
        CommonDialogUtil.createTitleDialog(activity, stringId, R.string.confirm, dialog -> {

            dialog.dismiss();
            startSetting(activity);
        }, R.string.cancle, (IDialog dialog) -> {
            dialog.dismiss();
        });
    }

    public static void showPermissionDialog(final Activity activity, String content, final ConfirmDialog.OnConfirmListener listener){
        DialogUtils.getInstants().showConfirmDialog(activity, activity.getString(R.string.permission), content, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                // Settings are launched before the caller's onSure, so the listener runs after the
                // launch was attempted, even if it failed and showed the toast.
                startSetting(activity);
                if (listener != null){
                    listener.onSure();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null){
                    listener.onCancel();
                }
            }
        });
    }

    public static void startSetting(Activity activity) {

        // Opens this app's details page in system settings, where the user can change its
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));

        try {
            // Reuses REQUEST_CODE, the same code requestAlertWindowPermission uses.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(BaseApplication.getInstance(),  activity.getString(R.string.permission_start_setting));
            XLog.e(TAG, "ActivityNotFoundException");
        }
    }
}
