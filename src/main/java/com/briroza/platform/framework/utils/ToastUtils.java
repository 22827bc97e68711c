/*
 * Every public form funnels into show with a duration and an optional gravity. show builds the
 * toast on the application context and runs it at once on the main thread. From any other thread
 * it posts the toast there through one shared main-looper handler.
 */
package com.briroza.platform.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.briroza.platform.common.application.BaseApplication;

/**
 * Short toasts; the forms without a context use the application. Safe to call from any thread.
 */
public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        showToast(BaseApplication.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1);
    }

    public static void showToastLong(String msg) {
        show(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG, -1);
    }

    public static void showToastBottom(String msg) {
        showToastBottom(BaseApplication.getInstance(), msg);
    }

    public static void showToastBottom(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static void showTextCenterToast(String msg) {
        show(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /** gravity -1 keeps the system's place. */
    private static void show(Context context, final String msg, final int duration, final int gravity) {
        // The application context keeps the toast from holding on to a screen that may finish
        // before it disappears. The given context is used only when getApplicationContext returns
        // null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> {
            Toast toast = Toast.makeText(appContext, msg, duration);
            if (gravity != -1) {
                // Bottom toasts sit 64dp above the edge, while a centered toast gets no offset. At
                // density 2, for example, the bottom offset is 128 pixels.
                toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : ScreenUtils.dp2px(appContext, 64));
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }
}
