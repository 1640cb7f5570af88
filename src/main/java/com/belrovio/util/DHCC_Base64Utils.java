/*
 * Base64-encodes a string's UTF-8 bytes on one line, after passing it through
 * DHCC_StringUtils.nullToEmpty.
 */
package com.belrovio.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DHCC_Base64Utils {

    public static String encode(String content) {
        return Base64.encodeToString(DHCC_StringUtils.nullToEmpty(content).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
