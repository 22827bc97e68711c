/*
 * Callbacks that apply or cancel a selection state.
 */
package com.briroza.platform.calendar.calendar.interf;

public interface OnAdapterSelectListener {

    void updateSelectState();

    void cancelSelectState();
}
