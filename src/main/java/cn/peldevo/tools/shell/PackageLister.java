package cn.peldevo.tools.shell;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.peldevo.tools.FlyLog;

/** Finds a package among the installed packages the package service lists; null when it is not there. */
public class PackageLister {
    /**
     * Scans every listed package in turn and returns the matching PackageInfo. No match, or any
     * failure (which is logged), gives null.
     */
    public static Object callService(Context context, String packageName, int flags) {
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(flags)) {
                if (packageName.equals(info.packageName)) {
                    return info;
                }
            }
        } catch (Throwable t) {
            FlyLog.getInstance().w(t);
        }
        return null;
    }
}
