/*
 * Builds a PopupWindow whose content comes from a layout id or a ready view, and dims the host
 * activity while it shows. Builder collects the settings, and create() turns them into the content
 * view and the window, then hands the content to ViewInterface. The overridden showAsDropDown and
 * showAtLocation lower the activity window's alpha before showing, and showUp reaches them through
 * showAtLocation. The dismiss listener set in the constructor puts the alpha back to 1, and the
 * setOnDismissListener override keeps that restore. Dimming happens only when the builder's
 * context is an Activity and the level is below 1.
 */
package com.briroza.platform.framework.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made by its Builder: content from a layout or a view, size, outside touch,
 * animation and a background dim of the activity while it shows.
 */
public class CommonPopupWindow extends PopupWindow {
    /**
     * Used only to reach the activity window for dimming; a non-Activity context turns dimming
     * off.
     */
    private final Context mContext;
    /**
     * Copied once from the builder; a value of 1 or more makes every setWindowAlpha call a no-op.
     */
    private final float mBackGroundLevel;

    private CommonPopupWindow(Builder builder, View contentView) {
        super(contentView, builder.width, builder.height);
        this.mContext = builder.context;
        this.mBackGroundLevel = builder.backGroundLevel;
        // A fully transparent drawable, so the popup still has a background while only the content
        // is drawn; outside-touch dismissal on older platform versions depends on one being set.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(builder.outsideTouchable);
        // 0 is the builder's default and keeps the platform's own popup animation.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
        // Goes to super directly, so the restore is in place even if the caller never sets a
        // listener.
        super.setOnDismissListener(() -> setWindowAlpha(1.0f));
    }

    /** The listener runs after the background dim is taken away. */
    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Wraps the caller's listener so the alpha restore still happens; passing null leaves only
        // the restore.
        super.setOnDismissListener(() -> {
            setWindowAlpha(1.0f);
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Dims before the window appears, so the popup is not shown over an undimmed activity.
        setWindowAlpha(mBackGroundLevel);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(mBackGroundLevel);
        super.showAtLocation(parent, gravity, x, y);
    }

    /** Shows above the anchor, its left edge moved by x and lifted by y more pixels. */
    public void showUp(View anchor, int x, int y) {
        View content = getContentView();
        // Measures with an unspecified spec, which gives the content's natural height before it is
        // laid out. For example, with the anchor top at 800, a content height of 300 and y of 10,
        // the popup top lands at 800 - 300 - 10 = 490.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + x,
                location[1] - content.getMeasuredHeight() - y);
    }

    /** Closes the popup when the activity is still alive. */
    public void dismiss(Activity activity) {
        // Skips dismissing while the activity is finishing, and when the popup is not showing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        if (!(mContext instanceof Activity) || mBackGroundLevel >= 1.0f) {
            return;
        }
        // Changes to the attributes take effect only when setAttributes writes them back at the
        // end. For example, a level of 0.5 sets alpha 0.5 and adds FLAG_DIM_BEHIND, and the later
        // restore sets 1 and clears the flag.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha < 1.0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /** Lets the caller find and wire the content's views once it is inflated. */
    public interface ViewInterface {
        /**
         * layoutResId is 0 when the content was given as a view.
         */
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean outsideTouchable = true;
        private float backGroundLevel = 1.0f;
        private int animationStyle;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Whichever setView call comes last wins, because each one clears the other source.
         */
        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            this.view = null;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            this.layoutResId = 0;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Alpha of the activity while the popup shows; 1 leaves it undimmed. */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflates with a null root, so the layout's root params are dropped; the size comes
            // from width and height, which default to WRAP_CONTENT.
            View content = view != null ? view : LayoutInflater.from(context).inflate(layoutResId, null);
            // The window is built first, so the listener sees content that already belongs to the
            // popup.
            CommonPopupWindow window = new CommonPopupWindow(this, content);
            if (listener != null) {
                listener.getChildView(content, layoutResId);
            }
            return window;
        }
    }
}
