/* Stand-in for the push SDK's com.mob.pushsdk.utils.CollectionUtils (not available here). */
package com.mob.pushsdk.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
