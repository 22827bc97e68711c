package com.briroza.platform.framework.utils;

import android.app.Activity;
import android.content.Context;

import com.briroza.platform.framework.view.dialog.ConfirmDialog;
import com.briroza.platform.framework.view.dialog.LoadingDialog;

/**
 * Shows one loading dialog at a time and confirm dialogs; dismiss closes the loading dialog.
 */
public class DialogUtils {
    private static final DialogUtils sInstance = new DialogUtils();
    private LoadingDialog mLoadingDialog;

    private DialogUtils() {
    }

    public static DialogUtils getInstants() {
        return sInstance;
    }

    /** Replaces a loading dialog still showing. Nothing is shown for a finishing activity. */
    public void showLoadingDialog(Context context, String msg, boolean cancelable) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
        mLoadingDialog.setLoadingMsg(msg);
    }

    public void dismiss() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                try {
                    mLoadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window's activity is gone already.
                    XLog.e(e);
                }
            }
            mLoadingDialog = null;
        }
    }

    public void showConfirmDialog(Context context, String content, ConfirmDialog.OnConfirmListener listener) {
        showConfirmDialog(context, "", content, listener);
    }

    public void showConfirmDialog(Context context, String title, String content, ConfirmDialog.OnConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, content, listener);
        dialog.show();
    }

    /** A confirm dialog for the meeting's password and finish prompts. */
    public void showPassWordDialog(Context context, String content, ConfirmDialog.OnConfirmListener listener) {
        showConfirmDialog(context, "", content, listener);
    }

    public void showPassWordDialog(Context context, String title, String content, ConfirmDialog.OnConfirmListener listener) {
        showConfirmDialog(context, title, content, listener);
    }
}
