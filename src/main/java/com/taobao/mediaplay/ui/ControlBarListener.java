package com.taobao.mediaplay.ui;

/**
 * What a control bar tells its owner: its visibility changed, the user scrolled over it, or it
 * was dismissed.
 */
public interface ControlBarListener {
    void onStateChanged(int newState);

    boolean onScroll(float deltaY);

    void onDismiss();
}
