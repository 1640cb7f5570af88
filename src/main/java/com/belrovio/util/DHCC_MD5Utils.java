/*
 * Hashes text with MD5 into lowercase hex.
 */
package com.belrovio.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DHCC_MD5Utils {

    /** 32位小写MD5 */
    public static String getMD5(String content) {
        try {
            // String.valueOf turns a null argument into the text "null", so null hashes like that
            // four-letter string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask reads the byte as unsigned, so -1 becomes "ff" instead of a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
