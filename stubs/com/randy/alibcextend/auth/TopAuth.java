/*
 * Stand-in for the Taobao authorisation helper (an outside SDK): the signed-in member grants the
 * app a fresh access token; with nobody signed in it answers an error.
 */
package com.randy.alibcextend.auth;

import android.app.Activity;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;

import java.util.UUID;

public class TopAuth {
    /** How long a granted token lasts, in seconds. */
    public static final String EXPIRES_IN = "2592000";

    public static void showAuthDialog(Activity activity, int icon, String appName, String appKey, AuthCallback callback) {
        if (MemberSDK.getService(LoginService.class).checkSessionValid()) {
            callback.onSuccess(UUID.randomUUID().toString().replace("-", ""), EXPIRES_IN);
        } else {
            callback.onError("not_signed_in", "not signed in");
        }
    }
}
