// Stand-in for the video SDK's density helper.
package com.taobao.media;

import android.content.Context;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
