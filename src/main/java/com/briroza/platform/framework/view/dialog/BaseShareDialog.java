/*
 * Base class for share dialogs that sit at the bottom of the screen. A subclass supplies a layout
 * and the id of a container view, and each direct child of that container reports its clicks to
 * one listener, passing the dialog and the clicked view's id. The constructor sets up the window,
 * onCreate inflates the layout and finds the container, and click handlers are bound there and
 * again on every show.
 */
package com.briroza.platform.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briroza.platform.common.R;

/**
 * Description : 基类
 */

public abstract class BaseShareDialog extends Dialog {

    /**
     * Stays null until onCreate runs, and also stays null if getContentViewId names no view in the
     * layout; in that case no child is wired.
     */
    private ViewGroup mContentGroup = null;

    private ShareDialogListener mDialogListener;

    /**
     * Always refers to this dialog and is passed to the listener as the dialog that was clicked.
     */
    private Dialog mInstance;

    protected abstract int getContentLayoutId();
    protected abstract int getContentViewId();

    public BaseShareDialog(@NonNull Context context) {
        super(context, R.style.ShareDialogStyle);

        // The window spans the full width, sits at the bottom centre and dims what lies behind it
        // to 0.8.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.8F;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mInstance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        mContentGroup = findViewById(getContentViewId());
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    private void initListener() {
        if (mContentGroup != null) {
            int count = mContentGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = mContentGroup.getChildAt(i);
                // The listener field is read at click time, so a listener set after show still
                // receives clicks. Only direct children are wired, not views nested inside them.
                childView.setOnClickListener(v -> {
                    if (mDialogListener != null) {
                        mDialogListener.onClick(mInstance, v.getId());
                    }
                });
            }
        }
    }

    public void setOnShareDialogListener(ShareDialogListener listener) {
        mDialogListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // On the first show, Dialog.show runs onCreate first, so children are bound twice. Each
        // call replaces any click listener already set on those children.
        initListener();
    }

    public interface ShareDialogListener {

        void onClick(Dialog dialog, int id);
    }
}
