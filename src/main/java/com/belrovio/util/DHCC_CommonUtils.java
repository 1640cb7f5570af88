/*
 * Static helpers. They read the app's debug flag and label and the device's Build fields. dp
 * conversion is passed on to DHCC_ScreenUtils. Network state comes from ConnectivityManager's
 * active network info.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Facts about the app, the device and its network.
 */
public class DHCC_CommonUtils {

    public static boolean isAppDebuggable(Context context) {
        // FLAG_DEBUGGABLE comes from the installed app's manifest, so a debug build reports true.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int dp2px(Context context, float dp) {
        return DHCC_ScreenUtils.dp2px(context, dp);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceName() {
        // The maker name from Build, not a marketing device name.
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a missing ConnectivityManager, so both network methods report no
        // connection instead of throwing.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected type other than Wi-Fi reports "MOBILE"; an Ethernet connection, for
        // example, gives "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
