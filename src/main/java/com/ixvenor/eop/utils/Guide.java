/*
 * Builds a guide overlay: the Builder collects the activity, the target ViewParams and two flags,
 * and build hands them to a Guide. show adds a full-window FrameLayout to the decor view and calls
 * showStep. showStep draws a Mask with holes over the current targets and places each target's
 * picture and button in window coordinates. next is called from a button or from a tap on the
 * layer; it either shows the next target or removes the layer through dismiss.
 */
package com.ixvenor.eop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlight guide over an activity: dims the screen, cuts a hole (circle or rectangle) around each
 * target view and shows its guide picture below it with a button picture that goes on. With
 * oneByOne the targets are shown one after the other, else all at once.
 */
public class Guide {
    public enum State {
        CIRCLE, RECT
    }

    /**
     * One highlighted view with its guide picture and button picture.
     */
    public static class ViewParams {
        final View view;
        State state = State.RECT;
        /**
         * A picture id of 0 means none, and showStep skips that picture. A target with no button
         * can only be passed by tapping the layer when outsideTouchable is set.
         */
        int guideRes;
        int guideResButton;

        public ViewParams(View view) {
            this.view = view;
        }

        public void setState(State state) {
            this.state = state;
        }

        public void setGuideRes(int guideRes) {
            this.guideRes = guideRes;
        }

        public void setGuideResButton(int guideResButton) {
            this.guideResButton = guideResButton;
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean outsideTouchable;
        private boolean oneByOne;
        /**
         * Starts empty; guideViews replaces it with the caller's list itself, not a copy.
         */
        private List<ViewParams> params = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder outsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder guideViews(List<ViewParams> params) {
            this.params = params;
            return this;
        }

        public Builder oneByOne(boolean oneByOne) {
            this.oneByOne = oneByOne;
            return this;
        }

        public Guide build() {
            return new Guide(this);
        }
    }

    private final Builder mBuilder;
    private FrameLayout mLayer;
    private int mIndex;

    private Guide(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Adds the guide layer to the activity's window.
     */
    public void show() {
        // With no targets, nothing is added to the window and the call returns.
        if (mBuilder.params.isEmpty()) {
            return;
        }
        ViewGroup decor = (ViewGroup) mBuilder.activity.getWindow().getDecorView();
        mLayer = new FrameLayout(mBuilder.activity);
        // A clickable layer takes every touch, so views beneath get none while the guide is up.
        // Without outsideTouchable, a tap on the layer does nothing.
        mLayer.setClickable(true);
        if (mBuilder.outsideTouchable) {
            mLayer.setOnClickListener(v -> next());
        }
        decor.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndex = 0;
        showStep();
    }

    private void showStep() {
        // Clears the last step's mask and pictures before adding this step's.
        mLayer.removeAllViews();
        List<ViewParams> shown = mBuilder.oneByOne
                ? mBuilder.params.subList(mIndex, mIndex + 1) : mBuilder.params;
        mLayer.addView(new Mask(mBuilder.activity, shown));
        for (ViewParams param : shown) {
            int[] location = new int[2];
            // Positions are read now, so targets must already be laid out; before layout their
            // width, height and location are 0.
            param.view.getLocationInWindow(location);
            // Example: a target at x 40, y 200 and 50 high puts the picture's top-left at 40, 250
            // and the button's top-left at 40, 300, one target height lower.
            int top = location[1] + param.view.getHeight();
            if (param.guideRes != 0) {
                ImageView guide = new ImageView(mBuilder.activity);
                guide.setImageResource(param.guideRes);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = location[0];
                lp.topMargin = top;
                mLayer.addView(guide, lp);
            }
            if (param.guideResButton != 0) {
                ImageView button = new ImageView(mBuilder.activity);
                button.setImageResource(param.guideResButton);
                button.setOnClickListener(v -> next());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = location[0];
                lp.topMargin = top + param.view.getHeight();
                mLayer.addView(button, lp);
            }
        }
    }

    private void next() {
        mIndex++;
        // In all-at-once mode any call to next dismisses; in one-by-one mode the call that comes
        // after the last target does.
        if (mBuilder.oneByOne && mIndex < mBuilder.params.size()) {
            showStep();
        } else {
            dismiss();
        }
    }

    public void dismiss() {
        if (mLayer != null && mLayer.getParent() != null) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
    }

    /**
     * The dimmed background with a clear hole over each highlighted view.
     */
    private static class Mask extends View {
        private final List<ViewParams> mParams;
        private final Paint mClear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, List<ViewParams> params) {
            super(context);
            mParams = params;
            // A software layer lets the CLEAR paint erase the dim fill to transparent in this
            // view's own buffer, giving a see-through hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Alpha 0x99 is 153 of 255, about 60 percent black.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            int[] self = new int[2];
            getLocationInWindow(self);
            for (ViewParams param : mParams) {
                int[] location = new int[2];
                param.view.getLocationInWindow(location);
                // Target positions are in window coordinates; subtracting the mask's own window
                // position turns them into canvas coordinates.
                RectF rect = new RectF(location[0] - self[0], location[1] - self[1],
                        location[0] - self[0] + param.view.getWidth(), location[1] - self[1] + param.view.getHeight());
                if (param.state == State.CIRCLE) {
                    // The radius is half the longer side: a 100 by 40 view gets radius 50, which
                    // reaches 30 beyond its top and bottom.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, mClear);
                } else {
                    canvas.drawRect(rect, mClear);
                }
            }
        }
    }
}
