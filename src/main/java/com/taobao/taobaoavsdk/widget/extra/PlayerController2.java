/*
 * Drives a bottom control bar for a media player view: it binds play/pause, play-rate, fullscreen
 * and seek-bar widgets to the player, and refreshes the time labels and seek bar through a
 * main-looper Handler that re-posts a message every 700 ms. Player callbacks for start, pause,
 * prepare, completion and error start, stop or reset that polling loop and swap the play icon.
 * Fullscreen works without changing the activity orientation. The player view moves from its
 * parent into the window's decor view, then rotates 90 degrees and grows while it is translated to
 * the screen centre. Exiting reverses the animation and restores the saved parent, child index,
 * layout params and translation. Controls come from setControls or inflateControls, and both paths
 * end in bindControls, which needs the controls field already set.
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

import com.taobao.mediaplay.MediaPlayController;
import com.taobao.taobaoavsdk.R;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.lang.reflect.Method;
import java.util.Locale;

import tv.taobao.media.player.IMediaPlayer;

/**
 * One instance is both the widget listener and the player listener, so every callback shares the
 * fields below.
 */
public class PlayerController2 implements Handler.Callback, SeekBar.OnSeekBarChangeListener, OrientationHelper.OnBackPressedListener, TaoLiveVideoView.OnStartListener, TaoLiveVideoView.OnPauseListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener
{
  private static final String TAG = "PlayerController";
  /**
   * Display modes read by setMode; each one decides which of the play group, fullscreen button and
   * background are shown.
   */
  public static final int MODE_SHOW_ALL = 1;
  public static final int MODE_SHOW_PARTIAL = 2;
  public static final int MODE_MINIMAL = 3;
  public static final int MODE_HIDDEN = 4;
  /**
   * Parent of the player view before fullscreen. It is captured only while null, so later entries
   * reuse the first parent seen.
   */
  @SuppressWarnings("WeakerAccess")
  public ViewGroup originalParent;
  /**
   * Window decor view, cast to FrameLayout; it hosts the player view while in fullscreen.
   */
  @SuppressWarnings("WeakerAccess")
  public FrameLayout decorView;
  @SuppressWarnings("WeakerAccess")
  public ViewGroup.LayoutParams originalLayoutParams;
  @SuppressWarnings("WeakerAccess")
  public int originalWidth, originalHeight;
  private Context context;
  @SuppressWarnings("WeakerAccess")
  public int originalIndex;
  @SuppressWarnings("WeakerAccess")
  public boolean immersiveApplied;
  /**
   * Null until setControls or inflateControls runs; most public methods return early while it is
   * null.
   */
  private ControllerViews controls;
  /**
   * Non-null exactly while the polling loop is active. stopProgressUpdates nulls it, which is how
   * startProgressUpdates knows to begin a new loop.
   */
  private Handler progressHandler;
  /**
   * True while the user drags the seek bar; updateProgress then skips its UI refresh so it does
   * not overwrite the dragged time.
   */
  private boolean seeking = false;
  /**
   * True only when controllerView came from inflateControls; only then does this class add or
   * remove that view on the player view.
   */
  private boolean controllerInflated = false;
  private int displayMode = MODE_SHOW_ALL;
  @SuppressWarnings("WeakerAccess")
  public float savedTranslationX;
  @SuppressWarnings("WeakerAccess")
  public float savedTranslationY;
  /**
   * Index into PLAYBACK_RATES, advanced cyclically by the play-rate button.
   */
  private int playRateIndex = 0;
  /**
   * Cycle order is 1.0 -> 1.5 -> 2.0 -> 1.0; the label switch in bindControls must follow the same
   * index order.
   */
  private static final float[] PLAYBACK_RATES = new float[]{1.0f, 1.5f, 2.0f};
  private com.taobao.mediaplay.callback.PlayRateChangeListener rateController;
  /**
   * When set and it answers true, toggleFullscreen only flips the flag and icon and leaves the
   * view move to the guard's owner.
   */
  private FullscreenGuard fullscreenGuard;
  private OrientationHelper orientationHelper;
  private SeekListener seekListener;
  /**
   * Logical fullscreen state. toggleFullscreen flips it before the animation runs, and the enter
   * animation's end sets it true again.
   */
  private boolean fullscreen = false;
  @SuppressWarnings("WeakerAccess")
  public int screenWidth;
  @SuppressWarnings("WeakerAccess")
  public int screenHeight;
  @SuppressWarnings("WeakerAccess")
  public boolean animating;
  private ProgressListener progressListener;
  private MediaPlayController player;
  @SuppressWarnings("WeakerAccess")
  public AnimatorSet enterAnimator;
  @SuppressWarnings("WeakerAccess")
  public AnimatorSet exitAnimator;
  /**
   * Last position in milliseconds shown by the polling loop. During a drag it also holds the seek
   * target that onStopTrackingTouch sends to the player.
   */
  private int lastPosition = 0;
  public static final int PROGRESS_INTERVAL_MS = 700;
  public static final int MSG_UPDATE_PROGRESS = 1;
  /**
   * Root of the inflated control layout; it stays null when the controls are supplied through
   * setControls.
   */
  private View controllerView;
  @SuppressWarnings("WeakerAccess")
  public int[] originalLocation = new int[2];

  /**
   * Registers this instance for five player callbacks, which release later unregisters.
   * OrientationHelper exists only for an Activity context, so without one the back key is not
   * intercepted in fullscreen.
   */
  public PlayerController2(Context context, MediaPlayController player)
  {
    this.context = context;
    this.player = player;
    this.player.registerOnCompletionListener(this);
    this.player.registerOnErrorListener(this);
    this.player.registerOnPreparedListener(this);
    this.player.registerOnPauseListener(this);
    this.player.registerOnStartListener(this);
    if (context instanceof Activity)
    {
      this.orientationHelper = new OrientationHelper((Activity) context);
    }
  }

  /**
   * Requires controls to be non-null. It wires listeners only on the widgets that exist, syncs the
   * play icon to the current state, resets both time labels, starts polling and shows the bar.
   */
  private void bindControls()
  {
    if (controls.playButton != null)
    {
      controls.playButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // A click pauses if the player is playing, and otherwise prepares and starts it. The
          // icon changes at once, and the onStart and onPause callbacks set it again.
          if (player.isPlaying())
          {
            player.pause();
            controls.playButton.setImageResource(controls.startIconRes);
          }
          else
          {
            player.prepareToPlay();
            player.start();
            controls.playButton.setImageResource(controls.pauseIconRes);
          }
        }
      });
      if (player.isPlaying())
      {
        controls.playButton.setImageResource(controls.pauseIconRes);
      }
      else
      {
        controls.playButton.setImageResource(controls.startIconRes);
      }
    }
    if (controls.playRateView != null)
    {
      controls.playRateView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // Wraps around the rate table, for example index 2 -> (2 + 1) % 3 = 0, back to 1.0x.
          int newRateIndex = (playRateIndex + 1) % PLAYBACK_RATES.length;
          float newRate = PLAYBACK_RATES[newRateIndex];
          if (player != null)
          {
            // Outside the playback state the click is ignored; the index advances only after
            // setPlayRate, so label and index stay in step with the player.
            if (!player.isInPlaybackState())
              return;
            player.setPlayRate(newRate);
            playRateIndex = newRateIndex;
            switch (playRateIndex)
            {
              case 0:
                controls.playRateView.setText(R.string.mediaplay_playrate_normal);
                break;
              case 1:
                controls.playRateView.setText(R.string.mediaplay_playrate_high);
                break;
              case 2:
                controls.playRateView.setText(R.string.mediaplay_playrate_uphigh);
                break;
            }
            if (rateController != null)
            {
              // The listener receives the index into PLAYBACK_RATES, not the rate value.
              rateController.onPlayRateChanged(playRateIndex);
            }
          }
        }
      });
    }
    if (controls.fullscreenButton != null)
    {
      controls.fullscreenButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // Passing false lets toggleFullscreen run the animation itself unless a guard takes
          // over.
          toggleFullscreen(false);
        }
      });
    }
    if (controls.seekBar != null)
    {
      controls.seekBar.setOnSeekBarChangeListener(this);
      // Progress is kept in thousandths of the duration, which updateProgress and
      // onProgressChanged both rely on.
      controls.seekBar.setMax(1000);
    }
    if (controls.currentTimeView != null)
      controls.currentTimeView.setText(context.getString(R.string.avsdk_defaulttime));
    if (controls.totalTimeView != null)
      controls.totalTimeView.setText(context.getString(R.string.avsdk_defaulttime));
    // Does nothing if a polling loop is already running.
    startProgressUpdates();
    showControls();
  }
  /**
   * One tick of the polling loop. Every path past the null checks posts the next tick, so the loop
   * ends only through stopProgressUpdates or when one of these references is null.
   */
  private void updateProgress()
  {
    if (controls == null || player == null)
    {
      return;
    }

    if (progressHandler == null)
    {
      return;
    }

    int position = player.getCurrentPosition();

    // While dragging, or when the position has not moved (paused or stalled), the views are left
    // alone but polling continues.
    if (seeking || position == lastPosition)
    {
      progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL_MS);
      return;
    }

    lastPosition = position;
    int duration = player.getDuration();
    int progress = 0;
    int buffer = 0;

    // With an unknown or zero duration, progress and buffer stay 0, so nothing is divided by it.
    if (duration > 0)
    {
      // Example: position 30000 ms of 120000 ms gives 0.25 * 1000 = 250. ceil rounds any fraction
      // up to the next thousandth.
      progress = (int) Math.ceil(((float) position) / duration * 1000);
      buffer = player.getBufferPercentage();
    }

    if (controls.totalTimeView != null)
    {
      controls.totalTimeView.setText(formatTime(duration));
    }

    if (controls.currentTimeView != null)
    {
      controls.currentTimeView.setText(formatTime(position));
    }

    if (controls.seekBar != null)
    {
      controls.seekBar.setProgress(progress);
      // The buffer percentage is multiplied by 10 to fit the 0-1000 scale, so 45 becomes 450.
      controls.seekBar.setSecondaryProgress(buffer * 10);
    }

    if (progressListener != null)
    {
      // The listener receives the raw position in milliseconds, and only on ticks where it
      // changed.
      progressListener.onProgress(position);
    }

    progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL_MS);
  }
  private void stopProgressUpdates()
  {
    if (progressHandler != null)
    {
      // A null token removes every pending message. Nulling the handler lets a later start create
      // a fresh loop.
      progressHandler.removeCallbacksAndMessages(null);
      progressHandler = null;
    }
  }
  private void startProgressUpdates()
  {
    if (progressHandler == null)
    {
      // Bound to the main looper with this as callback, so ticks run handleMessage and touch views
      // on the UI thread.
      progressHandler = new Handler(Looper.getMainLooper(), this);
      // The first tick comes after one interval, not immediately.
      progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL_MS);
    }
  }
  /**
   * 进入全屏：把播放视图移到DecorView上并旋转90度铺满屏幕
   */
  private void enterFullscreen()
  {
    // Cleared so that on API 18 the window flag is applied again during this entry.
    immersiveApplied = false;
    // A detached view has no parent or window position to animate from, so entry is skipped.
    if (player.getView().getParent() == null)
    {
      return;
    }

    if (!(context instanceof Activity))
    {
      return;
    }

    if (animating)
    {//动画进行中
      return;
    }

    // Cleared only by the animator's end or cancel callback below.
    animating = true;

    if (originalParent == null)
    {//保存原父布局，以便退出全屏时恢复
      originalParent = (ViewGroup) player.getView().getParent();
    }

    // Recomputed on every entry, since siblings may have changed since the parent was captured.
    originalIndex = originalParent.indexOfChild(player.getView());

    if (originalLayoutParams == null)
    {
      originalLayoutParams = player.getView().getLayoutParams();
    }

    //保存在当前窗口的位置信息
    originalLocation = new int[2];
    // Window coordinates become the margins in the decor view, so the view first appears exactly
    // where it was.
    player.getView().getLocationInWindow(originalLocation);
    savedTranslationX = player.getView().getTranslationX();//获取子视图位置的X轴偏移量
    savedTranslationY = player.getView().getTranslationY();//获取子视图位置的Y轴偏移量
    if (decorView == null)
    {
      decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
    }
    setSystemUiVisible(decorView, false);//隐藏状态栏和导航栏
    screenWidth = screenWidth == 0 ? getRealWidth(context) : screenWidth;
    // Height excludes the status bar below API 18 and the navigation bar from API 26, following
    // getUsableHeight.
    screenHeight = getUsableHeight((Activity) context);//获取全屏视图的可用高度
    originalWidth = player.getView().getWidth();//获取竖屏视图的大小
    originalHeight = player.getView().getHeight();
    // Skipped when the view already sits in the decor view, so it is not removed and added again.
    if (player.getView().getParent() != decorView)
    {
      originalParent.removeView(player.getView());

      //以原大小和原位置添加到DecorView上
      FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(originalWidth, originalHeight);
      vp.gravity = Gravity.NO_GRAVITY;
      vp.topMargin = originalLocation[1];
      vp.leftMargin = originalLocation[0];
      decorView.addView(player.getView(), vp);
    }
    // Rotation is about the view centre, so the final box, screenHeight wide and screenWidth tall
    // at the original margins, must be shifted centre to centre. Example: screen 1080x1920, view
    // at (0, 200): its final centre is (960, 740) and the target is (540, 960), giving X = (1080 -
    // 1920) / 2 - 0 = -420 and Y = (1920 - 1080) / 2 - 200 = 220.
    int offsetH = (screenWidth - screenHeight) / 2;//屏幕的水平偏移值的一半
    offsetH = offsetH - originalLocation[0];//减去视图在窗口中的横坐标
    int offsetV = (screenHeight - screenWidth) / 2;//屏幕的垂直偏移值的一半
    offsetV = offsetV - originalLocation[1];//减去视图在窗口中的纵坐标

    // Below API 18, getUsableHeight has already subtracted the status bar, so its height is added
    // back to the vertical shift.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
    {//低版本加上状态栏的高度
      offsetV = offsetV + getStatusBarHeight(context);
    }
    // With a single value, the animator runs from the current translation to this offset.
    ObjectAnimator oaH = ObjectAnimator.ofFloat(player.getView(), "translationX", offsetH);//正数向右移动
    ObjectAnimator oaVer = ObjectAnimator.ofFloat(player.getView(), "translationY", offsetV);//负数表示上移

    ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(player.getView(), "rotation", new float[]{0, 90});//旋转90度
    // Each play() call is independent, so rotation and both translations run together over 300 ms.
    enterAnimator = new AnimatorSet();
    enterAnimator.setDuration(300);
    enterAnimator.play(rotateAnim);
    enterAnimator.play(oaH);
    enterAnimator.play(oaVer);
    enterAnimator.start();
    //旋转过程中按角度把视图大小从原大小过渡到全屏大小
    rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        // The current angle, from 0 to 90, drives the linear size interpolation.
        float value = (Float) animation.getAnimatedValue();//当前旋转角度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
            .WRAP_CONTENT);
        // Width heads to screenHeight and height to screenWidth because a 90-degree turn swaps the
        // visual axes. Example: originalWidth 1080, screenHeight 1920, at 45 degrees gives 1080 +
        // 840 * 0.5 = 1500.
        params.width = (int) (originalWidth + (screenHeight - originalWidth) * value / 90);
        params.height = (int) (originalHeight + (screenWidth - originalHeight) * value / 90);
        // Margins stay fixed at the original spot, so only the translation animators move the
        // view.
        params.topMargin = originalLocation[1];//设置布局的属性
        params.leftMargin = originalLocation[0];
        player.getView().setLayoutParams(params);
        // Only on API 18, and only after 20 degrees: there setSystemUiVisible does nothing, so the
        // status bar is hidden through the window flag instead.
        if (value > 20 && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
          //4.3上通过窗口标志隐藏状态栏，只设置一次
          if (!immersiveApplied)
          {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            immersiveApplied = true;
          }
        }

      }
    });
    enterAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animator)
      {
        // do nothing
      }

      @Override
      public void onAnimationEnd(Animator animator)
      {
        // Entry is complete. The back key is now routed to onBackPressed, so pressing it exits
        // fullscreen.
        animating = false;
        player.getView().requestLayout();
        fullscreen = true;
        if (orientationHelper != null)
        {
          orientationHelper.addOnBackPressedListener(PlayerController2.this);//全屏时接管返回键
        }
      }

      @Override
      public void onAnimationCancel(Animator animator)
      {
        animating = false;
      }

      @Override
      public void onAnimationRepeat(Animator animator)
      {
      }
    });
  }
  /**
   * 退出全屏：旋转回0度并把播放视图放回原父布局
   */
  private void exitFullscreen()
  {
    // Same preconditions as entry: an attached view, an Activity context, and no animation already
    // running.
    if (player.getView().getParent() == null)
    {
      return;
    }

    if (!(context instanceof Activity))
    {
      return;
    }

    if (animating)
    {
      return;
    }

    animating = true;

    // Fallback for an exit without a prior entry; then the current parent is treated as the
    // original one.
    if (originalParent == null)
    {
      originalParent = (ViewGroup) player.getView().getParent();

    }
    screenWidth = screenWidth == 0 ? getRealWidth(context) : screenWidth;
    screenHeight = getUsableHeight((Activity) context);
    if(decorView == null)
    {
      decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
    }
    setSystemUiVisible(decorView, true);
    // Only on API 18: clears the FLAG_FULLSCREEN set during entry, and also FLAG_LAYOUT_NO_LIMITS.
    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      ((Activity) context).getWindow().setAttributes(attrs);
      ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }
    // The update listener below centres the view with gravity, so the translation must move that
    // centred box back to its old window spot. Example: screenHeight 1920, originalHeight 608, y
    // 200: -(1920 - 608) / 2 + 200 = -456, and a centred top of 656 minus 456 gives 200.
    int offsetH = -(screenWidth - originalWidth) / 2;//旋转后偏移回来的距离
    offsetH = offsetH + originalLocation[0];//加上原来在窗口中的横坐标
    int offsetV = -(screenHeight - originalHeight) / 2;
    offsetV = offsetV + originalLocation[1];//加上原来在窗口中的纵坐标

    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      // Below API 18, half the status bar height is removed from the vertical target.
      offsetV = offsetV - getStatusBarHeight(context)/2;
    }
    ObjectAnimator oaH = ObjectAnimator.ofFloat(player.getView(), "translationX", offsetH);
    ObjectAnimator oaVer = ObjectAnimator.ofFloat(player.getView(), "translationY", offsetV);
    // The translation animators take their start value when the set starts, so they begin from the
    // saved translation set here.
    player.getView().setTranslationY(savedTranslationY);
    player.getView().setTranslationX(savedTranslationX);
    exitAnimator = new AnimatorSet();//回到正常的角度
    // A single target animates from the current rotation, 90 after entry, down to 0.
    ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(player.getView(), "rotation", new float[]{0});
    rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        float value = (Float) animation.getAnimatedValue();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
            .WRAP_CONTENT);
        // Same formula as entry, run while the angle falls from 90 to 0, so the view shrinks back
        // to its original size.
        params.width = (int) (originalWidth + (screenHeight - originalWidth) * value / 90);
        params.height = (int) (originalHeight + (screenWidth - originalHeight) * value / 90);
        // No margins are set during exit; centring keeps the view in the middle while the
        // translation moves it.
        params.gravity = Gravity.CENTER; //单独设置为中心点
        player.getView().setLayoutParams(params);
      }
    });
    exitAnimator.setDuration(300);
    exitAnimator.play(rotateAnim);
    exitAnimator.play(oaH);
    exitAnimator.play(oaVer);
    exitAnimator.start();
    exitAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animator)
      {
      }

      @Override
      public void onAnimationEnd(Animator animator)
      {
        animating = false;
        if (originalLayoutParams == null)
        {
          originalLayoutParams = new FrameLayout.LayoutParams(originalWidth, originalHeight);
          ((FrameLayout.LayoutParams) originalLayoutParams).gravity = Gravity.CENTER;
        }

        // Moves the view back to its saved index and params. It then restores the saved
        // translation, discarding the animation offsets that only applied in the decor view.
        decorView.removeView(player.getView());
        originalParent.addView(player.getView(), originalIndex, originalLayoutParams);//放回原父布局的原位置
        player.getView().setTranslationX(savedTranslationX);
        player.getView().setTranslationY(savedTranslationY);
        player.getView().requestLayout();
        // The back key is handed back once the view is in place.
        fullscreen = false;
        if (orientationHelper != null)
        {
          orientationHelper.removeOnBackPressedListener(PlayerController2.this);
        }
      }

      @Override
      public void onAnimationCancel(Animator animator)
      {
        animating = false;
      }

      @Override
      public void onAnimationRepeat(Animator animator)
      {

      }
    });
  }
  /**
   * Uses GONE, so the bar takes no space; does nothing before controls exist.
   */
  public void hideControls()
  {
    if (controls == null)
    {
      return;
    }
    if (controls.controllerLayout != null)
    {
      controls.controllerLayout.setVisibility(View.GONE);
    }
  }
  /**
   * Stops polling, which restarts only through onStart or bindControls. lastPosition is zeroed so
   * the next changed position is drawn; the total time label is left as it was.
   */
  public void resetProgress()
  {
    if (controls == null)
    {
      return;
    }
    stopProgressUpdates();
    lastPosition = 0;
    if (controls.playButton != null)
    {
      controls.playButton.setImageResource(controls.startIconRes);
    }
    if (controls.currentTimeView != null)
    {
      controls.currentTimeView.setText(formatTime(0));
    }
    if (controls.seekBar != null)
    {
      controls.seekBar.setProgress(0);
      controls.seekBar.setSecondaryProgress(0);
    }
  }
  @Override
  public boolean handleMessage(Message message)
  {
    // Only the progress message is handled. Returning false marks the message as not consumed.
    if (message.what == MSG_UPDATE_PROGRESS)
    {
      updateProgress();
    }
    return false;
  }
  /**
   * 清理所有的资源
   */
  public void release()
  {
    // Polling stops first, so no tick runs against a player this instance has just detached from.
    stopProgressUpdates();
    player.unregisterOnCompletionListener(this);
    player.unregisterOnErrorListener(this);
    player.unregisterOnPreparedListener(this);
    player.unregisterOnPauseListener(this);
    player.unregisterOnStartListener(this);
    if (orientationHelper != null)
    {
      orientationHelper.removeOnBackPressedListener(this);
      orientationHelper = null;
    }
    if (controls == null)
    {
      return;
    }
    // Removes only a view this class inflated itself; caller-supplied controls are just hidden.
    if (controllerInflated && controllerView != null)
    {
      ((ViewGroup) player.getView()).removeView(controllerView);
    }
    else
    {
      hideControls();
    }
  }
  public void resetPlayRateIndex()
  {
    // Resets only the index; the player's current rate and the label are not changed.
    playRateIndex = 0;
  }
  @Override
  public void onCompletion(IMediaPlayer mp)
  {
    // Completion resets the bar the same way an error does.
    resetProgress();
  }
  @Override
  public boolean onError(IMediaPlayer mp, int what, int extra)
  {
    resetProgress();
    // Returns false, so the error is reported as not handled here.
    return false;
  }
  @Override
  public void onPrepared(IMediaPlayer mp)
  {
    if (controls == null)
    {
      return;
    }
    // Resetting stops polling; it resumes when onStart fires. A duration of 0 is still shown,
    // while a negative one leaves the label unchanged.
    resetProgress();
    int duration = player.getDuration();
    if (duration >= 0 && controls.totalTimeView != null)
    {
      controls.totalTimeView.setText(formatTime(duration));
    }
  }
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Only user drags count. setProgress calls from updateProgress arrive with fromUser false and
    // so never set seeking.
    if (fromUser)
    {
      seeking = true;
      int duration = player.getDuration();
      // Converts thousandths back to milliseconds, for example 250 of a 200000 ms duration gives
      // 50000 ms.
      lastPosition = (int) (duration * (progress / 1000F));
      if (controls.currentTimeView != null)
      {
        controls.currentTimeView.setText(formatTime(lastPosition));
      }
    }
  }
  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    int duration = player.getDuration();
    // Seeks unless the target has reached a known duration; dragging to 1000 gives lastPosition
    // equal to duration and no seek. If the thumb was touched but not moved, the target is the
    // last polled position and the listener receives false.
    if (duration <= 0 || lastPosition < duration)
    {
      player.seekTo(lastPosition);
    }
    if (seekListener != null)
    {
      seekListener.onSeekingChanged(seeking);
    }
    seeking = false;
  }
  public boolean isControllerVisible()
  {
    if (controls == null)
    {
      return false;
    }
    // Visible only when the layout exists and is VISIBLE, not merely INVISIBLE or GONE.
    return controls.controllerLayout != null && controls.controllerLayout.getVisibility() == View.VISIBLE;
  }
  public void detachControllerView()
  {
    // The player view is cast to ViewGroup; only an inflated bar is removed.
    if (controllerInflated && controllerView != null)
    {
      ((ViewGroup) player.getView()).removeView(controllerView);
    }
  }
  public void attachControllerView()
  {
    if (controllerInflated && controllerView != null)
    {
      // The parent check keeps the bar from being added twice; adding a view that already has a
      // parent throws.
      if (controllerView.getParent() == null)
      {
        ((ViewGroup) player.getView()).addView(controllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
      }
    }
  }
  public void refreshIcons()
  {
    if (controls == null)
    {
      return;
    }
    // Syncs the play icon to the player state and the fullscreen icon to the logical flag.
    if (player.isPlaying())
    {
      if (controls.playButton != null)
      {
        controls.playButton.setImageResource(controls.pauseIconRes);
      }
    }
    else
    {
      if (controls.playButton != null)
      {
        controls.playButton.setImageResource(controls.startIconRes);
      }
    }
    if (fullscreen)
    {
      if (controls.fullscreenButton != null)
      {
        controls.fullscreenButton.setImageResource(controls.exitFullscreenIconRes);
      }
    }
    else
    {
      if (controls.fullscreenButton != null)
      {
        controls.fullscreenButton.setImageResource(controls.fullscreenIconRes);
      }
    }
  }
  public void showControls()
  {
    if (controls == null)
    {
      return;
    }
    if (controls.controllerLayout != null)
    {
      controls.controllerLayout.setVisibility(View.VISIBLE);
    }
  }
  @Override
  public boolean onBackPressed(KeyEvent event)
  {
    // Consumes the key only while fullscreen, turning it into an exit.
    if (fullscreen)
    {
      toggleFullscreen(false);
      return true;
    }
    return false;
  }
  public void toggleFullscreen(boolean invokeFromGuard)
  {
    // With no controls, nothing changes, not even the flag.
    if (controls == null)
    {
      return;
    }
    if (fullscreen)
    {
      fullscreen = false;
      if (controls.fullscreenButton != null)
      {
        controls.fullscreenButton.setImageResource(controls.fullscreenIconRes);
      }
      // The flag and icon flip first. The animation runs only when the call is not from a guard
      // and no guard claims the transition; for example, if canExitFullscreen returns true, only
      // the flag and icon change.
      if (!invokeFromGuard && (fullscreenGuard == null || !fullscreenGuard.canExitFullscreen()))
      {
        exitFullscreen();
      }
    }
    else
    {
      fullscreen = true;
      if (controls.fullscreenButton != null)
      {
        controls.fullscreenButton.setImageResource(controls.exitFullscreenIconRes);
      }
      if (!invokeFromGuard && (fullscreenGuard == null || !fullscreenGuard.canEnterFullscreen()))
      {
        enterFullscreen();
      }
    }
  }
  public void setFullscreen(boolean fullscreen)
  {
    // Changes only the flag, with no animation or icon update.
    this.fullscreen = fullscreen;
  }
  public void setControls(ControllerViews controls)
  {
    // Null is ignored. A previously inflated bar is removed while controllerInflated is still
    // true, and then the flag is cleared so later calls leave the caller's views in place.
    if (controls != null)
    {
      detachControllerView();
      this.controls = controls;
      //default not inflate
      controllerInflated = false;
      bindControls();
    }
  }
  @Override
  public void onStart(IMediaPlayer mp)
  {
    if (controls == null)
    {
      return;
    }
    // The icon is set through runOnUiThread, and only when the context is an Activity.
    if (controls.playButton != null && context instanceof Activity)
    {
      ((Activity) context).runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          controls.playButton.setImageResource(controls.pauseIconRes);
        }
      });
    }
    // Resumes polling after a pause, prepare or reset.
    startProgressUpdates();
  }
  @Override
  public void onPause(IMediaPlayer mp)
  {
    if (controls == null)
    {
      return;
    }
    if (controls.playButton != null && context instanceof Activity)
    {
      ((Activity) context).runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          controls.playButton.setImageResource(controls.startIconRes);
        }
      });
    }
    stopProgressUpdates();
  }
  private String formatTime(int position)
  {
    // Milliseconds become mm:ss, or hh:mm:ss from one hour up. Example: 3725000 gives 3725 s,
    // shown as 01:02:05, and 65000 gives 01:05.
    int totalSeconds = position / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    if (hours > 0)
    {
      return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }
    else
    {
      return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
  }
  public void setRateController(com.taobao.mediaplay.callback.PlayRateChangeListener listener)
  {
    rateController = listener;
  }
  public void setFullscreenGuard(FullscreenGuard guard)
  {
    this.fullscreenGuard = guard;
  }
  public void setSeekListener(SeekListener listener)
  {
    this.seekListener = listener;
  }
  public void setProgressListener(ProgressListener listener)
  {
    this.progressListener = listener;
  }
  public void inflateControls()
  {
    // Runs once. It inflates with the application context and no parent, so full-size layout
    // params are supplied when the bar is added to the player view. The play-rate view starts
    // hidden until setPlayRateVisible shows it.
    if (!controllerInflated)
    {
      LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
      controllerView = inflater.inflate(R.layout.avsdk_video_bottom_controller, null, false);

      controls = new ControllerViews();
      controls.controllerLayout = controllerView.findViewById(R.id.video_controller_layout);
      controls.playLayout = controllerView.findViewById(R.id.video_controller_play_layout);
      controls.playButton = controllerView.findViewById(R.id.video_controller_play_btn);
      controls.currentTimeView = controllerView.findViewById(R.id.video_controller_current_time);
      controls.totalTimeView = controllerView.findViewById(R.id.video_controller_total_time);
      controls.seekBar = controllerView.findViewById(R.id.video_controller_seekBar);
      controls.fullscreenButton = controllerView.findViewById(R.id.video_controller_fullscreen);
      controls.playRateView = controllerView.findViewById(R.id.video_controller_playrate_icon);
      if (controls.playRateView != null)
      {
        controls.playRateView.setVisibility(View.GONE);
      }
      controls.pauseIconRes = R.drawable.avsdk_video_btn_pause;
      controls.startIconRes = R.drawable.avsdk_video_btn_start;
      controls.fullscreenIconRes = R.drawable.avsdk_video_fullscreen;
      controls.exitFullscreenIconRes = R.drawable.avsdk_video_unfullscreen;

      ((ViewGroup) player.getView()).addView(controllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
          .LayoutParams.MATCH_PARENT));

      controllerInflated = true;
      bindControls();
    }
  }
  /**
   * Uses the deprecated Display.getHeight of the default display.
   */
  @SuppressWarnings("deprecation")
  public static int getDisplayHeight(Activity activity)
  {
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getHeight();
  }
  /**
   * The context must be an Activity because of the cast. getRealMetrics is called through
   * reflection, and any failure prints the trace and returns 0.
   */
  public static int getRealHeight(Context context)
  {
    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

    int realHeight = 0;

    DisplayMetrics metrics = new DisplayMetrics();

    try
    {
      Class displayClass = Class.forName("android.view.Display");
      Method method = displayClass.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
      method.invoke(display, new Object[]{metrics});
      realHeight = metrics.heightPixels;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return realHeight;//返回屏幕的绝对高度
  }
  /**
   * Returns 0 on failure; since screenWidth is cached only while non-zero, a 0 here is retried on
   * the next entry or exit.
   */
  public static int getRealWidth(Context context)
  {
    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    int realWidth = 0;
    DisplayMetrics metrics = new DisplayMetrics();
    try
    {
      Class displayClass = Class.forName("android.view.Display");
      @SuppressWarnings("unchecked") Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, metrics);
      realWidth = metrics.widthPixels;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return realWidth;

  }
  /**
   * 获得状态栏的高度
   */
  public static int getStatusBarHeight(Context context)
  {
    // Looks up the platform status_bar_height dimension by name, and returns 0 when the resource
    // is not found.
    int statusHeight = 0;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0)
    {
      statusHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    return statusHeight;
  }
  public void setPlayRateVisible(boolean needShow)
  {
    if (controls != null && controls.playRateView != null)
    {
      // No effect before controls exist or when the layout has no play-rate view.
      controls.playRateView.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }
  }
  public void setMode(int mode)
  {
    // The layout is always made visible first. SHOW_ALL shows the play group and fullscreen button
    // and sets the background. PARTIAL keeps the play group and hides fullscreen. MINIMAL makes
    // the play group INVISIBLE, so it keeps its space, and shows fullscreen. HIDDEN hides both and
    // the rate view. Backgrounds change only on the inflated bar, and unknown modes only make it
    // visible.
    if (controls == null)
    {
      return;
    }
    if (controls.controllerLayout != null)
    {
      controls.controllerLayout.setVisibility(View.VISIBLE);
    }
    displayMode = mode;
    View root = controls.controllerLayout;
    switch (mode)
    {
      case MODE_SHOW_ALL:
        if (controls.playLayout != null)
        {
          controls.playLayout.setVisibility(View.VISIBLE);
        }
        if (controls.fullscreenButton != null)
        {
          controls.fullscreenButton.setVisibility(View.VISIBLE);
        }
        if (controllerInflated && root != null)
        {
          root.setBackgroundResource(R.drawable.avsdk_video_play_bg);
        }
        break;
      case MODE_SHOW_PARTIAL:
        if (controls.playLayout != null)
        {
          controls.playLayout.setVisibility(View.VISIBLE);
        }
        if (controls.fullscreenButton != null)
        {
          controls.fullscreenButton.setVisibility(View.GONE);
        }
        break;
      case MODE_MINIMAL:
        if (controls.playLayout != null)
        {
          controls.playLayout.setVisibility(View.INVISIBLE);
        }
        if (controls.fullscreenButton != null)
        {
          controls.fullscreenButton.setVisibility(View.VISIBLE);
        }
        if (controllerInflated && root != null)
        {
          root.setBackgroundResource(0);
        }
        if (controllerInflated && root != null)
        {
          root.setBackgroundResource(0);
        }
        break;
      case MODE_HIDDEN:
        if (controls.playLayout != null)
        {
          controls.playLayout.setVisibility(View.INVISIBLE);
        }
        if (controls.fullscreenButton != null)
        {
          controls.fullscreenButton.setVisibility(View.GONE);
        }
        if (controllerInflated && root != null)
        {
          root.setBackgroundResource(0);
        }
        if (controls.playRateView != null)
        {
          controls.playRateView.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }
  public static int getUsableHeight(Activity activity)
  {
    int usableHeight;
    // On API 18 this is the full display height. Below that the status bar is subtracted. Above it
    // the real height is used, minus the navigation bar from API 26.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      usableHeight = getDisplayHeight(activity);
    }else if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      usableHeight = getDisplayHeight(activity)-getStatusBarHeight(activity);//减去状态栏高度
    }
    else
    {
      usableHeight = getRealHeight(activity);//获取屏幕绝对高度
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
      {
        usableHeight = usableHeight - com.taobao.media.MediaSystemUtils.getNavigationBarHeight(activity);//减去导航栏的高度
      }
    }
    return usableHeight;
  }
  private void setSystemUiVisible(View rootview, boolean visible)
  {
    // Acts only above API 18. The whole flag set is replaced, so restoring writes 0 and clears
    // flags set elsewhere, and the write is skipped when nothing would change.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      if (rootview == null)
      {
        return;
      }
      int flags = rootview.getSystemUiVisibility();//获取当前状态代码
      int newFlags;
      if(visible)//退出全屏时恢复系统栏
      {
        newFlags = 0;
      }
      else//进入全屏时隐藏状态栏和导航栏，沉浸式模式
      {
        newFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      }
      if (newFlags != flags)
      {
        rootview.setSystemUiVisibility(newFlags);//设置状态代码
      }
    }
  }
  /**
   * Returning true means the implementer performs that transition itself, and toggleFullscreen
   * skips its own animation.
   */
  public interface FullscreenGuard
  {
    public boolean canEnterFullscreen();
    public boolean canExitFullscreen();
  }
  public interface SeekListener
  {
    /**
     * Called when each drag ends; the value is true only if the user actually moved the thumb.
     */
    public void onSeekingChanged(boolean seeking);
  }
  public interface ProgressListener
  {
    /**
     * Receives the position in milliseconds on each polling tick where it changed.
     */
    public void onProgress(int position);
  }
}
