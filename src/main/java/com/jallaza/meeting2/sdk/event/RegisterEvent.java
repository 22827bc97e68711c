package com.jallaza.meeting2.sdk.event;

/**
 * Register Event
 *
 */
public enum RegisterEvent {

    // 注册成功
    SUCCESS,

    // 注册失败
    FAILURE

}
