/*
 * Stand-in for the Taobao member SDK's entry point (sign-in, an outside SDK): hands out its one
 * service, the LoginService.
 */
package com.ali.auth.third.core;

import com.ali.auth.third.login.LoginService;

public class MemberSDK {
    private static final LoginService LOGIN = new LoginService();

    public static <T> T getService(Class<T> type) {
        return type == LoginService.class ? type.cast(LOGIN) : null;
    }
}
