/*
 * A dialog built from a title, a message and a listener given at construction. Its views are set
 * up in onCreate, which runs on the first show. Each button first dismisses the dialog and then
 * calls the matching listener method.
 */
package com.briroza.platform.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briroza.platform.common.R;

/**
 * A title (hidden when empty), a message and cancel / sure buttons; either button closes it and
 * tells the listener.
 */
public class ConfirmDialog extends Dialog {
    private final String mTitle;
    private final String mContent;
    private final OnConfirmListener mListener;

    public ConfirmDialog(Context context, String title, String content, OnConfirmListener listener) {
        super(context);
        this.mTitle = title;
        this.mContent = content;
        this.mListener = listener;
        // requestWindowFeature must come before any content is added, so it is called here, before
        // onCreate sets the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, but back still cancels it, and then neither
        // listener method is called.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView title = findViewById(R.id.tv_confirm_title);
        if (TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }
        ((TextView) findViewById(R.id.tv_confirm_content)).setText(mContent);
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        findViewById(R.id.tv_confirm_sure).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onSure();
            }
        });
    }

    public interface OnConfirmListener {
        void onSure();

        void onCancel();
    }
}
