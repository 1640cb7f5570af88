/*
 * Stand-in for the push SDK's com.mob.pushsdk.impl.PushConfig (not available here): whether push is
 * on (it is, unless the push service was stopped) and the push open id (none until one is set).
 */
package com.mob.pushsdk.impl;

import com.mob.pushsdk.pushcache.PushCache;

public class PushConfig {
    public static String poid;

    public static boolean isPushEnabled() {
        return !PushCache.isPushServiceStopped();
    }
}
