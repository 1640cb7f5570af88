// Stand-in for the video SDK's system helper: the height the navigation bar takes.
package com.taobao.media;

import android.app.Activity;
import android.view.WindowInsets;

public class MediaSystemUtils {
    public static int getNavigationBarHeight(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? 0 : insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
    }
}
