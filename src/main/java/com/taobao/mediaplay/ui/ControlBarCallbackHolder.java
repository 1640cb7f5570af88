package com.taobao.mediaplay.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaLifecycleListener;
import com.taobao.mediaplay.MediaLifecycleType;

/**
 * Keeps the overlay's container in step with the player: hidden once playback has ended, shown
 * again when it plays, and hidden for good while the control bar is disabled.
 */
public class ControlBarCallbackHolder implements MediaLifecycleListener {
    private final MediaContext mediaContext;
    private final FrameLayout container;
    private boolean enabled = true;

    public ControlBarCallbackHolder(MediaContext mediaContext, FrameLayout container) {
        this.mediaContext = mediaContext;
        this.container = container;
    }

    public void show(boolean visible) {
        // enabled overrides visible: while disabled, every call hides the container.
        container.setVisibility(visible && enabled ? View.VISIBLE : View.GONE);
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
        // Enabling does not show the container again. The next lifecycle change or show(true) does
        // that.
        if (!enabled) {
            show(false);
        }
    }

    @Override
    public void onLifecycleChanged(MediaLifecycleType type) {
        // Every lifecycle type except AFTER shows the container, so a replay after the end brings
        // it back.
        show(type != MediaLifecycleType.AFTER);
    }

    public void release() {
        // Only unregisters. The container stays in whatever visibility it had.
        mediaContext.getVideo().unregisterLifecycleListener(this);
    }
}
