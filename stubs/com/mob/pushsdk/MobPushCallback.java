/* Stand-in for the push SDK's com.mob.pushsdk.MobPushCallback (not available here): a result callback. */
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T result);
}
