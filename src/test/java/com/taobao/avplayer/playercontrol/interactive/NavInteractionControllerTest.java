/*
 * Tests that NavInteractionController turns a timeline into markers on a NavSeekBar. Each timeline
 * entry has a start time in ms and an image source, and its marker sits at start time divided by
 * the video's duration. Entries without a source, a start time or a readable image get no marker,
 * and a start past the end is placed at 1.0. The test changes the bar's progress before each read
 * of its adapter, and after a new duration the marker fractions are recomputed.
 */
package com.taobao.avplayer.playercontrol.interactive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.playercontrol.widget.NavSeekBar;
import com.taobao.mediaplay.MediaPlayController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NavInteractionControllerTest {
    /**
     * Builds one timeline entry with startTime and source.
     */
    private static JSONObject entry(int startTime, String source) throws Exception {
        return new JSONObject().put("startTime", startTime).put("source", source);
    }

    @Test
    public void oneMarkerPerEntryAtItsStartFraction() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File thumb = new File(activity.getCacheDir(), "thumb.png");
        // A real 4×4 PNG, so this path decodes to an image while the missing path below does not.
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TaoLiveVideoView view = new TaoLiveVideoView(activity);
        view.setVideoPath(File.createTempFile("clip", ".mp4").getPath(), 60000);
        MediaPlayController video = new MediaPlayController(view);
        // Loads the 60000 ms duration that the marker fractions are divided by.
        video.prepareToPlay();
        NavSeekBar bar = new NavSeekBar(activity);
        NavInteractionController controller = new NavInteractionController(new DWContext(activity, video), bar);
        JSONArray timeline = new JSONArray()
                .put(entry(15000, thumb.getPath()))
                .put(entry(90000, "file://" + thumb.getPath())) // past the end: at 1.0
                .put(entry(30000, ""))                            // no source
                .put(entry(-1, thumb.getPath()))                  // no start
                .put(entry(30000, "/sdcard/missing.png"));        // no image
        // The timeline is placed under the key "1" of the object the controller reads.
        controller.setInteractiveVideoObject(new DWInteractiveVideoObject(new JSONObject().put("1", timeline)));

        bar.setProgress(10);
        MarkerAdapter markers = bar.getAdapter();
        assertEquals(2, markers.getCount());
        assertEquals(0.25f, markers.getMarker(0).getFraction(), 0.0001f);
        assertEquals(1f, markers.getMarker(1).getFraction(), 0.0001f);

        // The new duration is 30000 ms, so the first marker moves to 15000 / 30000 = 0.5.
        view.setVideoPath(File.createTempFile("other", ".mp4").getPath(), 30000); // a new duration rebuilds them
        video.prepareToPlay();
        bar.setProgress(20);
        assertEquals(0.5f, bar.getAdapter().getMarker(0).getFraction(), 0.0001f);
    }
}
