/*
 * Drives a video view's player controls and moves the view into and out of a rotated fullscreen
 * layout. It listens to the view's player events. A Handler on the main looper polls the playback
 * position every 700 ms into a seek bar and time labels, and user drags on the bar become a seek
 * or an end of playback. The controls come from either setControls or createBottomView, which
 * inflates a built-in layout into the view. Fullscreen moves the view into the Activity's decor
 * view and rotates it 90 degrees while growing it to screen size, then reverses this on exit. The
 * view's original parent, index, location and size are recorded for that return.
 */
package com.taobao.taobaoavsdk.widget.extra;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.taobao.media.ScreenUtils;
import com.taobao.taobaoavsdk.R;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.VideoConfig;

import java.lang.reflect.Method;
import java.util.Locale;

import tv.taobao.media.player.IMediaPlayer;

public class PlayerController implements Handler.Callback, SeekBar.OnSeekBarChangeListener, OrientationHelper.OnBackPressedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, TaoLiveVideoView.OnStartListener, TaoLiveVideoView.OnPauseListener {
    private static final String TAG = "PlayerController";
    /**
     * Delay between position polls; each poll re-posts itself with this delay.
     */
    public static final int UPDATE_INTERVAL_MS = 700; // progress update in ms
    public static final int MSG_UPDATE_PROGRESS = 0x01;
    public static final int MODE_SHOW_ALL = 1; // 显示播放和全屏控件、hover态
    public static final int MODE_PLAY_ONLY = 2; // 只显示播放控件、hover态，隐藏全屏控件
    public static final int MODE_FULLSCREEN_ONLY = 3; // 隐藏播放控件，只显示全屏控件，无hover态
    public static final int MODE_HIDDEN = 4; // 都隐藏，无hover态
    private Context context;
    private View bottomView;
    private TaoLiveVideoView videoView;
    private Handler progressHandler;
    private ControllerViews controls;
    private ProgressListener progressListener;
    private SeekListener seekListener;
    private FullscreenPolicy policy;
    /**
     * True while the user drags the seek bar, so polling does not overwrite the dragged position.
     */
    private boolean isSeeking = false;
    /**
     * Holds the last polled position in ms, and during a drag the target position that
     * onStopTrackingTouch seeks to.
     */
    private int lastPosition;
    /**
     * True only while the controls come from the layout inflated by createBottomView; that layout
     * is added to and removed from the video view only when this is set.
     */
    private boolean isBottomViewAdded = false;
    public boolean isAnimating; //动画playing状态
    private int displayMode = MODE_SHOW_ALL;
    /**
     * Captured on the first fullscreen entry only and reused afterwards, as is
     * originalLayoutParams.
     */
    public ViewGroup originalParent; //原始视频父容器
    public ViewGroup.LayoutParams originalLayoutParams; //竖屏状态下，原始布局参数
    private OrientationHelper orientationHelper;//横竖屏切换
    private boolean isFullscreen = false; //是否全屏
    public FrameLayout decorView;
    /**
     * Computed once by the first fullscreen transition and then cached; screenHeight is recomputed
     * on every transition.
     */
    public int screenWidth;
    public int screenHeight;
    public int originalWidth, originalHeight; //竖屏状态下  宽 高
    public boolean fullscreenFlagSet; // API 18 下全屏 flag 是否已设置
    public int originalIndex; //竖屏状态下 视频原始index
    public int[] originalLocation = new int[2]; //竖屏状态下 x y
    public float savedTranslationX;
    public float savedTranslationY;
    public AnimatorSet enterAnimator; // 竖屏到横屏 动画
    public AnimatorSet exitAnimator; //横屏到竖屏 动画


    /**
     * Registers this object for completion, error, prepared, start and pause events on the view;
     * release() unregisters the same five. Back-key handling exists only when the context is an
     * Activity.
     */
    public PlayerController(Context context, @NonNull TaoLiveVideoView videoView) {
        this.context = context;
        this.videoView = videoView;

        videoView.registerListener((IMediaPlayer.OnCompletionListener) this);
        videoView.registerListener((IMediaPlayer.OnErrorListener) this);
        videoView.registerListener((IMediaPlayer.OnPreparedListener) this);
        videoView.registerListener((TaoLiveVideoView.OnPauseListener) this);
        videoView.registerListener((TaoLiveVideoView.OnStartListener) this);
        if (context instanceof Activity) {
            orientationHelper = new OrientationHelper((Activity) context);

        }
    }
    /**
     * Wires the current controls to the player; callers assign controls first. The play button
     * toggles playback and swaps its icon, and the seek bar uses a 0..1000 scale that
     * updateProgress and onProgressChanged both rely on. It ends by starting the poll loop and
     * showing the layout.
     */
    private void bindControls() {
        if (controls.playButton != null) {
            controls.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        controls.playButton.setImageResource(controls.startIconRes);
                    } else {
                        videoView.start();
                        controls.playButton.setImageResource(controls.pauseIconRes);
                    }
                }
            });

            // Sets the initial icon from the current player state so a button bound during
            // playback shows pause.
            if (videoView.isPlaying()) {
                controls.playButton.setImageResource(controls.pauseIconRes);
            } else {
                controls.playButton.setImageResource(controls.startIconRes);
            }
        }
        if (controls.fullscreenButton != null) {
            controls.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFullscreen(false);
                }
            });
        }
        //progress
        if (controls.seekBar != null) {
            controls.seekBar.setOnSeekBarChangeListener(this);
            // 1000 steps give a per-mille position, finer than a percentage.
            controls.seekBar.setMax(1000);
        }
        //current time
        if (controls.currentTimeView != null) {
            controls.currentTimeView.setText(context.getString(R.string.avsdk_defaulttime));
        }
        //total time
        if (controls.totalTimeView != null) {
            controls.totalTimeView.setText(context.getString(R.string.avsdk_defaulttime));
        }
        startProgressUpdates();
        showControls();
    }

    /**
     * Does nothing when controls, view or handler are missing, which also ends the loop because
     * nothing is re-posted.
     */
    private void updateProgress() {
        if (controls == null || videoView == null || progressHandler == null) {
            return;
        }
        // Refresh the UI only while not seeking manually and the position has changed.
        int position = videoView.getCurrentPosition();

        // During a drag the labels and bar keep the user's value, and an unchanged position skips
        // redundant UI work.
        if (!isSeeking && position != lastPosition) {
            lastPosition = position;
            int duration = videoView.getDuration();
            int progress = 0;
            int bufferPercent = 0;
            if (duration > 0) {
                // Per-mille of duration, rounded up: position 30000 ms of 120000 ms gives 0.25 *
                // 1000 = 250. A duration of 0 or less leaves progress and buffer at 0, which also
                // avoids dividing by zero.
                progress = (int) Math.ceil(1.0f * position / duration * 1000);
                bufferPercent = videoView.getBufferPercentage();
            }

            if (controls.totalTimeView != null) {
                controls.totalTimeView.setText(formatTime(duration));
            }

            if (controls.currentTimeView != null) {
                controls.currentTimeView.setText(formatTime(position));
            }

            if (controls.seekBar != null) {
                controls.seekBar.setProgress(progress);
                // The buffer percentage is scaled to the same 0..1000 range; 40 percent becomes
                // 400.
                controls.seekBar.setSecondaryProgress(bufferPercent * 10);
            }

            if (progressListener != null) {
                progressListener.onPositionChanged(position);
            }
        }
        // Re-posted on every pass, even while seeking or when the position is unchanged, so
        // polling continues until stopProgressUpdates clears the queue.
        progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_INTERVAL_MS);
    }

    /**
     * Only starts a loop when none exists, so repeated calls from bindControls and onStart never
     * create a second chain of messages. The handler runs on the main looper, so updateProgress
     * touches views on the UI thread.
     */
    private void startProgressUpdates() {
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper(), this);
            progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_INTERVAL_MS);
        }
    }

    /**
     * Removes any pending poll and drops the handler so the next startProgressUpdates begins a
     * fresh loop.
     */
    private void stopProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    /**
     * 进入全屏 横屏ing
     */
    private void enterFullscreen() {
        // Cleared on each entry so the API 18 window flag below is applied once per transition.
        fullscreenFlagSet = false;
        // Skipped when the view is detached, when there is no Activity to host it, or while a
        // transition animation is running. isFullscreen has already been flipped by
        // toggleFullscreen before this check.
        if (videoView.getParent() == null || !(context instanceof Activity) || isAnimating) {
            return;
        }
        VideoConfig videoConfig = videoView.getConfig();
        // A missing config or scenarioType 1 disables the fullscreen animation.
        if (videoConfig == null || videoConfig.scenarioType == 1) {
            return;
        }
        isAnimating = true;
        if (originalParent == null) {
            originalParent = (ViewGroup) videoView.getParent();
        }
        originalIndex = originalParent.indexOfChild(videoView);
        if (originalLayoutParams == null) {
            originalLayoutParams = videoView.getLayoutParams();
        }
        // Window coordinates of the view before it is moved; they become its margins in the decor
        // view so it starts where it was on screen.
        originalLocation = new int[2];
        videoView.getLocationInWindow(originalLocation);

        // Saved so exitFullscreen can restore them after the animation overwrites translation.
        savedTranslationX = videoView.getTranslationX();
        savedTranslationY = videoView.getTranslationY();

        if (decorView == null) {
            decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        }
        // 隐藏SystemUI
        setSystemUiVisible(decorView, false);

        screenWidth = screenWidth == 0 ? getRealScreenWidth(context) : screenWidth;
        screenHeight = getAvailableHeight((Activity) context);
        originalWidth = videoView.getWidth();
        originalHeight = videoView.getHeight();

        // Reparents into the decor view at the same spot and size so the rotation starts without a
        // jump. On a second call while already in the decor view this step is skipped.
        if (videoView.getParent() != decorView) {
            originalParent.removeView(videoView);
            FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(originalWidth, originalHeight);
            newLayoutParams.gravity = Gravity.NO_GRAVITY;
            newLayoutParams.topMargin = originalLocation[1];
            newLayoutParams.leftMargin = originalLocation[0];
            decorView.addView(videoView, newLayoutParams);
        }
        // Centres the rotated view. The view ends up screenHeight wide and screenWidth tall, and
        // it rotates about its centre, so its centre must move to the screen centre. For screen
        // 1080x2200 and location (0, 300): x = (1080 - 2200) / 2 - 0 = -560, y = (2200 - 1080) / 2
        // - 300 = 260.
        int targetTranslationX = (screenWidth - screenHeight) / 2 - originalLocation[0];
        int targetTranslationY = (screenHeight - screenWidth) / 2 - originalLocation[1];

        // Below API 18 the available height already excludes the status bar, so the vertical
        // target is pushed down by its height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int statusBarHeight = getStatusBarHeight(context);
            targetTranslationY = targetTranslationY + statusBarHeight;
        }

        final ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(videoView, "translationX", targetTranslationX);
        final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(videoView, "translationY", targetTranslationY);
        // All three animators are played together by the set over 300 ms.
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(videoView, "rotation", 0, 90);

        enterAnimator = new AnimatorSet();
        enterAnimator.setDuration(300);
        enterAnimator.play(rotation);
        enterAnimator.play(translationXAnimator);
        enterAnimator.play(translationYAnimator);
        enterAnimator.start();
        // Each frame grows the view in step with the angle so it is screen-sized when it reaches
        // 90 degrees. With an original width of 1080 and screenHeight 2200, at 45 degrees the
        // width is 1080 + 1120 * 45 / 90 = 1640. The height grows toward screenWidth.
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = (int) (originalWidth + (screenHeight - originalWidth) * value / 90);
                params.height = (int) (originalHeight + (screenWidth - originalHeight) * value / 90);
                params.topMargin = originalLocation[1];
                params.leftMargin = originalLocation[0];
                videoView.setLayoutParams(params);

                // On API 18 the window fullscreen flag is set once, after the rotation passes 20
                // degrees.
                if (value > 20 && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 && !fullscreenFlagSet) {
                    ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullscreenFlagSet = true;
                }
            }
        });
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // isFullscreen is set again here and the back-key listener is attached only once the
            // view is in place, so back presses during the animation are not routed to
            // onBackPressed.
            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
                videoView.requestLayout();
                isFullscreen = true;
               if (orientationHelper != null) {
                   orientationHelper.addOnBackPressedListener(PlayerController.this);
                }
            }

            // A cancelled entry only clears the animating flag; the view stays wherever the
            // animation stopped.
            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Uses the deprecated Display.getHeight, which can exclude system decorations, unlike
     * getRealScreenHeight.
     */
    public static int getDisplayHeight(Activity activity) {
        WindowManager systemService = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        return systemService.getDefaultDisplay().getHeight();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if it is not found the
     * identifier is 0 and this returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    /**
     * 退出全屏 竖屏ing
     */
    private void exitFullscreen() {
        // Uses the same guards as enterFullscreen. It does not need the view to be fullscreen, but
        // it uses the original size and location recorded on entry.
        if (videoView.getParent() == null || !(context instanceof Activity) || isAnimating) {
            return;
        }
        VideoConfig videoConfig = videoView.getConfig();
        if (videoConfig == null || videoConfig.scenarioType == 1) {
            return;
        }
        isAnimating = true;
        if (originalParent == null) {
            originalParent = (ViewGroup) videoView.getParent();
        }
        // Read up front because below API 18 it adjusts the vertical target.
        int statusBarHeight = getStatusBarHeight(context);
        screenWidth = screenWidth == 0 ? getRealScreenWidth(context) : screenWidth;
        screenHeight = getAvailableHeight((Activity) context);
        if (decorView == null) {
            decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        }

        // 显示SystemUI
        setSystemUiVisible(decorView, true);
        // On API 18 the window flags set during entry are cleared explicitly, because
        // setSystemUiVisible does nothing at that level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().setAttributes(attributes);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The view ends with centre gravity in the decor view, so its left edge sits at
        // (screenWidth - originalWidth) / 2. Translating by the negative of that plus the old x
        // puts it back where it was. For screenHeight 2200, originalHeight 600 and y 300: -(1600)
        // / 2 + 300 = -500, moving the centred top edge from 800 to 300.
        int targetTranslationX = -(screenWidth - originalWidth) / 2 + originalLocation[0];
        int targetTranslationY = -(screenHeight - originalHeight) / 2 + originalLocation[1];
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            targetTranslationY = targetTranslationY - statusBarHeight / 2;
        }

        final ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(videoView, "translationX", targetTranslationX);
        final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(videoView, "translationY", targetTranslationY);

        exitAnimator = new AnimatorSet();
        // Animates from the current angle, normally 90, back to 0.
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(videoView, "rotation", 0);

        // Uses the same size formula as entry, so the view shrinks from screen size back to its
        // original size as the angle falls to 0. Centre gravity without margins keeps the
        // shrinking view centred while the translation moves it.
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = (int) (originalWidth + (screenHeight - originalWidth) * value / 90);
                params.height = (int) (originalHeight + (screenWidth - originalHeight) * value / 90);
                params.gravity = Gravity.CENTER;
                videoView.setLayoutParams(params);
            }
        });
        exitAnimator.setDuration(300);
        exitAnimator.play(rotation);
        exitAnimator.play(translationXAnimator);
        exitAnimator.play(translationYAnimator);
        exitAnimator.start();

        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Returns the view to its recorded parent slot and restores its pre-fullscreen
            // translation. A centred layout of the original size is used when no layout params
            // were captured. The back-key listener is detached at the same point.
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                if (originalLayoutParams == null) {
                    originalLayoutParams = new FrameLayout.LayoutParams(originalWidth, originalHeight);
                    ((FrameLayout.LayoutParams) originalLayoutParams).gravity = Gravity.CENTER;
                }
                decorView.removeView(videoView);
                originalParent.addView(videoView, originalIndex, originalLayoutParams);
                videoView.setTranslationX(savedTranslationX);
                videoView.setTranslationY(savedTranslationY);
                videoView.requestLayout();
                isFullscreen = false;
                if (orientationHelper != null) {
                    orientationHelper.removeOnBackPressedListener(PlayerController.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled exit leaves the view in the decor view and isFullscreen unchanged.
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Syncs both icons to the player state and isFullscreen, for callers that change state through
     * setFullscreen or other paths that do not touch the icons.
     */
    public void refreshIcons() {
        if (controls == null) {
            return;
        }
        if (videoView.isPlaying()) {
            if (controls.playButton != null) {
                controls.playButton.setImageResource(controls.pauseIconRes);
            }
        } else {
            if (controls.playButton != null) {
                controls.playButton.setImageResource(controls.startIconRes);
            }
        }
        if (isFullscreen) {
            if (controls.fullscreenButton != null) {
                controls.fullscreenButton.setImageResource(controls.exitFullscreenIconRes);
            }
        } else {
            if (controls.fullscreenButton != null) {
                controls.fullscreenButton.setImageResource(controls.fullscreenIconRes);
            }
        }
    }

    public void showControls() {
        if (controls == null) {
            return;
        }
        if (controls.controllerLayout != null) {
            controls.controllerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideControls() {
        if (controls == null) {
            return;
        }
        if (controls.controllerLayout != null) {
            controls.controllerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the controls to the not-playing state and stops polling; playback events restart
     * polling through onStart. The total-time label is left alone.
     */
    public void resetPlayback() {
        if (controls == null) {
            return;
        }
        stopProgressUpdates();
        lastPosition = 0;
        if (controls.playButton != null) {
            controls.playButton.setImageResource(controls.startIconRes);
        }
        if (controls.currentTimeView != null) {
            controls.currentTimeView.setText(formatTime(0));
        }
        if (controls.seekBar != null) {
            controls.seekBar.setProgress(0);
            controls.seekBar.setSecondaryProgress(0);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE_PROGRESS:
                updateProgress();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Safe to call without controls; in that case only the updates, the listeners and the back-key
     * hook are torn down. The built-in layout is removed from the view, while caller-supplied
     * controls are only hidden.
     */
    public void release() {
        stopProgressUpdates();

        videoView.unregisterListener((IMediaPlayer.OnCompletionListener) this);
        videoView.unregisterListener((IMediaPlayer.OnErrorListener) this);
        videoView.unregisterListener((IMediaPlayer.OnPreparedListener) this);
        videoView.unregisterListener((TaoLiveVideoView.OnPauseListener) this);
        videoView.unregisterListener((TaoLiveVideoView.OnStartListener) this);
        if (orientationHelper != null) {
            orientationHelper.removeOnBackPressedListener(this);
            orientationHelper = null;
        }
        if (controls == null) {
            return;
        }
        if (isBottomViewAdded && bottomView != null) {
            videoView.removeView(bottomView);
        } else {
            hideControls();
        }
    }

    @Override
    public void onStart(IMediaPlayer tpMediaPlayer) {
        if (controls == null) {
            return;
        }
        if (controls.playButton != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controls.playButton.setImageResource(controls.pauseIconRes);
                }
            });
        }
        startProgressUpdates();
    }

    @Override
    public void onPause(IMediaPlayer tpMediaPlayer) {
        if (controls == null) {
            return;
        }
        if (controls.playButton != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controls.playButton.setImageResource(controls.startIconRes);
                }
            });
        }
        stopProgressUpdates();
    }

    @Override
    public void onCompletion(IMediaPlayer tpMediaPlayer) {
        resetPlayback();
    }

    @Override
    public boolean onError(IMediaPlayer tpMediaPlayer, int what, int extra) {
        resetPlayback();
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer tpMediaPlayer) {
        if (controls == null) {
            return;
        }
        resetPlayback();
        int duration = videoView.getDuration();
        if (duration >= 0) {
            if (controls.totalTimeView != null) {
                controls.totalTimeView.setText(formatTime(duration));
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags matter; updateProgress also calls setProgress, and those calls are
        // ignored here. The per-mille value maps back to ms: progress 250 of a 120000 ms duration
        // gives 30000. Only the label changes; the seek happens on release.
        if (fromUser) {
            isSeeking = true;
            int duration = videoView.getDuration();
            lastPosition = (int) (duration * (progress / 1000f));
            if (controls.currentTimeView != null) {
                controls.currentTimeView.setText(formatTime(lastPosition));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Dragging to the end stops and finishes playback instead of seeking. If the bar was only
        // touched, lastPosition still holds the last polled position, so seekTo goes there. The
        // seek listener gets true only when a drag moved the bar.
        int duration = videoView.getDuration();
        if (duration > 0 && lastPosition >= duration) {
            videoView.stopPlayback();
            videoView.finishPlayback();
        } else {
            videoView.seekTo(lastPosition);
        }
        if (seekListener != null) {
            seekListener.onSeekingChanged(isSeeking);
        }
        isSeeking = false;
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public boolean isControlsVisible() {
        if (controls == null) {
            return false;
        }
        return controls.controllerLayout != null && controls.controllerLayout.getVisibility() == View.VISIBLE;
    }

    public interface ProgressListener {
        void onPositionChanged(int position);
    }

    public interface SeekListener {
        void onSeekingChanged(boolean seeking);
    }

    /**
     * Detaches the built-in layout but keeps it, so addBottomView can reattach the same instance.
     */
    public void removeBottomView() {
        if (isBottomViewAdded && bottomView != null) {
            videoView.removeView(bottomView);
        }
    }

    public void addBottomView() {
        // The parent check avoids adding a view that is still attached to a parent, which Android
        // rejects.
        if (isBottomViewAdded && bottomView != null && bottomView.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.addView(bottomView, layoutParams);
        }
    }

    @Override
    public boolean onBackPressed(KeyEvent event) {
        if (isFullscreen) {
            toggleFullscreen(false);
            return true;
        }
        return false;
    }

    public interface FullscreenPolicy {
        boolean canEnterFullscreen();

        boolean canExitFullscreen();
    }


    /**
     * Reads the full display height, including system bars, through reflection on
     * Display.getRealMetrics. Any reflection failure is printed and yields 0. The context must be
     * an Activity because the cast happens outside the try.
     */
    public static int getRealScreenHeight(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        @SuppressWarnings("rawtypes")
        Class displayClass;
        DisplayMetrics dm = new DisplayMetrics();
        int top = 0;
        try {
            displayClass = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            top = dm.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return top;
    }

    /**
     * Same reflection as getRealScreenHeight but returns the width; 0 on failure.
     */
    public static int getRealScreenWidth(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        @SuppressWarnings("rawtypes")
        Class displayClass;
        DisplayMetrics dm = new DisplayMetrics();
        int width = 0;
        try {
            displayClass = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * A null argument is ignored. Any built-in layout is detached first, and clearing
     * isBottomViewAdded hands ownership to the caller's views, so later bottom-view calls and
     * release no longer touch the inflated layout.
     */
    public void setControls(ControllerViews controls) {
        if (controls == null) {
            return;
        }
        removeBottomView();
        this.controls = controls;
        isBottomViewAdded = false;
        bindControls();
    }

    /**
     * Flips isFullscreen and the icon first, then runs the animation. When
     * exitFullScreenForActivity is true, only the flag and icon change. Otherwise the animation
     * runs when there is no policy or when the policy method returns false; a policy returning
     * true leaves the transition to the caller.
     */
    public void toggleFullscreen(boolean exitFullScreenForActivity) {
        if (controls == null) {
            return;
        }
        if (isFullscreen) {
            isFullscreen = false;
            //退出全屏
            if (controls.fullscreenButton != null) {
                controls.fullscreenButton.setImageResource(controls.fullscreenIconRes);
            }
            if (!exitFullScreenForActivity) {
                if (policy == null || !policy.canExitFullscreen()) {
                    exitFullscreen();
                }
            }
        } else {
            isFullscreen = true;
            //进入全屏
            if (controls.fullscreenButton != null) {
                controls.fullscreenButton.setImageResource(controls.exitFullscreenIconRes);
            }
            if (!exitFullScreenForActivity) {
                if (policy == null || !policy.canEnterFullscreen()) {
                    enterFullscreen();
                }
            }
        }
    }

    public void setFullscreenPolicy(FullscreenPolicy policy) {
        this.policy = policy;
    }

    /**
     * Changes only the flag, without moving the view or changing icons; refreshIcons can bring the
     * icons in line.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    /**
     * 设置控件显示模式，取值 MODE_SHOW_ALL / MODE_PLAY_ONLY / MODE_FULLSCREEN_ONLY / MODE_HIDDEN
     */
    public void setDisplayMode(int mode) {
        // The controller layout is made visible first, so every mode starts from a shown layout.
        // The background drawable is changed only for the built-in layout. An unknown mode is
        // stored but changes nothing else.
        if (controls == null) {
            return;
        }
        if (controls.controllerLayout != null) {
            controls.controllerLayout.setVisibility(View.VISIBLE);
        }
        displayMode = mode;
        switch (mode) {
            case MODE_SHOW_ALL:
                if (controls.playLayout != null) {
                    controls.playLayout.setVisibility(View.VISIBLE);
                }
                if (controls.fullscreenButton != null) {
                    controls.fullscreenButton.setVisibility(View.VISIBLE);
                }
                if (isBottomViewAdded && controls.controllerLayout != null) {
                    controls.controllerLayout.setBackgroundResource(R.drawable.avsdk_video_play_bg);
                }
                break;
            case MODE_PLAY_ONLY:
                if (controls.playLayout != null) {
                    controls.playLayout.setVisibility(View.VISIBLE);
                }
                if (controls.fullscreenButton != null) {
                    controls.fullscreenButton.setVisibility(View.GONE);
                }
                if (isBottomViewAdded && controls.controllerLayout != null) {
                    controls.controllerLayout.setBackgroundResource(R.drawable.avsdk_video_play_bg);
                }
                break;
            case MODE_FULLSCREEN_ONLY:
                if (controls.playLayout != null) {
                    // INVISIBLE rather than GONE keeps the play area's space, so the remaining
                    // controls do not shift.
                    controls.playLayout.setVisibility(View.INVISIBLE);
                }
                if (controls.fullscreenButton != null) {
                    controls.fullscreenButton.setVisibility(View.VISIBLE);
                }
                if (isBottomViewAdded && controls.controllerLayout != null) {
                    controls.controllerLayout.setBackgroundResource(0);
                }
                break;
            case MODE_HIDDEN:
                if (controls.playLayout != null) {
                    controls.playLayout.setVisibility(View.INVISIBLE);
                }
                if (controls.fullscreenButton != null) {
                    controls.fullscreenButton.setVisibility(View.GONE);
                }
                if (isBottomViewAdded && controls.controllerLayout != null) {
                    controls.controllerLayout.setBackgroundResource(0);
                }
                break;
            default:
                break;
        }
    }

    public void createBottomView() {
        // Runs once until setControls hands ownership away. It replaces any caller-supplied
        // controls with views from the inflated layout, fills the video view with it, and sets the
        // ownership flag before binding so setDisplayMode and release treat it as built-in.
        if (!isBottomViewAdded) {
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            bottomView = inflater.inflate(R.layout.avsdk_video_bottom_controller, null, false);
            controls = new ControllerViews();
            controls.controllerLayout = bottomView.findViewById(R.id.video_controller_layout);
            controls.playLayout = bottomView.findViewById(R.id.video_controller_play_layout);
            controls.playButton = bottomView.findViewById(R.id.video_controller_play_btn);
            controls.currentTimeView = bottomView.findViewById(R.id.video_controller_current_time);
            controls.totalTimeView = bottomView.findViewById(R.id.video_controller_total_time);
            controls.seekBar = bottomView.findViewById(R.id.video_controller_seekBar);
            controls.fullscreenButton = bottomView.findViewById(R.id.video_controller_fullscreen);
            controls.playRateView = bottomView.findViewById(R.id.video_controller_playrate_icon);
            // The play-rate view is found but hidden; nothing here binds it.
            if (controls.playRateView != null) {
                controls.playRateView.setVisibility(View.GONE);
            }

            controls.pauseIconRes = R.drawable.avsdk_video_btn_pause;
            controls.startIconRes = R.drawable.avsdk_video_btn_start;
            controls.fullscreenIconRes = R.drawable.avsdk_video_fullscreen;
            controls.exitFullscreenIconRes = R.drawable.avsdk_video_unfullscreen;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.addView(bottomView, layoutParams);

            isBottomViewAdded = true;

            bindControls();
        }
    }

    /**
     * @param seconds 将 ms 转换 为xx:xx:xx形式的时间
     * @return 返回的xx:xx:xx形式的时间
     */
    private String formatTime(int seconds) {
        // The input is in milliseconds. 3725000 gives 1 hour, 2 minutes, 5 seconds, so "01:02:05";
        // 65000 has no hours, so "01:05".
        int secondsLeft = seconds / 1000 % 60;
        int minutes = seconds / 1000 / 60 % 60;
        int hours = seconds / 1000 / 3600;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secondsLeft);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secondsLeft);
    }

    /**
     * 竖屏下 视频播放容器可用高度  = 设备高度  - 状态栏高度  -刘海高度
     * @return 可用高度
     */
    public static int getAvailableHeight(Activity activity) {
        // API 18 uses the display height as is; older levels subtract the status bar height. API
        // 19 and later use the real display height, and from API 26 on subtract the value from
        // ScreenUtils.getDisplaySafeTop.
        int screenHeight;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            screenHeight = getDisplayHeight(activity);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            screenHeight = getDisplayHeight(activity) - getStatusBarHeight(activity);
        } else { //19   4.4
            screenHeight = getRealScreenHeight(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                screenHeight -= ScreenUtils.getDisplaySafeTop(activity);
            }
        }

        return screenHeight;
    }

    /**
     * 隐藏/展示 SystemUI
     *
     * @param decorView  decorView
     * @param visibility 可视性
     */
    private void setSystemUiVisible(View decorView, boolean visibility) {
        // Does nothing at API 18 and below, where enterFullscreen and exitFullscreen manage window
        // flags instead. Showing sets the flags to 0, clearing all system UI flags on the decor
        // view. The setter is called only when the value differs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && decorView != null) {
            int uiOptions;
            if (visibility) {
                uiOptions = 0;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if (uiOptions != decorView.getSystemUiVisibility()) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
}
