/*
 * Stand-in backend routes for the app's start: what Application and the splash call.
 * Helpers for the answer envelope the app's BaseResponse reads are here for every part's routes.
 */
package com.standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class CoreRoutes implements StandInServer.Routes {

    /** A success answer in the envelope BaseResponse reads. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "success");
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    /** A failure answer with the server's code and message, which the app shows. */
    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    @Override
    public void register(StandInServer server) {
    }
}
