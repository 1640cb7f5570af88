package com.taobao.avplayer.device;

/**
 * Parses numbers read from text.
 */
public class NumberUtils {
    /** The trimmed text as a float; 0 for null, blank or non-numeric text. */
    public static float parseNumber(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            // Blank text fails to parse and ends as 0, the same as any other unparsable text.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
