package com.belrovio.manager;

import android.content.Context;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;

/** Taobao sign-in over the member SDK. */
public class DHCC_AlibcManager {
    /**
     * Set once by getInstance and then kept for the life of the process.
     */
    public static DHCC_AlibcManager instance;
    public final Context context;

    public DHCC_AlibcManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized DHCC_AlibcManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no Activity.
            instance = new DHCC_AlibcManager(context.getApplicationContext());
        }
        return instance;
    }

    public interface OnLoginCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Looked up from MemberSDK on every call; not cached.
     */
    public static LoginService loginService() {
        return MemberSDK.getService(LoginService.class);
    }

    /** A valid session passes at once; otherwise the SDK signs the user in. */
    public void login(OnLoginCallback callback) {
        // With a valid session, onSuccess runs at once, before login returns. Otherwise it runs
        // later from the SDK callback.
        if (loginService().checkSessionValid()) {
            callback.onSuccess();
            return;
        }
        loginService().auth(new LoginService.LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The code and message are dropped; the callback learns only that sign-in failed.
                callback.onFailure();
            }
        });
    }

    public void logout() {
        loginService().logout();
    }

    /** The app's own default authorisation asks nothing of the user: the sign-in SDK needs no setup for it. */
    public void applyDefaultAuth() {
    }
}
