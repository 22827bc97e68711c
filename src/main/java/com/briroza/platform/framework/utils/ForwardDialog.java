/*
 * A confirmation dialog built by its nested Builder, which collects a title, an image, content
 * text and an optional input field, then inflates dialog_forward and wires it up in create. The
 * setters ignore empty or zero values, so a field keeps its earlier value or its default instead
 * of being cleared. Every setter returns the builder for chaining. Cancel dismisses the dialog and
 * calls the cancel listener, and confirm passes the trimmed input text to the confirm listener.
 * When the input row is shown and blank, confirm only records the click. Each click is reported to
 * the Sensors Data tracking helper.
 */
package com.briroza.platform.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ForwardDialog extends Dialog {

    public ForwardDialog(Context context) {
        super(context);
    }

    /**
     * create uses this constructor with the SelectDialog style.
     */
    public ForwardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;

        private OnCancelListener mCancelListener;
        private OnConfirmListener mConfirmListener;

        private String mTitle;
        private String mImageUrl;
        /**
         * Zero means unset, and create then falls back to default_group.
         */
        private int mImageResId;
        /**
         * Empty by default, so setAvatar gets a non-null time even when setUpdateTime is never
         * called.
         */
        private String mUpdateTime = "";
        private String mContent;
        private String mEditHint;
        /**
         * Controls both whether the input row is visible and whether confirm requires non-empty
         * text.
         */
        private boolean mIsShowEdit;


        public Builder(Context context) {
            this.mContext = context;
        }

        public ForwardDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ForwardDialog dialog = new ForwardDialog(mContext, R.style.SelectDialog);
            View layout = inflater.inflate(R.layout.dialog_forward, null);
            TextView title = layout.findViewById(R.id.dialog_title);
            ImageView img = layout.findViewById(R.id.dialog_img);
            TextView content = layout.findViewById(R.id.dialog_content);
            EditText edit = layout.findViewById(R.id.dialog_edit);
            TextView cancel = layout.findViewById(R.id.dialog_cancel);
            // The lambdas read the builder's listener fields at click time, not when create runs.
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancelClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            TextView confirm = layout.findViewById(R.id.dialog_confirm);
            confirm.setOnClickListener(v -> {
                // The text is read even when the input row is hidden, so confirm then passes
                // whatever the field holds, trimmed, usually the empty string.
                String s = edit.getText().toString().trim();
                // With the input shown and blank, for example text of only spaces that trims to
                // "", the dialog stays open and no listener is called. The click is still tracked.
                if (mIsShowEdit && TextUtils.isEmpty(s)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dialog.dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirmClick(s);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            if (mTitle != null) {
                title.setText(mTitle);
            }

            // The resource image, or default_group, is set first. A URL, if given, then goes to
            // MFImageHelper.setAvatar with default_icon and the update time. Because that call
            // comes later, any image it sets replaces the resource.
            if (mImageResId != 0) {
                img.setImageResource(mImageResId);
            } else {
                img.setImageResource(R.drawable.default_group);
            }
            if (mImageUrl != null) {
                MFImageHelper.setAvatar(mImageUrl, img, R.drawable.default_icon, mUpdateTime);
            }

            if (mContent != null) {
                content.setText(mContent);
            }

            // The whole dialog_input row is toggled, not only the EditText.
            if (mIsShowEdit) {
                layout.findViewById(R.id.dialog_input).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.dialog_input).setVisibility(View.GONE);
            }

            if (mEditHint != null) {
                edit.setHint(mEditHint);
            }

            // setContentView runs last and replaces the window's content views, so the layout ends
            // up attached once, with the layout params that setContentView applies.
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Null listeners are ignored, so clearListener is the only way to remove a listener once
         * it is set.
         */
        public Builder setOnCancelListener(OnCancelListener listener) {
            if (listener != null) {
                mCancelListener = listener;
            }
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            if (listener != null) {
                mConfirmListener = listener;
            }
            return this;
        }

        /**
         * An empty title is ignored, and create then keeps the title text from the layout.
         */
        public Builder setTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            }
            return this;
        }

        public Builder setImage(String imgUrl) {
            if (!TextUtils.isEmpty(imgUrl)) {
                mImageUrl = imgUrl;
            }
            return this;
        }

        /**
         * The time is passed only to MFImageHelper.setAvatar, together with the image URL.
         */
        public Builder setUpdateTime(String updateTime) {
            if (!TextUtils.isEmpty(updateTime)) {
                mUpdateTime = updateTime;
            }
            return this;
        }

        public Builder setImage(int imgResId) {
            if (imgResId != 0) {
                mImageResId = imgResId;
            }
            return this;
        }

        public Builder setContent(String contentStr) {
            if (!TextUtils.isEmpty(contentStr)) {
                mContent = contentStr;
            }
            return this;
        }

        /**
         * Only true is stored, so calling setShowEdit(false) after setShowEdit(true) leaves the
         * input shown.
         */
        public Builder setShowEdit(boolean showEdit) {
            if (showEdit) {
                mIsShowEdit = showEdit;
            }
            return this;
        }

        public Builder setEditHint(String editHint) {
            if (!TextUtils.isEmpty(editHint)) {
                mEditHint = editHint;
            }
            return this;
        }

        /**
         * Because the click lambdas read these fields when a button is clicked, clearing them also
         * affects dialogs this builder already created. Their buttons then only dismiss.
         */
        public void clearListener() {
            mCancelListener = null;
            mConfirmListener = null;
        }

    }


    public interface OnCancelListener {
        void onCancelClick();
    }

    public interface OnConfirmListener {
        void onConfirmClick(String content);
    }

}
