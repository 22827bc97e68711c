/*
 * Contract for a panel layout that handles show and hide, reports keyboard and panel visibility,
 * and can ignore the recommended height.
 */
package com.jallaza.im.kpswitcher;

public interface IPanelConflictLayout {

    void handleShow();

    void handleHide();

    boolean isKeyboardShowing();

    boolean isVisible();

    void setIgnoreRecommendHeight(boolean ignore);

}
