package com.belrovio.util;

import android.content.Context;

import com.belrovio.manager.DHCC_UserManager;

/**
 * The app's side of the mini-programs: their files are served under uniapp/ and their requests go
 * out with the signed-in user's token.
 */
public class DHCC_UniAppUtil {
    //小程序标题的缓存key
    public static final String titleCacheKey = "uniapp_title";

    public static boolean isUniAppApi(String apiUrl) {
        // Only paths starting with "/uniapp/" count. Null is false, and a full URL with a host
        // never matches.
        return apiUrl != null && apiUrl.startsWith("/uniapp/");
    }

    public static String getToken(Context context) {
        // The token is the signed-in user's, whatever context is passed.
        return DHCC_UserManager.getInstance().getToken();
    }
}
