package com.jallaza.oaapp.call.utils;

import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.VideoStateMonitor;

/**
 * Sends the group call's elapsed time to the call screens and the floating window.
 */
public class Emitter {
    public static void emitCallTimeChange(long callTime, boolean videoOpen, CallType callType) {
        CallDetail detail = new CallDetail(CallDetail.ChangeType.callTime);
        detail.setCallTime(callTime);
        detail.setCallState(CallState.inCall);
        detail.setVideoOpen(videoOpen);
        detail.setCallType(callType);
        VideoStateMonitor.getInstance().emitCallChange(detail);
    }
}
