/*
 * Maps a file name to a MIME type through a fixed extension table filled once in a static block.
 * getMimeTypeByExtension looks up the text after the last dot, in lower case, and falls back to
 * the octet-stream type. isDefaultMimeType tests a type against that fallback.
 */
package com.jallaza.email.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of attachments guessed from their file name.
 */
public class MimeUtil {
    public static final String DEFAULT_ATTACHMENT_MIME_TYPE = "application/octet-stream";

    private static final Map<String, String> MIME_TYPE_BY_EXTENSION = new HashMap<>();

    static {
        // Each row is an extension followed by its type. Extensions are written in lower case
        // because lookups lower-case the name's extension first.
        String[][] table = {
                {"txt", "text/plain"}, {"htm", "text/html"}, {"html", "text/html"}, {"csv", "text/csv"},
                {"xml", "text/xml"}, {"ics", "text/calendar"}, {"vcf", "text/x-vcard"},
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"pdf", "application/pdf"}, {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"apk", "application/vnd.android.package-archive"}, {"eml", "message/rfc822"},
                {"mp3", "audio/mpeg"}, {"amr", "audio/amr"}, {"wav", "audio/x-wav"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"avi", "video/x-msvideo"},
        };
        for (String[] row : table) {
            MIME_TYPE_BY_EXTENSION.put(row[0], row[1]);
        }
    }

    /**
     * The type for the name's extension, or application/octet-stream when it has none or an
     * unknown one.
     */
    public static String getMimeTypeByExtension(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            int dot = filename.lastIndexOf('.');
            // Rejects names with no dot or with a dot at the end. For "report." the dot is at 6
            // and the length is 7, and 6 < 6 fails, so it gets the default; "a.PDF" gives "pdf"
            // and application/pdf.
            if (dot >= 0 && dot < filename.length() - 1) {
                String type = MIME_TYPE_BY_EXTENSION.get(filename.substring(dot + 1).toLowerCase(Locale.US));
                if (type != null) {
                    return type;
                }
            }
        }
        return DEFAULT_ATTACHMENT_MIME_TYPE;
    }

    public static boolean isDefaultMimeType(String mimeType) {
        // equalsIgnoreCase returns false for null, so a null type does not count as the default.
        return DEFAULT_ATTACHMENT_MIME_TYPE.equalsIgnoreCase(mimeType);
    }
}
