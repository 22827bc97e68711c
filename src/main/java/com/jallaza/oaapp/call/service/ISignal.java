/*
 * Joins a signalling channel by room and user id; leaves by room.
 */
package com.jallaza.oaapp.call.service;

public interface ISignal {
    void joinChannel(String room, String uid);

    void leaveChannel(String room);
}
