/*
 * Keeps string counters in one static map. count adds one to the number stored under a key and
 * records the time under key+"Time", so two calls to count("x") leave "2" under "x". put
 * overwrites any key directly.
 */
package com.cmic.sso.sdk.d;

import android.text.TextUtils;

import com.mobile.auth.l.TimeUtils;

import java.util.HashMap;

public class CallCounter {
    private static CountMap<String, String> counts = new CountMap<>();

    // Increments the counter stored under the key and records the time of the call
    public static void count(String key) {
        try {
            String count = counts.get(key);
            String v = TextUtils.isEmpty(count) ? "0" : count;
            // A non-numeric stored value throws here; the catch prints it and leaves both entries
            // unchanged.
            int i = Integer.parseInt(v);
            counts.put(key, String.valueOf(++i));
            counts.put(key + "Time", TimeUtils.currentTimeText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void put(String key, String value) {
        counts.put(key, value);
    }

    /**
     * The private constructor is still reachable from CallCounter, so only this class's code
     * creates the map.
     */
    public static class CountMap<K, V> extends HashMap<K, V> {
        private CountMap() {
        }
    }
}
