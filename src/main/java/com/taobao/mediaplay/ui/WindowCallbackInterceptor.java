/*
 * Intercepts an activity's window callbacks so that back-key presses can be offered to registered
 * KeyEventListeners before normal handling. The constructor installs itself as the activity
 * window's Window.Callback and keeps the previous callback in originalCallback. Every callback
 * method forwards to that saved callback, and dispatchKeyEvent first offers back-key down events
 * to the listeners. attachWindow moves the interception onto another window and restores the
 * activity's own callback, reattachCallback moves it back, and the lock keeps these two swaps from
 * interleaving.
 */
package com.taobao.mediaplay.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.taobao.mediaplay.listener.KeyEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class WindowCallbackInterceptor implements Window.Callback{
    /**
     * Zero-length array used only as the monitor for the callback swaps.
     */
    private final Object[] lock = new Object[0];
    private Activity activity;
    /**
     * Non-null while the interception sits on a window other than the activity's; only one such
     * window is held at a time.
     */
    private Window decorWindow;
    /**
     * Copy-on-write, so listeners can add or remove themselves while dispatch is iterating without
     * a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<KeyEventListener> keyListeners = new CopyOnWriteArrayList<>();
    /**
     * The callback every forwarded event goes to: the activity window's previous callback, or the
     * attached window's callback once attachWindow has run.
     */
    public Window.Callback originalCallback;
    public WindowCallbackInterceptor(Activity activity){
        if(activity==null){
            return;
        }
        this.activity = activity;
        this.originalCallback = activity.getWindow().getCallback();
        activity.getWindow().setCallback(this);
    }

    public void addKeyListener(KeyEventListener keyEventListener){
        // Duplicates are ignored, and new listeners go to index 0 so the newest gets the first
        // chance: adding A then B gives [B, A], and if B returns true, A never sees the event.
        if (keyListeners != null && keyListeners.contains(keyEventListener)) {
            return;
        }
        keyListeners.add(0,keyEventListener);
    }

    public void removeKeyListener(KeyEventListener keyEventListener){
        if(keyListeners !=null)
            this.keyListeners.remove(keyEventListener);
    }

    public void reattachCallback(){
        synchronized (lock){
            // Runs only while another window is attached and the activity window is not already
            // hooked. It gives the attached window its own callback back, then captures the
            // activity window's current callback and hooks that window again.
            if(decorWindow!=null&&activity!=null&&activity.getWindow()!=null&&activity.getWindow().getCallback()!=this){
                this.decorWindow.setCallback(originalCallback);
                this.decorWindow = null;
                this.originalCallback = activity.getWindow().getCallback();
                activity.getWindow().setCallback(this);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return originalCallback.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent kEvent) {
        // Only the back-key down event is offered to listeners; the matching up event and every
        // other key go straight to originalCallback, even when the down event was consumed.
        if(kEvent.getKeyCode()==KeyEvent.KEYCODE_BACK&&kEvent.getAction()==KeyEvent.ACTION_DOWN){
            for (KeyEventListener keyEventListener : keyListeners) {
                if (keyEventListener.onKeyEvent(kEvent))
                    return true;
            }
        }
        return originalCallback.dispatchKeyEvent(kEvent);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent kEvent) {
        return originalCallback.dispatchKeyShortcutEvent(kEvent);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(
            AccessibilityEvent accessibilityEvent) {
        return originalCallback.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return originalCallback.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return originalCallback.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        originalCallback.onActionModeFinished(actionMode);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        originalCallback.onActionModeStarted(actionMode);
    }

    @Override
    public void onAttachedToWindow() {
        originalCallback.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        originalCallback.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return originalCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return originalCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        originalCallback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return originalCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return originalCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        originalCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return originalCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return originalCallback.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        originalCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        originalCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public android.view.ActionMode onWindowStartingActionMode(
            android.view.ActionMode.Callback callback) {
        return originalCallback.onWindowStartingActionMode(callback);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return originalCallback.onSearchRequested(searchEvent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public android.view.ActionMode onWindowStartingActionMode(
            android.view.ActionMode.Callback callback, int type) {
        return originalCallback.onWindowStartingActionMode(callback, type);
    }

    public void notifyBackPressed(){
        // Builds a back-key down event and gives it to every listener regardless of their return
        // values; originalCallback is not called.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
        for (KeyEventListener keyEventListener : keyListeners) {
            keyEventListener.onKeyEvent(keyEvent);
        }
    }

    public void clearKeyListeners(){
        keyListeners.clear();
    }

    public void attachWindow(Window window){
        synchronized (lock){
            // Skipped when a window is already attached or this window is already hooked, so a
            // second call has no effect until reattachCallback runs.
            if(window!=null&&activity!=null&&decorWindow==null&&window.getCallback()!=this){
                this.decorWindow = window;
                // The activity window's callback is restored before originalCallback is
                // overwritten, because after that line the reference is lost.
                activity.getWindow().setCallback(originalCallback);
                originalCallback = window.getCallback();
                window.setCallback(this);
            }
        }
    }
}
