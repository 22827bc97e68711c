package com.briroza.platform.framework.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Map to JSON text.
 */
public class Obj2JsonUtils {

    private Obj2JsonUtils() {
    }

    /** One JSON object with the map's entries; null values are left out. */
    public static String map2json(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
