package com.taobao.taobaoavsdk.widget.extra;

import android.app.Activity;
import android.view.KeyEvent;

import com.taobao.mediaplay.listener.KeyEventListener;
import com.taobao.mediaplay.ui.WindowCallbackInterceptor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the activity's back key to the players that turned the screen, latest first, while any is
 * listening: the first to return true consumes it. The window callback is taken over on the first
 * listener.
 */
public class OrientationHelper implements KeyEventListener {
    private final Activity activity;
    /**
     * Copy-on-write, so a listener may remove itself inside onBackPressed without disturbing the
     * loop.
     */
    private final CopyOnWriteArrayList<OnBackPressedListener> listeners = new CopyOnWriteArrayList<>();
    private WindowCallbackInterceptor interceptor;

    public interface OnBackPressedListener {
        boolean onBackPressed(KeyEvent event);
    }

    public OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    public void addOnBackPressedListener(OnBackPressedListener listener) {
        // Created once, on the first listener, and kept even after every listener has been
        // removed.
        if (interceptor == null) {
            interceptor = new WindowCallbackInterceptor(activity);
            interceptor.addKeyListener(this);
        }
        // Removing first keeps each listener in the list once. Re-adding moves it to the front, so
        // the latest one added is asked first.
        listeners.remove(listener);
        listeners.add(0, listener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // No key code is checked here. Each listener gets whatever event the interceptor passes on
        // and must check the key itself.
        for (OnBackPressedListener listener : listeners) {
            if (listener.onBackPressed(event)) {
                return true;
            }
        }
        return false;
    }
}
