/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using the class's fixed key and a
 * fixed 16-byte IV, and returns unwrapped Base64; decrypt reverses that with the same key and IV.
 * decryptDefault only Base64-decodes its input. In decrypt and decryptDefault every failure is
 * logged through XLog and turned into null, while encrypt lets cipher errors propagate to the
 * caller.
 */
package com.briroza.platform.common.utils;

import android.util.Base64;

import com.briroza.platform.framework.utils.XLog;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String TAG = AESUtil.class.getSimpleName();
    // 密匙
    private static final String sKey = "AES_KEY_16_CHARS";

    /**
     * 加密
     */
    public static String encrypt(String cleartext) throws Exception {
        // AES accepts 16-, 24- or 32-byte keys; this check allows only 16 characters, which gives
        // AES-128 when each character encodes to one byte.
        if (sKey.length() != 16) {
            XLog.e(TAG, "Key长度不是16位");
            return null;
        }
        // encrypt takes the key bytes in the default charset and decrypt takes them in ASCII; for
        // an all-ASCII key both give the same 16 bytes, which a round trip needs.
        byte[] rawKey = sKey.getBytes(Charset.defaultCharset());
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC can only be reversed with the same IV, so decrypt builds these same 16 bytes.
        IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes(Charset.defaultCharset()));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // PKCS5 pads up to the next 16-byte block, so 3 input bytes give 16 cipher bytes, which
        // Base64 turns into 24 characters with no line breaks.
        byte[] encrypted = cipher.doFinal(cleartext.getBytes(Charset.defaultCharset()));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public static String decrypt(String encrypted) {
        try {
            if (sKey.length() != 16) {
                XLog.e(TAG, "Key长度不是16位");
                return null;
            }
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes(Charset.defaultCharset()));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // Input that is not valid Base64 throws here; the outer catch logs it and returns
            // null.
            byte[] encrypted1 = Base64.decode(encrypted, Base64.NO_WRAP);
            try {
                // doFinal throws when the padding does not check out after decryption; that case
                // is logged and returns null.
                byte[] original = cipher.doFinal(encrypted1);
                return new String(original, Charset.defaultCharset());
            } catch (Exception e) {
                XLog.e(TAG, e);
                return null;
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Applies no cipher: the Base64-decoded bytes are read directly as text in the default
     * charset, and bad Base64 gives null.
     */
    public static String decryptDefault(String encrypted) {
        try {
            byte[] encrypted1 = Base64.decode(encrypted, Base64.NO_WRAP);
            try {
                return new String(encrypted1, Charset.defaultCharset());
            } catch (Exception e) {
                XLog.e(TAG, e);
                return null;
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Encrypts a sample string, decrypts the result and logs both strings, so a matching second
     * log line shows that the key and IV agree.
     */
    public static void main(String[] args) throws Exception {
        String name = "223";
        // 加密
        String enString = AESUtil.encrypt(name);
        XLog.d(TAG, enString);
        // 解密
        String DeString = AESUtil.decrypt(enString);
        XLog.d(TAG, DeString);
    }

}
