/*
 * Stand-in for the push SDK's entry class com.mob.MobSDK (not available here): only getContext,
 * which hands back the running application.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    /** The application this process runs, looked up from the framework's current activity thread. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
