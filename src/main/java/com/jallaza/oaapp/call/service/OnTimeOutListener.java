/*
 * Reminder callbacks: onTip comes first, then onTimeOut when time runs out.
 */
package com.jallaza.oaapp.call.service;

public interface OnTimeOutListener {
    void onTip();

    void onTimeOut();
}
