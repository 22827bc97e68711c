// Stand-in for the TuSDK logger (org.lasque.tusdk.core.utils.TLog), which no registry serves:
// only the members the app calls, written to android.util.Log.
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
