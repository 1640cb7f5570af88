/*
 * Inflates a bottom control bar and hands its views and icon resources to a PlayerController2
 * bound to the context's video. Lifecycle events and taps on attached views then show or hide the
 * bar. Every show or hide goes through changed(), which tells whichever of the ControlListener and
 * ControlBarListener are set. The paused flag, set by pause() and cleared by resume(), makes both
 * lifecycle events and taps do nothing. destroy() frees the controller, unregisters this listener
 * from the video and takes the view off its parent.
 */
package com.taobao.mediaplay.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaLifecycleListener;
import com.taobao.mediaplay.MediaLifecycleType;
import com.taobao.taobaoavsdk.R;
import com.taobao.taobaoavsdk.widget.extra.ControllerViews;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;

/**
 * The bottom control bar of a media overlay, run by a PlayerController2 on the context's player.
 * The bar shows while playing and hides on any other lifecycle; a tap on an attached view toggles
 * it. While paused it follows neither.
 */
public class OverlayController implements MediaLifecycleListener {
    private final MediaContext mediaContext;
    private final View view;
    private final PlayerController2 playerController;
    private ControlListener controlListener;
    private ControlBarListener controlBarListener;
    private boolean paused;

    public interface ControlListener {
        void onControlsShown();

        void onControlsHidden();
    }

    public OverlayController(MediaContext mediaContext) {
        this.mediaContext = mediaContext;
        // Inflated with no parent, so the caller must add getView() to a container itself;
        // destroy() later removes it from whatever parent it has.
        view = LayoutInflater.from(mediaContext.getContext()).inflate(R.layout.avsdk_video_bottom_controller, null, false);
        ControllerViews controls = new ControllerViews();
        controls.controllerLayout = view.findViewById(R.id.video_controller_layout);
        controls.playLayout = view.findViewById(R.id.video_controller_play_layout);
        controls.playButton = view.findViewById(R.id.video_controller_play_btn);
        controls.currentTimeView = view.findViewById(R.id.video_controller_current_time);
        controls.totalTimeView = view.findViewById(R.id.video_controller_total_time);
        controls.seekBar = view.findViewById(R.id.video_controller_seekBar);
        controls.fullscreenButton = view.findViewById(R.id.video_controller_fullscreen);
        controls.playRateView = view.findViewById(R.id.video_controller_playrate_icon);
        controls.pauseIconRes = R.drawable.avsdk_video_btn_pause;
        controls.startIconRes = R.drawable.avsdk_video_btn_start;
        controls.fullscreenIconRes = R.drawable.avsdk_video_fullscreen;
        controls.exitFullscreenIconRes = R.drawable.avsdk_video_unfullscreen;
        playerController = new PlayerController2(mediaContext.getContext(), mediaContext.getVideo());
        playerController.setControls(controls);
    }

    public View getView() {
        return view;
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setControlBarListener(ControlBarListener controlBarListener) {
        this.controlBarListener = controlBarListener;
    }

    public void show() {
        playerController.showControls();
        changed(View.VISIBLE);
    }

    public void hide() {
        playerController.hideControls();
        changed(View.GONE);
    }

    /**
     * VISIBLE is reported as shown and any other value, here only GONE, as hidden, while the bar
     * listener gets the raw state.
     */
    private void changed(int state) {
        if (controlListener != null) {
            if (state == View.VISIBLE) {
                controlListener.onControlsShown();
            } else {
                controlListener.onControlsHidden();
            }
        }
        if (controlBarListener != null) {
            controlBarListener.onStateChanged(state);
        }
    }

    /** Taps on the given view show the bar when hidden and hide it when shown. */
    public void attach(View tapped) {
        tapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while paused changes nothing.
                if (paused) {
                    return;
                }
                // The toggle follows the controller's own visibility, not the last state passed to
                // changed().
                if (playerController.isControllerVisible()) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    @Override
    public void onLifecycleChanged(MediaLifecycleType type) {
        if (paused) {
            return;
        }
        // Only PLAY shows the bar; every other lifecycle type hides it.
        if (type == MediaLifecycleType.PLAY) {
            show();
        } else {
            hide();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return mediaContext.getVideo().isPlaying();
    }

    /**
     * Frees only the controller; unlike destroy(), the lifecycle listener stays registered and the
     * view stays in its parent.
     */
    public void release() {
        playerController.release();
    }

    public void destroy() {
        // The controller is freed first, then this listener is unregistered, and the view is
        // removed only if it still has a parent, so a detached view is skipped.
        release();
        mediaContext.getVideo().unregisterLifecycleListener(this);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
