package quamelio.webrtcsdk.jni.util;

/**
 * Null-safe string checks used by the SDK's adapters and HTTP helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
