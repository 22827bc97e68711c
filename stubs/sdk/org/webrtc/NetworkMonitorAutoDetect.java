// Stand-in for WebRTC's NetworkMonitorAutoDetect, which no registry serves in this form: only its
// connection types are used.
package org.webrtc;

public class NetworkMonitorAutoDetect {

    public enum ConnectionType {
        CONNECTION_UNKNOWN, CONNECTION_ETHERNET, CONNECTION_WIFI, CONNECTION_4G, CONNECTION_3G,
        CONNECTION_2G, CONNECTION_BLUETOOTH, CONNECTION_NONE
    }
}
