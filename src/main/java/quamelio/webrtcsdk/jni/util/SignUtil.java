package quamelio.webrtcsdk.jni.util;

import java.util.Map;
import java.util.SortedMap;

/**
 * Signs request parameters for the platform API: "k1=v1&k2=v2&...&key=SECRET" in key order (the caller
 * passes a TreeMap), MD5 in upper-case hex. Parameters with empty values are left out.
 */
public class SignUtil {

    public static String createSign(SortedMap<Object, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value != null && !"".equals(value.toString())) {
                sb.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        sb.append("key=").append(key);
        return MD5Util.MD5Encode(sb.toString(), "UTF-8").toUpperCase();
    }
}
