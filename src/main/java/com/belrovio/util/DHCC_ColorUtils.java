package com.belrovio.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours from config strings.
 */
public class DHCC_ColorUtils {

    /** "#RRGGBB" or "#AARRGGBB", the "#" optional; an empty or bad value is transparent. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            // For example, "ff0000" becomes "#ff0000". A colour name such as "red" becomes "#red",
            // fails, and gives transparent.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The colour with its alpha set to alpha (0..1). */
    public static int changeAlpha(int color, float alpha) {
        // Alpha is clamped to 0..1. For example, 0.5 gives round(127.5) = 128, which is 0x80.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
