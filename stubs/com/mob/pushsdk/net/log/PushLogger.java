/* Stand-in for the push SDK's com.mob.pushsdk.net.log.PushLogger (not available here): writes to the Android log. */
package com.mob.pushsdk.net.log;

import android.util.Log;

public class PushLogger {
    private static final PushLogger INSTANCE = new PushLogger();

    public static PushLogger getInstance() {
        return INSTANCE;
    }

    private static String text(Object o) {
        return o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o);
    }

    public void debug(Object o) {
        Log.d("MobPush", text(o));
    }

    public void warn(Object o) {
        Log.w("MobPush", text(o));
    }

    public void error(Object o) {
        Log.e("MobPush", text(o));
    }
}
