package com.jallaza.base;

/**
 * View side of the MVP screens. Every screen can show an error message its presenter reports.
 */
public interface BaseView {

    void showError(String msg);
}
