package com.mobile.auth.l;

public class o {
    /** The current time, in milliseconds, as text. */
    public static String a() {
        return String.valueOf(System.currentTimeMillis());
    }
}
