package com.cmic.sso.sdk.d;

import android.text.TextUtils;

import com.mobile.auth.l.o;

import java.util.HashMap;

public class a_2 {
    private static a_3<String, String> a = new a_3<>();

    // Increments the counter stored under the key and records the time of the call
    public static void a(String key) {
        try {
            String count = a.get(key);
            // A missing or empty count counts as 0, so the first call stores "1". Text that is not
            // a number throws, is printed, and leaves both entries unchanged.
            String v = TextUtils.isEmpty(count) ? "0" : count;
            int i = Integer.parseInt(v);
            a.put(key, String.valueOf(++i));
            // The time goes under the key with "Time" added, so "login" also writes "loginTime".
            a.put(key + "Time", o.a());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void a(String key, String value) {
        a.put(key, value);
    }

    public static class a_3<K, V> extends HashMap<K, V> {
        private a_3() {
        }
    }
}
