package com.jallaza.oaapp.call.service;

/**
 * Where a call stands: end (no call), ringing (an invitation rings here), dialing, waiting (in the room,
 * the other side not yet), inCall.
 */
public enum CallState {
    end, ringing, dialing, waiting, inCall
}
