/*
 * Contract for a view that reports its height, takes a new height and hears keyboard changes.
 */
package com.jallaza.im.kpswitcher;

public interface IPanelHeightTarget {

    int getHeight();

    void refreshHeight(final int height);

    void onKeyboardShowing(final boolean showing);
}
