/*
 * Logs through one shared instance under the tag FlyLog: debug messages, and warnings carrying a
 * throwable's stack trace.
 */
package cn.peldevo.tools;

import android.util.Log;

public class FlyLog {
    private static final FlyLog INSTANCE = new FlyLog();

    public static FlyLog getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        Log.d("FlyLog", msg);
    }

    public void w(Throwable t) {
        Log.w("FlyLog", t);
    }
}
