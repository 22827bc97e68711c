package com.briroza.platform.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mail addresses and meeting links in mails.
 */
public class EmailUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * A meeting link: https://meet.corp.example/<organiser>/<meeting id>
     */
    private static final Pattern MEETING_LINK = Pattern.compile("https?://meet\\.corp\\.example/[^/\"'\\s<>]+/([^/?\"'\\s<>]+)");

    public static boolean isEmailAddress(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * The id of the first meeting link in a meeting invitation; "" for other mails or when the
     * body holds no such link.
     */
    public static String getMeetingID(String htmlBody, boolean isMeeting) {
        if (!isMeeting || TextUtils.isEmpty(htmlBody)) {
            return "";
        }
        Matcher matcher = MEETING_LINK.matcher(htmlBody);
        return matcher.find() ? matcher.group(1) : "";
    }
}
