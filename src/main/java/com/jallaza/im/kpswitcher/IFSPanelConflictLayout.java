/*
 * Contract for a layout that records keyboard status from the given Window.
 */
package com.jallaza.im.kpswitcher;

import android.view.Window;

public interface IFSPanelConflictLayout {

    void recordKeyboardStatus(final Window window);
}
