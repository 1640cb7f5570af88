// Stand-in for the video SDK's screen helper: the top inset a display cutout takes.
package com.taobao.media;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class ScreenUtils {
    public static int getDisplaySafeTop(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
