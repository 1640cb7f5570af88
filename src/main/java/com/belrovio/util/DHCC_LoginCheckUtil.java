package com.belrovio.util;

import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_UserManager;

/** Runs an action for a signed-in user; anyone else goes to the login page. */
public class DHCC_LoginCheckUtil {

    public interface LoginStateListener {
        void onLogin();
    }

    /**
     * The listener runs at once, on the caller's thread, only when signed in. Signing in
     * afterwards does not run it.
     */
    public static void needLogin(LoginStateListener listener) {
        if (DHCC_UserManager.getInstance().isLogin()) {
            listener.onLogin();
        } else {
            DHCC_CbPageManager.openLoginPage();
        }
    }
}
