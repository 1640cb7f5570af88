/*
 * Caches one helper whose checker wraps an application context, or the given context when it has
 * none. getInstance replaces the helper whenever a different context arrives, and the checker asks
 * that context whether the calling process or this app holds a permission.
 */
package cn.peldevo.tools.shell;

import android.content.Context;
import android.content.pm.PackageManager;

/** Permission checks against the application of the context last given. */
public class PermissionHelper {
    private static PermissionHelper instance;
    private final Checker checker;

    private PermissionHelper(Context context) {
        checker = new Checker(context);
    }

    public static synchronized PermissionHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The contexts are compared by identity, so any other context object rebuilds the helper.
        if (instance == null || instance.checker.context != app) {
            instance = new PermissionHelper(app);
        }
        return instance;
    }

    public Checker getChecker() {
        return checker;
    }

    public static class Checker {
        private final Context context;

        Checker(Context context) {
            this.context = context;
        }

        public boolean hasPermission(String permission) {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
