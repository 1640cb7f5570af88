package com.taobao.avplayer.device;

import java.util.Locale;

/**
 * Writes a play count the way the cover shows it: as is below 10000, then in 万 (10^4) and 亿
 * (10^8) with one decimal, e.g. 12345 gives 1.2万.
 */
public class PlayCountFormatter {
    public static StringBuilder format(long count) {
        StringBuilder sb = new StringBuilder();
        if (count < 10000L) {
            return sb.append(count);
        }
        boolean yi = count >= 100000000L;
        // Truncates rather than rounds. 12999 gives floor(12.999) / 10 = 1.2, and 99999999 gives
        // 9999.9万, not 1亿.
        double value = Math.floor(count / (yi ? 10000000d : 1000d)) / 10d;
        String text = String.format(Locale.US, "%.1f", value);
        // A trailing .0 is dropped. 20000 gives 20 / 10 = 2.0, shown as 2万.
        return sb.append(text.endsWith(".0") ? text.substring(0, text.length() - 2) : text).append(yi ? "亿" : "万");
    }
}
