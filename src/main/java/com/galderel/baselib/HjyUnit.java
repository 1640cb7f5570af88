package com.galderel.baselib;

import android.content.Context;

/**
 * Keeps the application context for the base library.
 */
public class HjyUnit {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context, so an Activity passed in is not held.
        appContext = context.getApplicationContext();
    }
}
