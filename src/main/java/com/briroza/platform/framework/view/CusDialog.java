package com.briroza.platform.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briroza.platform.common.R;

/**
 * The new version dialog: the release note, "update" and (unless forced) "later".
 */
public class CusDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mNote;
    private TextView mCancel;
    private TextView mConfirm;

    public CusDialog(Context context) {
        this.mContext = context;
    }

    /** Builds the dialog on the first call and shows it. */
    public void showVersionDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_cus_version);
            mNote = mDialog.findViewById(R.id.cus_dialog_note);
            mCancel = mDialog.findViewById(R.id.cus_dialog_cancel);
            mConfirm = mDialog.findViewById(R.id.cus_dialog_confirm);
        }
        mDialog.show();
    }

    /** A forced update hides "later" and cannot be closed with back or outside touches. */
    public void setUpdateDialog(String note, boolean force) {
        mNote.setText(note);
        mCancel.setVisibility(force ? View.GONE : View.VISIBLE);
        mDialog.setCancelable(!force);
        mDialog.setCanceledOnTouchOutside(!force);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }

    public void setCancleClickListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
