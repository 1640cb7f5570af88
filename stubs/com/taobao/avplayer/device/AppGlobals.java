// Stand-in for the interactive video SDK's globals: the application, set by the host.
package com.taobao.avplayer.device;

import android.app.Application;

public class AppGlobals {
    public static Application application;
}
