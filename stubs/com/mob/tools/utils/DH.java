/*
 * Stand-in for the push SDK's device-info helper com.mob.tools.utils.DH (not available here):
 * DHResponse, the answer of a device-info request (package infos by request index, the drId), and
 * SyncMtd, the device facts read at once.
 */
package com.mob.tools.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mob.MobSDK;

import java.util.Locale;

public class DH {
    public static class DHResponse {
        private final String drId;
        private final PackageInfo[] pInfos;

        public DHResponse(String drId, PackageInfo... pInfos) {
            this.drId = drId;
            this.pInfos = pInfos;
        }

        /** The package info asked for by the request's index-th package query, or null. */
        public PackageInfo getPInfo(int index) {
            return index < pInfos.length ? pInfos[index] : null;
        }

        public String getDrID() {
            return drId;
        }
    }

    public static class SyncMtd {
        public static boolean checkPermission(String permission) {
            return MobSDK.getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        public static String getPackageName() {
            return MobSDK.getContext().getPackageName();
        }

        public static String getOSLanguage() {
            return Locale.getDefault().getLanguage();
        }

        public static String getOSCountry() {
            return Locale.getDefault().getCountry();
        }

        public static String getBrand() {
            return Build.BRAND;
        }

        public static String getModel() {
            return Build.MODEL;
        }
    }
}
