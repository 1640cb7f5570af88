/*
 * Stand-in for the push SDK's com.mob.tools.utils.ResHelper (not available here): a value cast to
 * the default's type, the screen size, and the app's first launch time.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.mob.MobSDK;

public class ResHelper {
    /** The value as the default's type (numbers converted), or the default when null or of another type. */
    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object value, T defValue) {
        if (value instanceof Number && defValue instanceof Integer) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (value instanceof Number && defValue instanceof Long) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        if (value == null || defValue != null && !defValue.getClass().isInstance(value)) {
            return defValue;
        }
        return (T) value;
    }

    /** Width and height in pixels, as the screen is turned now. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** The time the app first launched: stored on the first call. */
    public static long getFLT() {
        SharedPreferences sp = MobSDK.getContext().getSharedPreferences("mob_tools", Context.MODE_PRIVATE);
        long flt = sp.getLong("flt", 0);
        if (flt <= 0) {
            flt = System.currentTimeMillis();
            sp.edit().putLong("flt", flt).apply();
        }
        return flt;
    }
}
