/*
 * Tests MediaControlOverlay, the play button and control bar drawn over a video, and
 * WindowCallbackInterceptor, which routes the activity's key events. Once registered as a
 * lifecycle listener, the overlay builds its bar on the first PLAY. Container taps swap the bar
 * for the play button, the play button toggles between pause and play, and reaching the end hides
 * the container until a replay. KeyActivity records every key event that reaches the activity, so
 * the interceptor test can tell which events were consumed before them.
 */
package com.taobao.mediaplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.mediaplay.MediaContext;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaControlOverlayTest {
    private KeyActivity activity;
    private MediaPlayController video;
    private MediaContext mediaContext;

    /**
     * Public and static so Robolectric can create it as an activity.
     */
    public static class KeyActivity extends Activity {
        final List<Integer> keys = new ArrayList<>();

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Recorded before super, so every event that reaches the activity is counted, whether
            // or not it is handled.
            keys.add(event.getKeyCode());
            return super.dispatchKeyEvent(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(KeyActivity.class).setup().get();
        TaoLiveVideoView view = new TaoLiveVideoView(activity);
        // A 10000 ms clip; the first test idles exactly this long to reach the end.
        view.setVideoPath(File.createTempFile("clip", ".mp4").getPath(), 10000);
        video = new MediaPlayController(view);
        mediaContext = new MediaContext(activity, video);
    }

    @Test
    public void playButtonAndBarFollowLifecycleAndTaps() {
        // With false the bar is built only on the first PLAY; with true, as in
        // stoppedControlsStartAgain, it can be looked up right after construction.
        MediaControlOverlay overlay = new MediaControlOverlay(mediaContext, false);
        video.registerLifecycleListener(overlay); // as the player host does
        FrameLayout container = (FrameLayout) overlay.getContainer();
        View playButton = container.getChildAt(0);
        // Before any PLAY the container holds only the play button, and it is GONE.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, playButton.getVisibility());

        video.startVideo(); // the first PLAY builds the bar
        View bar = container.findViewById(R.id.video_controller_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, playButton.getVisibility());

        // Taps on the container are checked only after attachView has been given it.
        overlay.attachView(container);
        container.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, playButton.getVisibility());

        // getVideoState() is 2 while paused and 1 while playing.
        playButton.performClick(); // playing: pauses
        assertEquals(2, video.getVideoState());
        playButton.performClick(); // paused: plays on, and PLAY brings the bar back
        assertEquals(1, video.getVideoState());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, playButton.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000)); // to the end
        // At the end the whole container is hidden, along with the bar.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        video.startVideo(); // replay
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void stoppedControlsStartAgain() {
        MediaControlOverlay overlay = new MediaControlOverlay(mediaContext, true);
        View bar = overlay.getContainer().findViewById(R.id.video_controller_layout);
        // This overlay is never passed to registerLifecycleListener, yet after stopping and
        // starting its controls, the bar shows once the video starts.
        overlay.stopControls();
        overlay.startControls();
        video.startVideo();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void destroyedOverlayBuildsNoControls() {
        MediaControlOverlay overlay = new MediaControlOverlay(mediaContext, false);
        video.registerLifecycleListener(overlay);
        // Destroyed before the first PLAY, so no bar is ever added and only the play button
        // remains.
        overlay.destroy();
        video.startVideo();
        assertEquals(1, overlay.getContainer().getChildCount());
    }

    @Test
    public void backGoesToKeyListenersFirstAndTheRestPassesOn() {
        WindowCallbackInterceptor interceptor = new WindowCallbackInterceptor(activity);
        List<String> seen = new ArrayList<>();
        // The listener added last runs first; by returning true it consumes back-down, so "first"
        // never runs and the activity never sees the event.
        interceptor.addKeyListener(event -> { seen.add("first"); return false; });
        interceptor.addKeyListener(event -> { seen.add("last"); return true; });
        View decor = activity.getWindow().getDecorView();

        assertTrue(decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("last"), seen); // the latest listener consumed it
        assertEquals(List.of(), activity.keys);

        // Back-up and volume-down skip the listeners and reach the activity, so only back-down
        // presses are offered to listeners.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(List.of("last"), seen);
        assertEquals(List.of(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP), activity.keys);

        // With no listeners left, back-down reaches the activity, bringing its count to 3.
        interceptor.clearKeyListeners();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, activity.keys.size());
    }
}
