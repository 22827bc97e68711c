package com.jallaza.oaapp.call.service;

/**
 * The role of this device in a call. The order is fixed: TempRouter's CALL_TYPE constants 0 to 4 and
 * the ordinals passed between screens rely on it.
 */
public enum CallType {
    none, singleStart, singleJoin, groupStart, groupJoin
}
