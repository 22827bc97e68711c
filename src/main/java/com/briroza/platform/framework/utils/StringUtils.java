package com.briroza.platform.framework.utils;

import java.util.Collection;
import java.util.UUID;

/**
 * Emptiness checks and ids.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True for null and "". */
    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean notEmpty(String s) {
        return !empty(s);
    }

    public static boolean notEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /** A random UUID without dashes, 32 hex characters. */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
