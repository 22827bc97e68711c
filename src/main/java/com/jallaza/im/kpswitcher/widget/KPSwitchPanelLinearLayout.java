/*
 * Serves as both the height target that KeyboardUtil.attach feeds and the conflict layout that
 * KPSwitchConflictUtil drives. Keyboard heights reported while the keyboard shows become this
 * panel's layout height, so the panel opens at the keyboard's size. A keyboard that appears while
 * the panel is visible makes the panel hide itself, so the two never stay open together.
 * mKeyboardShowing only records the last report, and handleShow and handleHide only set
 * visibility.
 */
package com.jallaza.im.kpswitcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jallaza.im.kpswitcher.IPanelConflictLayout;
import com.jallaza.im.kpswitcher.IPanelHeightTarget;

/**
 * The panel below the chat input that takes the keyboard's place: it takes the keyboard's
 * height and is shown or hidden in turn with the keyboard.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout implements IPanelHeightTarget, IPanelConflictLayout {

    private boolean mKeyboardShowing;
    private boolean mIgnoreRecommendHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshHeight(int height) {
        // Zero or negative heights are skipped so a bad measurement never collapses the panel, and
        // setIgnoreRecommendHeight(true) freezes whatever height is already set.
        if (mIgnoreRecommendHeight || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Null params means the view has no parent yet. A relayout is requested only on a real
        // change: a 780 px keyboard over a panel already 780 px tall costs nothing.
        if (params != null && params.height != height) {
            params.height = height;
            requestLayout();
        }
    }

    @Override
    public void onKeyboardShowing(boolean showing) {
        mKeyboardShowing = showing;
        // KPSwitchConflictUtil keeps the two exclusive when a trigger is clicked; this keeps them
        // exclusive when the keyboard opens by any other path.
        if (showing && getVisibility() == View.VISIBLE) {
            handleHide();
        }
    }

    @Override
    public void handleShow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void handleHide() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isKeyboardShowing() {
        return mKeyboardShowing;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setIgnoreRecommendHeight(boolean ignore) {
        mIgnoreRecommendHeight = ignore;
    }
}
