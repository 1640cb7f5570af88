/*
 * Tests ItemActionHandler's two actions: opening a link and adding an item to the cart. openUri
 * does nothing until AppGlobals.application is set, and it starts an ACTION_VIEW intent bound to
 * the app's own package unless its options carry allow_escape set to true. addToCart pauses a
 * playing video and starts AddCartProxyActivity with the item id and biz name. Once the proxy has
 * run, playback resumes and a report goes out through the context's network adapter. Without taoke
 * info no report is sent and a paused video is left paused.
 */
package com.taobao.avplayer.hiv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taobao.avplayer.AddCartProxyActivity;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.device.AppGlobals;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.mediaplay.MediaPlayController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ItemActionHandlerTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own handler.
     */
    private final ItemActionHandler handler = new ItemActionHandler();

    @Test
    public void opensUriThroughNav() {
        Application app = RuntimeEnvironment.getApplication();
        // AppGlobals is static, so the test sets it itself; a value left by another test can't
        // hide the null case.
        AppGlobals.application = null;
        handler.openUri("https://127.0.0.1/item?id=1", null);
        assertNull(shadowOf(app).getNextStartedActivity()); // no application yet

        AppGlobals.application = app;
        // Surrounding spaces are trimmed before the link is used, as the data string below shows.
        handler.openUri(" https://127.0.0.1/item?id=1 ", null);
        Intent inApp = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inApp.getAction());
        assertEquals("https://127.0.0.1/item?id=1", inApp.getDataString());
        // The package is set to the app's own, so the intent is kept inside the app.
        assertEquals(app.getPackageName(), inApp.getPackage());

        // With allow_escape true the package is left unset, so any app may handle the link.
        handler.openUri("https://127.0.0.1/out", Map.of("allow_escape", true));
        assertNull(shadowOf(app).getNextStartedActivity().getPackage());
        handler.openUri("https://127.0.0.1/in", Map.of("other", true)); // no escape flag: in the app
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getPackage());
        // A null flag counts like a missing one; singletonMap is used because Map.of rejects null
        // values.
        handler.openUri("https://127.0.0.1/in", Collections.singletonMap("allow_escape", null));
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void addToCartPausesUntilTheProxyBroadcastsAndReports() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaoLiveVideoView view = new TaoLiveVideoView(activity);
        // An empty temp file with a 60000 ms duration is enough for the controller's play and
        // pause states.
        view.setVideoPath(File.createTempFile("clip", ".mp4").getPath(), 60000);
        MediaPlayController video = new MediaPlayController(view);
        DWContext context = new DWContext(activity, video);
        List<Map<String, String>> reports = new ArrayList<>();
        // The adapter records each report's params and never calls back, so only the request
        // content is checked.
        context.mNetworkAdapter = (api, params, callback) -> reports.add(params);
        ContentDetailData detail = new ContentDetailData();
        detail.userId = "u1";
        detail.taokeInfo = new ContentDetailData.TaokeInfo();
        detail.taokeInfo.sourceType = "video";
        // Playback starts first so the pause can be seen. In these checks getVideoState() returns
        // 1 while playing and 2 while paused.
        video.startVideo();

        handler.addToCart(context, Map.of("itemId", "42"), detail);
        assertEquals(2, video.getVideoState()); // paused while the cart is open
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCartProxyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("itemId"));
        assertEquals("video", intent.getStringExtra("bizName"));

        // Starting the proxy from the captured intent and draining the main looper lets its answer
        // reach the handler, which resumes the video and sends the report.
        Robolectric.buildActivity(AddCartProxyActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, video.getVideoState()); // plays on

        Map<String, String> report = reports.get(0);
        assertEquals("42", report.get("itemId"));
        assertEquals("u1", report.get("accountId"));
        // contentId goes out as an empty string because detail never sets one; utdid is only
        // checked for being non-empty.
        assertEquals("", report.get("contentId"));
        assertEquals("video", report.get("sourceType"));
        assertTrue(report.get("utdid").length() > 0);

        detail.taokeInfo = null; // no taoke info: no report, and a paused video stays paused
        video.pauseVideo();
        handler.addToCart(context, Map.of("itemId", "43"), detail);
        // Still the single report from the first add.
        assertEquals(1, reports.size());
        assertEquals(2, video.getVideoState());
    }
}
