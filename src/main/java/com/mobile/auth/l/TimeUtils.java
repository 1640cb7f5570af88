package com.mobile.auth.l;

public class TimeUtils {
    /** The current time, in milliseconds, as text. */
    public static String currentTimeText() {
        // Epoch milliseconds as plain decimal digits, with no padding or grouping.
        return String.valueOf(System.currentTimeMillis());
    }
}
