/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.internet.MimeUtility: unfolding and RFC 2047 decoding
 * of header values (decoding through javax.mail) and reading header parameters.
 */
package com.fsck.k9.mail.internet;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class MimeUtility {

    /** Joins folded header lines and decodes encoded words; null stays null. */
    public static String unfoldAndDecode(String s) {
        if (s == null) {
            return null;
        }
        String unfolded = s.replaceAll("\r?\n", "");
        try {
            return javax.mail.internet.MimeUtility.decodeText(unfolded);
        } catch (UnsupportedEncodingException e) {
            return unfolded;
        }
    }

    /**
     * With a null name, the header's value before its parameters, e.g. "text/plain" of
     * "text/plain; charset=utf-8"; otherwise the named parameter without quotes, or null.
     */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        String[] parts = header.split(";");
        if (name == null) {
            return parts[0].trim();
        }
        String lowerName = name.toLowerCase(Locale.US);
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().toLowerCase(Locale.US).equals(lowerName)) {
                String value = part.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }
}
