// Stand-in for the video SDK's logger: writes to the Android log.
package com.taobao.taobaoavsdk.log;

import android.util.Log;

public class AvLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
