/*
 * Stand-in for the push SDK's com.mob.pushsdk.pushcache.PushCache (not available here): the push
 * state kept in the app's preferences file "push_cache", one key per value under the value's name.
 */
package com.mob.pushsdk.pushcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

public class PushCache {
    private static SharedPreferences sp() {
        return MobSDK.getContext().getSharedPreferences("push_cache", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, null);
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean isLocationPush() {
        return sp().getBoolean("locationPush", false);
    }

    public static boolean isPushServiceStopped() {
        return sp().getBoolean("pushServiceStopped", false);
    }

    public static String getRegId() {
        return get("regId");
    }

    public static void saveRegId(String regId) {
        put("regId", regId);
    }

    public static String getChannelName() {
        return get("channelName");
    }

    public static String getChannelUser() {
        return get("channelUser");
    }

    public static String getLanguage() {
        return get("language");
    }

    public static String getScreenSize() {
        return get("screenSize");
    }

    public static void saveScreenSize(String ss) {
        put("screenSize", ss);
    }

    public static long getFirstStartTime() {
        return sp().getLong("firstStartTime", 0);
    }

    public static void setFirstStartTime(long time) {
        sp().edit().putLong("firstStartTime", time).apply();
    }

    public static String getFirstRd() {
        return get("firstRd");
    }

    public static String getDeviceToken() {
        return get("deviceToken");
    }

    public static String getLastDeviceToken() {
        return get("lastDeviceToken");
    }

    public static void saveLastDeviceToken(String token) {
        put("lastDeviceToken", token);
    }

    public static String getFcmJson() {
        return get("fcmJson");
    }

    /** The drId is kept once: only while none is stored. */
    public static boolean shouldSaveDrId() {
        return get("drId") == null;
    }

    public static void saveDrId(String drId) {
        put("drId", drId);
    }

    public static String getAdRid() {
        return get("adRid");
    }
}
