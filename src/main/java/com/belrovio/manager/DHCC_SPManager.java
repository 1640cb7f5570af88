/*
 * Lazily builds one manager on the application context, and every read and write goes to the
 * private preferences file SP_NAME.
 */
package com.belrovio.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.DHCC_BaseApplication;

/**
 * The app's key-value settings, kept in its SharedPreferences.
 */
public class DHCC_SPManager {
    public static final String SP_NAME = "dhcc_sp";
    private static DHCC_SPManager instance;
    private final SharedPreferences sp;

    private DHCC_SPManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot make two instances. DHCC_BaseApplication.getInstance()
     * must already be set when this first runs.
     */
    public static synchronized DHCC_SPManager getInstance() {
        if (instance == null) {
            instance = new DHCC_SPManager(DHCC_BaseApplication.getInstance());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once, so getString sees the value right away, and writes to
        // disk in the background.
        sp.edit().putString(key, value).apply();
    }
}
