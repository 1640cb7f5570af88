/* Stand-in for the push SDK's com.mob.pushsdk.net.log.InfoLogger (not available here): writes to the Android log. */
package com.mob.pushsdk.net.log;

import android.util.Log;

public class InfoLogger {
    private static final InfoLogger INSTANCE = new InfoLogger();

    public static InfoLogger getInstance() {
        return INSTANCE;
    }

    public void info(String msg) {
        Log.i("MobPushInfo", msg);
    }
}
