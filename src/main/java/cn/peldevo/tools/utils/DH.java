package cn.peldevo.tools.utils;

import android.content.Context;
import android.os.Build;

import cn.peldevo.tools.FlyLog;
import cn.peldevo.tools.shell.PermissionHelper;

/** Device facts and calls made at once, against the running application. */
public class DH {
    public static class SyncMtd {
        /** The running application, from the framework's current activity thread. */
        public static Context getContext() {
            try {
                // Calls a framework class by reflection. Any failure, including before the
                // application exists, gives null.
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }

        public static String getPackageName() {
            return getContext().getPackageName();
        }

        public static int getOSVersionIntForFly() {
            return Build.VERSION.SDK_INT;
        }

        /**
         * Gets or rebuilds the PermissionHelper for the current application on every call.
         */
        public static boolean checkPermission(String permission) {
            return PermissionHelper.getInstance(getContext()).getChecker().hasPermission(permission);
        }

        /** The system service of that name, or null when there is none or it cannot be had. */
        public static Object getSystemServiceSafe(String name) {
            // Catches Throwable, not only Exception, so callers get null instead of an error.
            try {
                return getContext().getSystemService(name);
            } catch (Throwable t) {
                FlyLog.getInstance().w(t);
                return null;
            }
        }

        /**
         * Unlike the NoThrow helpers, every failure reaches the caller.
         */
        public static Object invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
            return ReflectHelper.invokeInstanceMethod(receiver, methodName, args, types);
        }
    }
}
