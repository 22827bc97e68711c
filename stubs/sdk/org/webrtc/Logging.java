// Stand-in for WebRTC's org.webrtc.Logging, which no registry serves in this form: debug lines go to
// android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
