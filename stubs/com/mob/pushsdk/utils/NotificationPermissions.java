/*
 * Stand-in for the push SDK's com.mob.pushsdk.utils.NotificationPermissions (not available here):
 * whether the app may show notifications, as the notification service says (always before Android 7).
 */
package com.mob.pushsdk.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.mob.MobSDK;

public class NotificationPermissions {
    private static final NotificationPermissions INSTANCE = new NotificationPermissions();

    public static NotificationPermissions getInstance() {
        return INSTANCE;
    }

    /** The service answers for the calling app only, which is the app the info describes here. */
    public boolean isNotificationEnabled(ApplicationInfo appInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        NotificationManager nm = (NotificationManager) MobSDK.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        return nm.areNotificationsEnabled();
    }
}
