/*
 * Robolectric tests for the on-video controls of PlayerController and of PlayerController2 (the
 * latter driven through a MediaPlayController), driven by clicks, simulated seek-bar drags, back
 * keys and looper time. The tests then check icons, time texts, bar progress, play state, parent
 * and rotation. Each test first creates the controls with createBottomView or inflateControls, and
 * only then looks them up inside the video view. Time only moves when idle advances the main
 * looper, so every check that depends on a tick or an animation follows an idle call.
 */
package com.taobao.taobaoavsdk.widget.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.mediaplay.MediaPlayController;
import com.taobao.taobaoavsdk.R;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {
    private Activity activity;
    private FrameLayout parent;
    private TaoLiveVideoView video;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through its start-up calls, so it has a window with a decor
        // view, which the fullscreen tests compare against.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        video = new TaoLiveVideoView(activity);
        // The 320 width and index 0 set here are what the fullscreen test expects back after
        // leaving fullscreen.
        parent.addView(video, new FrameLayout.LayoutParams(320, 180));
        // The file exists but is empty; the missing-file test instead uses a path that is never
        // created.
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        clip.createNewFile();
        // The 65000 is what the tests' time arithmetic uses: 65000 ms shows as 01:05, and bar step
        // 500 of 1000 lands on 32500.
        video.setVideoPath(clip.getPath(), 65000);
    }

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within ms and moves the looper clock forward
        // by ms; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int icon(ImageView view) {
        // Gives the resource id the drawable was inflated from, so icons can be compared against
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    /** Drags the bar to the given step and lets go, as the SeekBar reports a user's drag. */
    private void drag(int progress) {
        SeekBar bar = video.findViewById(R.id.video_controller_seekBar);
        // The listener is the one the controller set on the bar; calling it with fromUser true
        // mimics a drag without touch events, progress first and release second, as a real drag
        // reports them.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private void backKey() {
        // Only ACTION_DOWN is sent, to the decor view; the tests expect this alone to leave
        // fullscreen.
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void playPauseProgressSeekAndCompletion() {
        // The controls exist only after createBottomView, so every lookup below has to come after
        // this call.
        new PlayerController(activity, video).createBottomView();
        ImageView play = video.findViewById(R.id.video_controller_play_btn);
        SeekBar bar = video.findViewById(R.id.video_controller_seekBar);
        // PlayerController leaves the rate label hidden; PlayerController2 shows it only after
        // setPlayRateVisible(true).
        assertEquals(View.GONE, video.findViewById(R.id.video_controller_playrate_icon).getVisibility());

        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.avsdk_video_btn_pause, icon(play));
        idle(2500); // the last tick ran at 2100
        assertEquals("00:02", text(R.id.video_controller_current_time));
        assertEquals("01:05", text(R.id.video_controller_total_time));
        assertEquals(33, bar.getProgress()); // 2100 of 65000, per mille, rounded up

        // Step 500 of 1000 gives 500 * 65000 / 1000 = 32500 ms, and 32500 ms shows as 00:32
        // because the seconds are cut down, not rounded.
        drag(500);
        assertEquals(32500, video.getCurrentPosition());
        assertEquals("00:32", text(R.id.video_controller_current_time));

        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.avsdk_video_btn_start, icon(play));

        // Resumes from 32500; 32500 + 33000 = 65500 passes the 65000 end, so completion has to
        // reset the play icon, the time text and the bar.
        play.performClick();
        idle(33000); // plays to the end
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.avsdk_video_btn_start, icon(play));
        assertEquals("00:00", text(R.id.video_controller_current_time));
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void missingFileErrorResetsTheControls() throws Exception {
        // This path is never created, so opening it has to fail and push the view into
        // STATE_ERROR.
        video.setVideoPath(new File(activity.getCacheDir(), "missing.mp4").getPath(), 65000);
        new PlayerController(activity, video).createBottomView();
        ImageView play = video.findViewById(R.id.video_controller_play_btn);
        play.performClick();
        assertEquals(R.drawable.avsdk_video_btn_pause, icon(play));
        // The loop allows up to 100 rounds of 20 ms of real time. Each idle(0) runs whatever the
        // background open has posted to the main looper, since looper time alone never lets that
        // thread finish.
        for (int i = 0; i < 100 && video.getState() != TaoLiveVideoView.STATE_ERROR; i++) {
            Thread.sleep(20); // the source is opened off the main thread
            idle(0);
        }
        assertEquals(TaoLiveVideoView.STATE_ERROR, video.getState());
        // Lets any tick that was still pending run after the error, so the check shows that the
        // error left the start icon and 00:00 in place.
        idle(2500);
        assertEquals(R.drawable.avsdk_video_btn_start, icon(play));
        assertEquals("00:00", text(R.id.video_controller_current_time));
    }

    /** Starts the prepared video on another thread, as a player may call back, and lets it play. */
    private void startOffMain() throws Exception {
        video.prepare();
        // start runs on a new thread, and get waits for it and rethrows any exception it threw.
        // The idle that follows then shows whether the ticks still reach the views through the
        // main looper.
        FutureTask<Void> start = new FutureTask<>(video::start, null);
        new Thread(start).start();
        start.get();
        idle(2500);
    }

    @Test
    public void startOffTheMainThreadTicksOnIt() throws Exception {
        PlayerController controller = new PlayerController(activity, video);
        controller.createBottomView();
        startOffMain();
        assertEquals("00:02", text(R.id.video_controller_current_time));

        // The first controller is released before the same view is given a new path and a
        // PlayerController2, so both controllers' paths are tested on one video.
        controller.release();
        video.setVideoPath(new File(activity.getCacheDir(), "clip.mp4").getPath(), 65000);
        new PlayerController2(activity, new MediaPlayController(video)).inflateControls();
        startOffMain();
        assertEquals("00:02", text(R.id.video_controller_current_time));
    }

    @Test
    public void dragToTheEndFinishesInsteadOfSeeking() {
        new PlayerController(activity, video).createBottomView();
        video.findViewById(R.id.video_controller_play_btn).performClick();
        // After 1400 ms of play, step 1000 means 65000 ms, the very end. The test expects
        // completion here (stopped, position 65000, time back to 00:00) rather than a seek.
        idle(1400);
        drag(1000);
        assertFalse(video.isPlaying());
        assertEquals(65000, video.getCurrentPosition());
        assertEquals("00:00", text(R.id.video_controller_current_time));
    }

    @Test
    public void fullscreenRotatesOnTheDecorViewAndBackRestores() {
        new PlayerController(activity, video).createBottomView();
        ImageView fullscreen = video.findViewById(R.id.video_controller_fullscreen);
        fullscreen.performClick();
        // The view moves to the decor view as soon as it is clicked, but the 90 degree rotation is
        // only checked after 400 ms of looper time.
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(R.drawable.avsdk_video_unfullscreen, icon(fullscreen));
        idle(400);
        assertEquals(90f, video.getRotation(), 0.01f);

        backKey();
        idle(400);
        assertSame(parent, video.getParent());
        // Leaving fullscreen has to put the view back at its old index with its old layout width.
        assertEquals(0, parent.indexOfChild(video));
        assertEquals(0f, video.getRotation(), 0.01f);
        assertEquals(320, video.getLayoutParams().width);
        assertEquals(R.drawable.avsdk_video_fullscreen, icon(fullscreen));
    }

    @Test
    public void scenarioOneKeepsTheViewInPlace() {
        // The scenario type is set before the controller is created; with type 1, the fullscreen
        // click leaves the parent and the rotation unchanged.
        video.getConfig().scenarioType = 1;
        new PlayerController(activity, video).createBottomView();
        video.findViewById(R.id.video_controller_fullscreen).performClick();
        idle(400);
        assertSame(parent, video.getParent());
        assertEquals(0f, video.getRotation(), 0.01f);
    }

    @Test
    public void controller2PlayRateCycleSeekAndCompletion() {
        MediaPlayController player = new MediaPlayController(video);
        PlayerController2 controller = new PlayerController2(activity, player);
        controller.inflateControls();
        controller.setPlayRateVisible(true);
        ImageView play = video.findViewById(R.id.video_controller_play_btn);
        TextView rate = video.findViewById(R.id.video_controller_playrate_icon);

        rate.performClick(); // nothing prepared yet: the rate stays
        assertEquals("1.0X", rate.getText().toString());

        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.avsdk_video_btn_pause, icon(play));
        // Each click moves the rate one step through 1.0X, 1.5X, 2.0X and back to 1.0X; the clicks
        // are only taken up once playing.
        rate.performClick();
        assertEquals("1.5X", rate.getText().toString());
        idle(1600); // the tick at 1400 finds 2100 ms of video played at 1.5x
        assertEquals("00:02", text(R.id.video_controller_current_time));
        rate.performClick();
        assertEquals("2.0X", rate.getText().toString());
        rate.performClick();
        assertEquals("1.0X", rate.getText().toString());

        // The rate is back at 1.0X here, so the same 500-step drag lands on 32500, as it does with
        // PlayerController.
        drag(500);
        assertEquals(32500, player.getCurrentPosition());
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.avsdk_video_btn_start, icon(play));

        play.performClick();
        // At 1.0X, 32500 + 33000 again passes 65000, so play ends and the controls reset.
        idle(33000);
        assertEquals(R.drawable.avsdk_video_btn_start, icon(play));
        assertEquals("00:00", text(R.id.video_controller_current_time));
    }

    @Test
    public void controller2FullscreenAndRelease() {
        MediaPlayController player = new MediaPlayController(video);
        PlayerController2 controller = new PlayerController2(activity, player);
        controller.inflateControls();
        video.findViewById(R.id.video_controller_fullscreen).performClick();
        idle(400);
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(90f, video.getRotation(), 0.01f);
        backKey();
        idle(400);
        assertSame(parent, video.getParent());
        assertEquals(0f, video.getRotation(), 0.01f);

        // The time view is looked up before release because release takes the whole control layout
        // out of the video, and afterwards lookup by id finds nothing.
        TextView current = video.findViewById(R.id.video_controller_current_time);
        controller.release();
        assertNull(video.findViewById(R.id.video_controller_layout));
        player.start();
        // Without release, 2100 ms of play would show 00:02, so an unchanged 00:00 shows that
        // updates stopped.
        idle(2100);
        assertEquals("00:00", current.getText().toString()); // no longer told of the player
    }
}
