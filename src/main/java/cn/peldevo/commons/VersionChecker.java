package cn.peldevo.commons;

import android.Manifest;
import android.os.Build;

import cn.peldevo.tools.utils.DH;

/** What this OS version lets the app reach: each access needs the permission the version asks for. */
public class VersionChecker {
    /** Other apps' packages: from Android 11 only with QUERY_ALL_PACKAGES. */
    public static boolean isPackageAccessAllowed() {
        // Below Android 11 the permission is never checked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || DH.SyncMtd.checkPermission(Manifest.permission.QUERY_ALL_PACKAGES);
    }

    /** Location updates: from Android 6 only with fine location granted. */
    public static boolean isLocationUpdateAllowed() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || DH.SyncMtd.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The location service's state: from Android 6 only with a location permission granted. */
    public static boolean isServiceAccessAllowed() {
        // Coarse location is enough here, while location updates need fine.
        return isLocationUpdateAllowed() || DH.SyncMtd.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
