package com.galderel.baselib;

import android.util.Log;

/**
 * The app's log: messages go to logcat under one tag while debug is on.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    /**
     * Logging is on until setDebug(false) is called.
     */
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            // String.valueOf turns a null msg into "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
