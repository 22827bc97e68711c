package com.briroza.platform.common.utils.base64;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of tokens handed to web modules, as Base64 text.
 */
public class BackAES {
    /**
     * Encrypts the UTF-8 content with the 16-byte key. Type 0 uses AES/ECB, any other type AES/CBC
     * with the key as IV; both pad with PKCS5. Returns the Base64 text (no line breaks) as bytes.
     */
    public static byte[] encrypt(String content, String key, int type) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher;
        if (type == 0) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8)));
        }
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(encrypted, Base64.NO_WRAP);
    }
}
