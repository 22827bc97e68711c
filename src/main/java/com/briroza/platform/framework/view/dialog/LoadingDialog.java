/*
 * Loading dialog with no title that stays open on outside touches and shows an optional message
 * inside a rounded container.
 */
package com.briroza.platform.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briroza.platform.common.R;

public class LoadingDialog extends Dialog {


    private TextView mTvLoadingMsg;
    private String mLoadingMsg;

    public LoadingDialog(@NonNull Context context) {
        // A theme id of 0 lets Dialog use the dialog theme from the context.
        this(context, 0);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        // With a transparent window background, only the container's rounded fill is visible, and
        // a dim amount of 0 leaves the screen behind undarkened.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.dimAmount = 0F;
        dialogWindow.setAttributes(wlp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        LoadingDialogContainer mLoadingContainer = findViewById(R.id.loading_container);
        // The radius is given in dp and converted by setCornerRadius.
        mLoadingContainer.setCornerRadius(10);
        mTvLoadingMsg = mLoadingContainer.findViewById(R.id.tv_msg_dialog_loading);
        // Applies a message that was set before the dialog was first created.
        if (mLoadingMsg != null) {
            mTvLoadingMsg.setText(mLoadingMsg);
        }
    }

    public void setLoadingMsg(String msg) {
        // The text view only exists after onCreate, so a message set before the dialog is first
        // shown is kept and applied in onCreate.
        mLoadingMsg = msg;
        if (mTvLoadingMsg != null) {
            mTvLoadingMsg.setText(msg);
        }
    }
}
