/* Stand-in for the push SDK's com.mob.pushsdk.utils.ObjectUtils (not available here). */
package com.mob.pushsdk.utils;

public class ObjectUtils {
    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
