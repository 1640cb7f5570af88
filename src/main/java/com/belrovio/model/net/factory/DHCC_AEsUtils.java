/*
 * AES in CBC mode with PKCS5 padding. encrypt turns UTF-8 text into Base64 on one line, and
 * decrypt reverses it. The key and IV are used as their raw UTF-8 bytes, so the key must be 16, 24
 * or 32 bytes and the IV 16. Any other length throws, and the method returns "". Empty content
 * still encrypts to one 16-byte block (24 Base64 characters), so "" from encrypt always means
 * failure.
 */
package com.belrovio.model.net.factory;

import android.util.Base64;

import com.belrovio.util.DHCC_MD5Utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text, and the request signature.
 */
public class DHCC_AEsUtils {

    public static String encrypt(String content, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return the plain text, or "" when the text cannot be decrypted with this key
     */
    public static String decrypt(String content, String key, String iv) {
        try {
            // Base64.DEFAULT also accepts input with line breaks. A wrong key usually fails the
            // padding check and returns "", but a genuinely empty plaintext also returns "".
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 请求签名：参数串的MD5 */
    public static String getSign(String content) {
        return DHCC_MD5Utils.getMD5(content);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        // A new Cipher is built per call, because a Cipher instance holds state and is not meant
        // to be shared across threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
