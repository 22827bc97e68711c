/*
 * Failure reasons delivered with a call event through PhoneListener.onCallEvent.
 */
package quamelio.webrtcsdk.interfaces;

public enum ErrorReason {

    conference_non_existence,       // MCU会议不存在
    rejected_by_remote,             // 对方拒绝
    network_error,                  // 网络错误
    hangup_by_remote;                // 对方挂断
}
