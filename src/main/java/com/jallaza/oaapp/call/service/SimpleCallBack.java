package com.jallaza.oaapp.call.service;

import io.agora.AgoraAPI;

/**
 * The signalling callback with every event ignored, so SignalManager overrides only those it logs.
 */
public class SimpleCallBack extends AgoraAPI.CallBack {
}
