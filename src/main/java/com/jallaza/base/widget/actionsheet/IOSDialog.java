/*
 * Builds a modal dialog from one inflated layout and shows it as soon as it is constructed.
 * Dialog.show() runs onCreate on its first call, so the views are found and the buttons wired
 * before the constructor returns, and the chainable setters can be called straight away. Each of
 * the cancel, confirm and close buttons dismisses the dialog first and then calls its optional
 * listener. Two preset modes rearrange the same views: a version notice with a single confirm
 * button, and a fingerprint prompt with cancel and an optional confirm.
 */
package com.jallaza.base.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briroza.platform.common.R;

public class IOSDialog extends Dialog {

    /**
     * Inflated with no parent in the constructor and installed as the window content in onCreate;
     * every view field below is looked up inside it.
     */
    private View mContentView;
    private TextView title, content;
    private TextView cancel;
    private TextView confirm;
    private ImageView mClose;
    private RelativeLayout mBgVersion;
    private TextView versionNum;
    private RelativeLayout mBottonCancle;
    private View mDeviding;
    private TextView mTip;
    private TextView mDialogContent;
    private ImageView mFingerIcon;

    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCancleClickListener mOnCancleClickListener;
    private OnCloseClickListener mOnCloseClickListener;
    private RelativeLayout mConfirmRl;

    /**
     * Shows the dialog at once, so callers get a dialog that is already visible; the content view
     * has to be inflated before show() because onCreate installs it.
     */
    public IOSDialog(@NonNull Context context) {
        super(context, R.style.SelectDialog);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_work, null);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        // Runs after setContentView because the confirm row at the end of initView is found
        // through the dialog's window rather than through mContentView.
        initView();

    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnCancleClickListener {
        void onCancleClick();
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    private void initView() {
        title = (TextView) mContentView.findViewById(R.id.dialog_title);
        content = (TextView) mContentView.findViewById(R.id.dialog_content);
        cancel = (TextView) mContentView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) mContentView.findViewById(R.id.dialog_confirm);
        mClose = (ImageView) mContentView.findViewById(R.id.close_dialog);
        mBgVersion = (RelativeLayout) mContentView.findViewById(R.id.bg_version);
        mBottonCancle = (RelativeLayout) mContentView.findViewById(R.id.botton_cancle);
        mDeviding = mContentView.findViewById(R.id.deviding);
        versionNum = mContentView.findViewById(R.id.version_num);
        mTip = mContentView.findViewById(R.id.version_tip);
        mFingerIcon = mContentView.findViewById(R.id.finger_img);
        mConfirmRl = findViewById(R.id.dialog_confirm_rl);

        cancel.setOnClickListener(v -> {
            // The dialog closes whether or not a listener is set, and the callback runs only after
            // dismiss.
            dismiss();
            if (null != mOnCancleClickListener) {
                mOnCancleClickListener.onCancleClick();
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (null != mOnConfirmClickListener) {
                mOnConfirmClickListener.onConfirmClick();
            }
        });

        mClose.setOnClickListener(v -> {
            dismiss();
            if (null != mOnCloseClickListener) {
                mOnCloseClickListener.onCloseClick();
            }

        });
    }

    /**
     * Sets visibility as well as text, so a title hidden earlier shows again; returns this so
     * calls can be chained.
     */
    public IOSDialog setIOStitle(int strId) {
        title.setVisibility(View.VISIBLE);
        title.setText(strId);
        return this;
    }

    public IOSDialog setIOSContent(int strId) {
        content.setVisibility(View.VISIBLE);
        content.setText(strId);
        return this;
    }


    public IOSDialog setIOSContent(String ss) {
        content.setVisibility(View.VISIBLE);
        content.setText(ss);
        return this;
    }


    /**
     * Configures a version notice that ignores back presses and outside taps, removes the cancel
     * row and divider, shows the version number and tip, and left-aligns title and content. strId
     * labels confirm and log becomes the body; hideClose true removes the close icon, leaving
     * confirm as the only button.
     */
    public IOSDialog showVersionDialog(int strId, String version, String log, int titleId, boolean hideClose) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        confirm.setText(strId);
        confirm.setVisibility(View.VISIBLE);
        mBottonCancle.setVisibility(View.GONE);
        mDeviding.setVisibility(View.GONE);
        mBgVersion.setVisibility(View.VISIBLE);
        versionNum.setText(version);
        mTip.setVisibility(View.VISIBLE);
        setIOStitle(titleId);
        title.setGravity(Gravity.LEFT);
        setIOSContent(log);
        content.setGravity(Gravity.LEFT);
        if (hideClose) {
            mClose.setVisibility(View.GONE);
        } else {
            mClose.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Configures a fingerprint prompt that cannot be cancelled, showing the finger icon and
     * titleId. With showConfirm true both buttons appear with the divider between them and text
     * labels confirm; with false only cancel remains. Content visibility is not touched here.
     */
    public IOSDialog showFingerDialog(int text, int titleId, boolean showConfirm) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mFingerIcon.setVisibility(View.VISIBLE);
        setIOStitle(titleId);

        if (showConfirm) {
            cancel.setVisibility(View.VISIBLE);
            mConfirmRl.setVisibility(View.VISIBLE);
            confirm.setText(text);
            mDeviding.setVisibility(View.VISIBLE);
        } else {
            mDeviding.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            mConfirmRl.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Unlike the setters this returns nothing, so it cannot take part in a chain.
     */
    public void hideContent() {
        content.setVisibility(View.GONE);
    }


    /**
     * Replaces any earlier listener; with null the button only dismisses.
     */
    public IOSDialog setOnConfirmClickListener(OnConfirmClickListener l) {
        mOnConfirmClickListener = l;
        return this;

    }

    public IOSDialog setOnCancleClickListener(OnCancleClickListener l) {
        mOnCancleClickListener = l;

        return this;

    }

    public IOSDialog setOnCloseClickListener(OnCloseClickListener l) {
        mOnCloseClickListener = l;
        return this;

    }

}
