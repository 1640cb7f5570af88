package com.belrovio.config;

/**
 * Shared flags, and a user agent: the system http.agent value plus platform and app version.
 */
public class DHCC_CommonConstants {

    //淘宝授权前是否先应用默认授权
    public static boolean useAlibcDefaultAuth = false;
    //是否已显示过淘宝备案授权弹窗
    public static boolean beiAnDialogShown = false;

    public static String getUserAgent() {
        return System.getProperty("http.agent") + ";android;v4.2.15.20260203";
    }
}
