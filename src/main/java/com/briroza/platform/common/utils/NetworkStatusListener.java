package com.briroza.platform.common.utils;

/**
 * Answer of NetworkUtil.checkNetwork: go on, or stop.
 */
public interface NetworkStatusListener {
    void goOn();

    void cancel();

    /**
     * Older screens also take a network-available notice; nothing is needed by default.
     */
    default void available() {
    }
}
