package com.jallaza.oaapp.call.service;

/**
 * Times an unanswered call: a tip first, then the time-out.
 */
public interface IReminder {
    void start(OnTimeOutListener listener);

    void cancel();
}
