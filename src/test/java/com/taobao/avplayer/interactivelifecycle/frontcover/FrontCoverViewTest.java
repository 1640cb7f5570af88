/*
 * Tests FrontCoverView, the cover shown before playback, which appears on BEFORE and leaves on
 * PLAY. Its data comes from a request through the network adapter when mNeedRequestFrontCover is
 * set, or from a bean supplied in mFrontCoverData. Images go through mDWImageAdapter, which here
 * records each URL, a null marking the image being cleared. A requested cover is removed at once
 * on PLAY, while a supplied one fades out with an alpha animation before going GONE. A failed
 * request leaves the cover hidden.
 */
package com.taobao.avplayer.interactivelifecycle.frontcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWCoverData;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.interactive.sdk.R;
import com.taobao.mediaplay.MediaPlayController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrontCoverViewTest {
    private DWContext context;
    private final List<String> images = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new DWContext(activity, new MediaPlayController(new TaoLiveVideoView(activity)));
        // Records loads and clears in call order, so the list shows the sequence as well as the
        // URLs.
        context.mDWImageAdapter = (url, imageView) -> images.add(url);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void requestedCoverShowsInBeforeAndGoesOnPlay() throws Exception {
        // The answer carries a cover URL, 12345 play times and the duration text "01:05".
        JSONObject data = new JSONObject("{\"coverPicUrl\":\"http://127.0.0.1/c.png\",\"playTimes\":12345,\"videoDuration\":\"01:05\"}");
        context.mNeedRequestFrontCover = true;
        context.mNetworkAdapter = (api, params, callback) -> {
            DWResponse response = new DWResponse();
            response.data = data;
            callback.onSuccess(response);
        };
        FrontCoverView cover = new FrontCoverView(context);
        View view = cover.getView();

        cover.onLifecycleChanged(DWLifecycleType.BEFORE);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(List.of("http://127.0.0.1/c.png"), images);
        // The play count is shown in units of 10000 with one decimal: 12345 becomes 1.2.
        assertEquals("1.2万人已观看", text(view, R.id.dw_frontcover_bottom_playtimes_textview));
        assertEquals("01:05", text(view, R.id.dw_frontcover_bottom_videoduration_textview));
        assertEquals(View.VISIBLE, view.findViewById(R.id.dw_frontcover_bottom_layout).getVisibility());

        cover.onLifecycleChanged(DWLifecycleType.PLAY); // requested data: cleared at once
        assertEquals(View.GONE, view.getVisibility());
        // The second entry, null, is the clear that follows the earlier load.
        assertNull(images.get(1));
        assertNull(view.getAnimation());
    }

    @Test
    public void suppliedCoverShowsDurationOnlyAndFadesOut() throws Exception {
        // playTimes 0 hides the play-count layout, while the duration still shows.
        context.mFrontCoverData = new DWCoverData<>(null, new DWFrontCoverBean(new JSONObject("{\"playTimes\":0,\"videoDuration\":\"00:30\"}")));
        FrontCoverView cover = new FrontCoverView(context);
        View view = cover.getView();
        // The view is placed in the activity's content so the fade started on PLAY runs on an
        // attached view.
        context.getActivity().setContentView(view);

        cover.onLifecycleChanged(DWLifecycleType.BEFORE);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.dw_frontcover_bottom_playtimes_layout).getVisibility());
        assertEquals("00:30", text(view, R.id.dw_frontcover_bottom_videoduration_textview));

        cover.onLifecycleChanged(DWLifecycleType.PLAY);
        // animating stays true while the fade runs, and the view stays visible until it ends.
        assertTrue(cover.animating);
        assertTrue(view.getAnimation() instanceof android.view.animation.AlphaAnimation);
        assertEquals(View.VISIBLE, view.getVisibility()); // while it fades
        // The fade is over within 600 ms, after which animating is cleared and the view is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(cover.animating);
        assertEquals(View.GONE, view.getVisibility());
        // The bean has no coverPicUrl and no load was recorded, so the only entry is the clear.
        assertEquals(Collections.singletonList(null), images); // image cleared
    }

    @Test
    public void failedRequestHidesTheCover() {
        context.mNeedRequestFrontCover = true; // no network adapter: the request fails
        FrontCoverView cover = new FrontCoverView(context);
        cover.onLifecycleChanged(DWLifecycleType.BEFORE);
        // GONE rather than left showing with no data.
        assertEquals(View.GONE, cover.getView().getVisibility());
    }
}
