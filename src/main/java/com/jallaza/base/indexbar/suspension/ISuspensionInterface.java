package com.jallaza.base.indexbar.suspension;

/**
 * A list item that belongs to a section with a pinned title drawn by SuspensionDecoration.
 */
public interface ISuspensionInterface {

    /**
     * False for items that get no section title of their own.
     */
    boolean isShowSuspension();

    /**
     * The section title; a new title is drawn wherever it changes along the list.
     */
    String getSuspensionTag();
}
