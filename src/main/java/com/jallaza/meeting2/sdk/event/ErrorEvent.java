package com.jallaza.meeting2.sdk.event;

/**
 * 错误事件
 *
 */
public enum ErrorEvent {

    // 会议号错误
    CONFERENCE_NON_EXISTENCE,

    // 拒绝接受
    REJECTED_BY_REMOTE,

    // 网络故障
    NETWORK_ERROR,

    // 远端终止
    HANGUP_BY_REMOTE

}
