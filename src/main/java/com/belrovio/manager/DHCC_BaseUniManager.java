package com.belrovio.manager;

/**
 * Base of the mini-program manager: the listener types it hands to the app.
 */
public abstract class DHCC_BaseUniManager {

    /** The app's turn in a menu action, e.g. signing in before sharing. */
    public interface OnUniAppListener {
        /**
         * Receives the listener to call once sign-in succeeds.
         */
        void onNext(OnLoginListener onLoginListener);
    }

    public interface OnLoginListener {
        void onLoginSuccess();
    }

    /** Events a running mini-program sends to the app. */
    public interface UniReciveListener {
        void onLoginEvent();

        void onShareMiniAppEvent(Object data);

        void onSharePicEvent(Object data);
    }
}
