/*
 * Maps a file name to one of seven int kinds by its last extension, ignoring case; anything it
 * does not recognise is TYPE_UNKNOWN.
 */
package com.jallaza.im.ui.cloud.util;

import java.util.Locale;

/**
 * The kind of a file by its extension, as the net-disk lists and the chat's file cards draw it:
 * 0 unknown, 1 spreadsheet, 2 picture, 3 PDF, 4 slides, 5 archive, 6 text document.
 */
public class FileTypeUtil {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_EXCEL = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_PDF = 3;
    public static final int TYPE_PPT = 4;
    public static final int TYPE_RAR = 5;
    public static final int TYPE_WORD = 6;

    public static int getFileType(String fileName) {
        // Null names and names without a dot have no extension and count as unknown.
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return TYPE_UNKNOWN;
        }
        // Only the text after the last dot counts: "backup.tar.gz" gives "gz" and TYPE_RAR,
        // "Photo.JPG" gives "jpg" and TYPE_IMAGE, and "name." gives an empty extension, which
        // falls to the default. Locale.ROOT keeps the lower-casing independent of the device
        // language.
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "xls":
            case "xlsx":
            case "csv":
                return TYPE_EXCEL;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return TYPE_IMAGE;
            case "pdf":
                return TYPE_PDF;
            case "ppt":
            case "pptx":
                return TYPE_PPT;
            case "rar":
            case "zip":
            case "7z":
            case "tar":
            case "gz":
                return TYPE_RAR;
            case "doc":
            case "docx":
            case "txt":
            case "rtf":
                return TYPE_WORD;
            default:
                return TYPE_UNKNOWN;
        }
    }
}
