package com.jallaza.im.kpswitcher.util;

import android.view.View;

import com.jallaza.im.kpswitcher.IPanelConflictLayout;

/**
 * Switches between the soft keyboard and the panel layout below the input (emoji, more...):
 * each trigger view toggles its sub panel; only one of keyboard and panel shows at a time.
 */
public class KPSwitchConflictUtil {

    /** Told when a trigger was clicked: the trigger view and whether a panel is now shown. */
    public interface SwitchClickListener {
        void onClickSwitch(View v, boolean switchToPanel);
    }

    /** A sub panel inside the panel layout and the view that opens it. */
    public static class SubPanelAndTrigger {
        final View subPanelView;
        final View triggerView;

        public SubPanelAndTrigger(View subPanelView, View triggerView) {
            this.subPanelView = subPanelView;
            this.triggerView = triggerView;
        }
    }

    /**
     * Wires the triggers: a click on a trigger whose sub panel is showing goes back to the keyboard,
     * otherwise it shows that sub panel (hiding the others and the keyboard).
     */
    public static void attach(final View panelLayout, final View focusView,
                              final SwitchClickListener switchClickListener,
                              final SubPanelAndTrigger... subPanelAndTriggers) {
        for (SubPanelAndTrigger item : subPanelAndTriggers) {
            final View subPanel = item.subPanelView;
            item.triggerView.setOnClickListener(v -> {
                boolean switchToPanel;
                if (panelLayout.getVisibility() == View.VISIBLE && subPanel.getVisibility() == View.VISIBLE) {
                    showKeyboard(panelLayout, focusView);
                    switchToPanel = false;
                } else {
                    for (SubPanelAndTrigger other : subPanelAndTriggers) {
                        other.subPanelView.setVisibility(other.subPanelView == subPanel ? View.VISIBLE : View.GONE);
                    }
                    showPanel(panelLayout);
                    switchToPanel = true;
                }
                if (switchClickListener != null) {
                    switchClickListener.onClickSwitch(v, switchToPanel);
                }
            });
        }
    }

    /** Shows the panel layout and hides the keyboard. */
    public static void showPanel(final View panelLayout) {
        KeyboardUtil.hideKeyboard(panelLayout);
        if (panelLayout instanceof IPanelConflictLayout) {
            ((IPanelConflictLayout) panelLayout).handleShow();
        } else {
            panelLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the keyboard for the focus view; the panel layout is hidden. */
    public static void showKeyboard(final View panelLayout, final View focusView) {
        if (panelLayout instanceof IPanelConflictLayout) {
            ((IPanelConflictLayout) panelLayout).handleHide();
        } else {
            panelLayout.setVisibility(View.GONE);
        }
        KeyboardUtil.showKeyboard(focusView);
    }

    /** Hides both the panel layout and the keyboard. */
    public static void hidePanelAndKeyboard(final View panelLayout) {
        KeyboardUtil.hideKeyboard(panelLayout);
        if (panelLayout instanceof IPanelConflictLayout) {
            ((IPanelConflictLayout) panelLayout).handleHide();
        } else {
            panelLayout.setVisibility(View.GONE);
        }
    }
}
