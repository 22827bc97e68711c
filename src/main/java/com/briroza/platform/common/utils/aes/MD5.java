/*
 * Hashes a string's UTF-8 bytes or a file's content with MD5 and formats the digest as hex. Each
 * call gets its own MessageDigest from newDigest, so calls share no state; failures give "" for
 * strings and null for files.
 */
package com.briroza.platform.common.utils.aes;

import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5 {
    private static final String TAG = "MD5";

    public static String md5(String content) {
        if (content == null) {
            return "";
        }
        MessageDigest digest = newDigest();
        return digest == null ? "" : toHex(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A file that can't be read gives null.
     */
    public static String getMd5OfFile(File file) {
        MessageDigest digest = newDigest();
        if (digest == null || file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The file is read in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            XLog.e(TAG, e);
            return null;
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            XLog.e(TAG, e);
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask maps the signed byte to 0..255 and %02x pads it, so each byte gives exactly
            // two digits: 10 gives 0a and -1 gives ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
