package com.jallaza.meeting2.sdk.event;

/**
 * 呼叫事件
 *
 */
public enum CallEvent {

    // 呼出
    OUTGOING,

    // 响铃
    RINGING,

    // 呼入
    INCOMING,

    // 连接中
    ESTABLISHED,

    // 关闭
    CLOSED,

    // 失败
    FAILURE

}
