/*
 * Tests how BackCoverManager builds and shows the components it displays after a video ends. Each
 * test wraps a 1000 ms clip in a DWContext. answer() installs a network adapter that records
 * request params and answers at once with a title. playToEnd() starts playback and advances the
 * main looper by the clip's length so the video finishes. The container gets three children,
 * normal, portrait and landscape, when data comes from a request or a supplied bean, and a single
 * one when a cid is set. visible() renders the container's and its children's visibility as a
 * short string.
 */
package com.taobao.avplayer.interactivelifecycle.backcover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWCoverData;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.mediaplay.MediaPlayController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackCoverManagerTest {
    private MediaPlayController video;
    private DWContext context;
    /**
     * Written by the adapter in answer() and read by the assertions; each test gets a fresh list
     * because JUnit builds a new test object per test.
     */
    private final List<Map<String, String>> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaoLiveVideoView view = new TaoLiveVideoView(activity);
        view.setVideoPath(File.createTempFile("clip", ".mp4").getPath(), 1000);
        video = new MediaPlayController(view);
        context = new DWContext(activity, video);
    }

    /**
     * The callback runs synchronously inside the request, so the components exist as soon as
     * onLifecycleChanged returns.
     */
    private void answer() {
        context.mNetworkAdapter = (api, params, callback) -> {
            requests.add(params);
            DWResponse response = new DWResponse();
            response.data = new JSONObject(Map.of("title", "next video"));
            callback.onSuccess(response);
        };
    }

    private void playToEnd() {
        video.startVideo();
        // 1000 ms matches the duration set in setUp; a shorter idle would leave the video playing,
        // and AFTER would then keep the cover hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static String visible(ViewGroup container) {
        // The prefix is the container's own visibility, followed by one V or - per child in order;
        // an empty container renders as just "shown:" or "hidden:".
        StringBuilder sb = new StringBuilder(container.getVisibility() == View.VISIBLE ? "shown:" : "hidden:");
        for (int i = 0; i < container.getChildCount(); i++) {
            sb.append(container.getChildAt(i).getVisibility() == View.VISIBLE ? "V" : "-");
        }
        return sb.toString();
    }

    @Test
    public void componentsShowAtTheEndAndHideOnReplay() {
        answer();
        BackCoverManager manager = new BackCoverManager(context);
        ViewGroup container = (ViewGroup) manager.getContainer();
        video.startVideo();
        manager.onLifecycleChanged(DWLifecycleType.AFTER); // still playing: stays hidden
        assertEquals("hidden:", visible(container));

        // The video was already started above, so only the looper is advanced to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals("shown:V--", visible(container)); // normal, portrait, landscape
        assertEquals("next video", ((TextView) container.getChildAt(0)).getText().toString());
        // With no bean supplied, includeRecommendVideo is "1"; an incomplete supplied bean sends
        // "2", as the third test shows.
        assertEquals(Map.of("includeRecommendVideo", "1", "includeFavorItem", "1", "recommendVideoPageSize", "6"), requests.get(0));

        manager.onLifecycleChanged(DWLifecycleType.PLAY); // replay
        // Replay hides the container and every child but keeps all three.
        assertEquals("hidden:---", visible(container));
        playToEnd();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals("shown:V--", visible(container));
        // The second end reuses the first answer, so no second request is made.
        assertEquals(1, requests.size());
    }

    @Test
    public void withCidOneCoverShowsAndHides() {
        // No network adapter is installed here; the single cover is built from the cid, which it
        // shows as its text.
        context.mCid = "cid-7";
        BackCoverManager manager = new BackCoverManager(context);
        ViewGroup container = (ViewGroup) manager.getContainer();
        playToEnd();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals("shown:V", visible(container));
        assertEquals("cid-7", ((TextView) container.getChildAt(0)).getText().toString());
        manager.onLifecycleChanged(DWLifecycleType.PLAY);
        assertEquals("hidden:-", visible(container));
        playToEnd();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals("shown:V", visible(container));
    }

    @Test
    public void incompleteBeanIsFilledAndFailedRequestIsRetried() {
        // A bean with null data counts as incomplete, so the manager requests data for it.
        DWBackCoverBean supplied = new DWBackCoverBean(null);
        context.mBackCover = new DWCoverData<>(null, supplied);
        BackCoverManager manager = new BackCoverManager(context);
        ViewGroup container = (ViewGroup) manager.getContainer();
        playToEnd();
        manager.onLifecycleChanged(DWLifecycleType.AFTER); // no network adapter: fails
        // The failed attempt leaves the container hidden and empty, and the next AFTER tries
        // again.
        assertEquals("hidden:", visible(container));

        answer();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals("2", requests.get(0).get("includeRecommendVideo"));
        // The answer is written into the supplied bean itself rather than into a new one.
        assertEquals("next video", supplied.getData().optString("title"));
        assertEquals("shown:V--", visible(container));
    }

    @Test
    public void suppliedCompleteBeanIsBuiltOnce() {
        // A bean that already has data needs no request, so no adapter is set.
        context.mBackCover = new DWCoverData<>(null, new DWBackCoverBean(new JSONObject(Map.of("title", "given"))));
        BackCoverManager manager = new BackCoverManager(context);
        ViewGroup container = (ViewGroup) manager.getContainer();
        playToEnd();
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        // The second AFTER adds no children; the container still holds exactly three.
        manager.onLifecycleChanged(DWLifecycleType.AFTER);
        assertEquals("shown:V--", visible(container));
        manager.destroyComponents();
        // destroyComponents removes every child from the container.
        assertEquals(0, container.getChildCount());
    }
}
