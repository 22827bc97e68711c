package com.jallaza.meeting2.sdk.event;

/**
 * 内容状态事件
 *
 */
public enum ShareEvent {

    // 空闲
    IDLE,

    // 正在发送内容数据
    SENDING,

    // 正在接收内容数据
    RECEIVING,

    // 内容没有应用
    NOT_APPLICABLE,

    // 无效
    INVALID

}
