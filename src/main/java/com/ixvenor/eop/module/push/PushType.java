/*
 * Holds the JSON key "type" read from push payloads and the type values it may carry; EMAIL's
 * value is "OUTLOOK".
 */
package com.ixvenor.eop.module.push;

public class PushType {
    public static final String PARAM_KEY_TYPE = "type";

    public static final String BPM = "BPM";
    public static final String SKYPE = "SKYPE";
    public static final String EMAIL = "OUTLOOK";
    public static final String CPC = "CPC";
    public static final String CALENDAR = "CALENDAR";
}
