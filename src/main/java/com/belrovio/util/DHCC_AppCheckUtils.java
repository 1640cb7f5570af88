/*
 * Checks installation by asking PackageManager for the package's info; NameNotFoundException means
 * it is absent. On Android 11 and later the answer also depends on the manifest's
 * package-visibility declarations.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether another app is installed on the device. */
public class DHCC_AppCheckUtils {

    public static class PackNameValue {
        public static final String PDD = "com.xunmeng.pinduoduo";
        public static final String Vipshop = "com.achievo.vipshop";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
