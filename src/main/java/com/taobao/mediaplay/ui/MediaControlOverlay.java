/*
 * Builds the overlay for a media player: a FrameLayout holding a centred 62dp play button that
 * starts hidden, plus an optional bottom control bar. The bar is made of an OverlayController and
 * a ControlBarCallbackHolder, and both are registered as lifecycle listeners on the video. When
 * controls are disabled at construction, they are created on the first PLAY lifecycle event unless
 * destroy has already run. The controller's show and hide events drive the play button the
 * opposite way, and most control methods do nothing until the controller exists.
 */
package com.taobao.mediaplay.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaLifecycleListener;
import com.taobao.mediaplay.MediaLifecycleType;
import com.taobao.taobaoavsdk.R;

public class MediaControlOverlay implements MediaLifecycleListener, ControlBarListener {

    private MediaContext mediaContext;

    private FrameLayout container;

    private ImageView playButton;

    private OverlayController controller;

    private ControlBarListener lifecycleListener;

    private ControlBarCallbackHolder controlBarCallbackHolder;

    /**
     * Set by destroy so that a later PLAY event cannot build the controls again after teardown.
     */
    private boolean released;

    private int pauseResId;

    private int playResId;

    public MediaControlOverlay(MediaContext mediaContext, boolean isControlsViewEnable) {
        this.mediaContext = mediaContext;
        initViews();
        if (isControlsViewEnable) {
            initControls();
        }
    }

    private void initViews() {
        container = new FrameLayout(mediaContext.getContext());

        // Icon ids kept so showPauseIcon and showPlayIcon can swap the button image.
        pauseResId = R.drawable.mediaplay_sdk_pause;
        playResId = R.drawable.mediaplay_sdk_play;

        playButton = new ImageView(mediaContext.getContext());
        playButton.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.mediaplay_sdk_play);
        container.addView(playButton, new FrameLayout.LayoutParams(com.taobao.media.DensityUtil.dpToPx(mediaContext.getContext(), 62), com.taobao.media.DensityUtil.dpToPx(mediaContext.getContext(), 62), Gravity.CENTER));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback by video state: state 1 pauses, state 2 calls playVideo, and
                // any other state calls startVideo. With no context or no video, the click does
                // nothing.
                MediaContext context = getMediaContext(MediaControlOverlay.this);
                if (context == null || context.getVideo() == null) {

                } else if (context.getVideo().getVideoState() == 1) {
                    context.getVideo().pauseVideo();
                } else if (context.getVideo().getVideoState() == 2) {
                    context.getVideo().playVideo();
                } else if (context.getVideo().getVideoState() != 2) {
                    context.getVideo().startVideo();
                }
            }
        });
    }

    private void initControls() {
        // Guards against building the controls twice, since both the constructor and
        // onLifecycleChanged can call this.
        if (controller != null) {
            return;
        }

        controlBarCallbackHolder = new ControlBarCallbackHolder(mediaContext, container);

        controller = new OverlayController(mediaContext);
        // Reads the listener stored by setLifecycleListener, so a listener set before the controls
        // exist still reaches the controller created here.
        controller.setControlBarListener(lifecycleListener);

        container.addView(controller.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mediaContext.getVideo().registerLifecycleListener(controlBarCallbackHolder);
        mediaContext.getVideo().registerLifecycleListener(controller);

        controller.setControlListener(new OverlayController.ControlListener() {
            @Override
            public void onControlsShown() {
                hidePlayButton();
            }

            @Override
            public void onControlsHidden() {
                showPlayButton();
            }
        });
    }

    /**
     * Needs the holder created by initControls, so call it only when controls were enabled at
     * construction or after the first PLAY event.
     */
    public void showControlBar() {
        controlBarCallbackHolder.show(true);
    }

    public void hidePlayButton() {
        if (playButton != null && playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.GONE);
        }
    }

    public void showPlayButton() {
        if (playButton != null && playButton.getVisibility() != View.VISIBLE) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starting resumes the controller, and stopping only pauses it.
     */
    public void startControls() {
        resumeControls();
    }

    public void stopControls() {
        pauseControls();
    }

    public void pauseControls() {
        if (controller == null) {
            return;
        }

        controller.pause();
    }

    public void resumeControls() {
        if (controller == null) {
            return;
        }

        controller.resume();
    }

    public void hideControls() {
        if (controller == null) {
            return;
        }

        controller.hide();
    }

    public void showControls() {
        if (controller == null) {
            return;
        }

        controller.show();
    }

    public void showPauseIcon() {
        if (playButton != null) {
            playButton.setImageResource(pauseResId);
        }
    }

    public void showPlayIcon() {
        if (playButton != null) {
            playButton.setImageResource(playResId);
        }
    }

    public void releaseControls() {
        if (controller == null) {
            return;
        }

        controller.release();
    }

    public boolean isControlsPlaying() {
        if (controller == null) {
            return false;
        }

        return controller.isPlaying();
    }

    @Override
    public void onLifecycleChanged(MediaLifecycleType mediaLifecycleType) {
        if (MediaLifecycleType.PLAY == mediaLifecycleType
                && controller == null
                && !released) {
            initControls();
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void destroy() {
        released = true;
        if (controller != null) {
            controller.destroy();
        }
        if (controlBarCallbackHolder != null) {
            controlBarCallbackHolder.release();
        }
    }

    /**
     * Static accessor the click listener uses to read the context at click time.
     */
    public static MediaContext getMediaContext(MediaControlOverlay overlay) {
        return overlay.mediaContext;
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public boolean onScroll(float deltaY) {
        return false;
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Like showControlBar, this needs the holder from initControls.
     */
    public void enableControlBar() {
        controlBarCallbackHolder.enable(true);
    }

    /**
     * Stores the listener for a controller created later and also passes it at once to any
     * existing controller.
     */
    public void setLifecycleListener(ControlBarListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
        if (controller != null) {
            controller.setControlBarListener(lifecycleListener);
        }
    }

    public void attachView(View view) {
        if (controller == null) {
            return;
        }
        controller.attach(view);
    }
}
