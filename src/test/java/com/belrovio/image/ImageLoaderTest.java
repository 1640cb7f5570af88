/*
 * Exercises DHCC_ImageLoader through Glide against the local backend, where the test expects
 * img/40x30.png to decode to a 40 by 30 image and img/none.png to fail. It covers plain, shaped,
 * file, URI and listener loads, placeholder and error images, a view reused for a second URL, and
 * the on-disk cache path. Each load is followed by polling the main looper until the view or
 * listener shows a result. tearDown resets Glide after each test.
 */
package com.belrovio.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.belrovio.R;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.UtilEndpoints;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Captured when each test instance is created; every test runs against the same Robolectric
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * BackendServer.start() is called again in several tests, and they all build URLs on its url()
     * prefix.
     */
    private final String url = BackendServer.start().url() + "img/40x30.png";

    /**
     * Polls up to 1000 times, idling the main looper so Glide's posted callbacks run and then
     * sleeping 5 ms, which gives roughly five seconds before the final assert fails. It is public
     * and static so other test classes can reuse it.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private ImageView loaded(java.util.function.Consumer<ImageView> load) throws InterruptedException {
        ImageView iv = new ImageView(context);
        // The view is never laid out, so fixed 40 by 40 layout params are what give Glide a target
        // size to load for.
        iv.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        load.accept(iv);
        await(() -> iv.getDrawable() != null);
        return iv;
    }

    @After
    public void tearDown() {
        // Resets the Glide singleton so the next test starts without this test's caches or pending
        // requests.
        Glide.tearDown();
    }

    @Test
    public void servedUrlEndsInTheImageView() throws Exception {
        ImageView iv = loaded(v -> DHCC_ImageLoader.displayImage(context, v, url));
        // The drawable keeps the source image's own size, 40 by 30, which shows the served bytes
        // are what reached the view.
        assertEquals(40, iv.getDrawable().getIntrinsicWidth());
        assertEquals(30, iv.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void emptyUrlShowsThePlaceholderAsErrorImage() throws Exception {
        // No URL is passed here; the shadow's resource id proves the view ends up showing the
        // given drawable resource.
        ImageView iv = loaded(v -> DHCC_ImageLoader.showPlaceholder(context, v, R.drawable.ic_pic_default));
        assertEquals(R.drawable.ic_pic_default, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shapedFileUriAndListenerLoadsGoThroughTheProduct() throws Exception {
        // Each shaped or resized load only has to put some drawable into the view; their numeric
        // arguments are passed through as the loader takes them.
        loaded(v -> DHCC_ImageLoader.displayCircleImage(context, v, url, 0));
        loaded(v -> DHCC_ImageLoader.displayCropped(context, v, url, 4, 0));
        loaded(v -> DHCC_ImageLoader.displayBlurred(context, v, url, 4, 0));
        loaded(v -> DHCC_ImageLoader.displayResized(context, v, url, 0, 0, 20, 20, 4));
        File file = new File(context.getCacheDir(), "pic.png");
        Files.write(file.toPath(), UtilEndpoints.png(12, 8));
        // The file holds a 12 by 8 PNG, so a width of 12 proves the file, not the served URL, was
        // decoded.
        assertEquals(12, loaded(v -> DHCC_ImageLoader.displayFile(context, v, file)).getDrawable().getIntrinsicWidth());
        loaded(v -> DHCC_ImageLoader.displayUri(context, v, Uri.fromFile(file)));

        // One-element arrays let the anonymous listener record its results, since it can only
        // capture effectively final locals.
        Bitmap[] ready = new Bitmap[1];
        String[] failed = new String[1];
        DHCC_ImageLoader.ImageLoadListener listener = new DHCC_ImageLoader.ImageLoadListener() {
            public void onResourceReady(ImageView imageView, String imgUrl, Bitmap bitmap) {
                ready[0] = bitmap;
            }

            public void onLoadFailed(ImageView imageView, String imgUrl) {
                failed[0] = imgUrl;
            }
        };
        loaded(v -> DHCC_ImageLoader.displayWithListener(context, v, url, 0, 0, listener));
        assertNotNull(ready[0]);
        String missing = BackendServer.start().url() + "img/none.png";
        ImageView err = new ImageView(context);
        // This view has no layout params and never gets a drawable from a successful load, so the
        // test waits on the failure callback instead of using loaded().
        DHCC_ImageLoader.displayWithListener(context, err, missing, 0, R.drawable.ic_pic_default, listener);
        await(() -> failed[0] != null);
        assertEquals(missing, failed[0]);
        assertEquals(R.drawable.ic_pic_default, shadowOf(err.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void placeholderShowsWhileLoadingThenTheErrorImage() throws Exception {
        ImageView iv = new ImageView(context);
        DHCC_ImageLoader.displayResized(context, iv, BackendServer.start().url() + "img/none.png", R.drawable.ic_pic_default, R.drawable.dhcc_icon_user_photo_default, 20, 20, 0);
        // Checked right after the call and before any idling, so the placeholder must be set
        // synchronously. The error image is then awaited once the missing URL fails.
        assertEquals(R.drawable.ic_pic_default, shadowOf(iv.getDrawable()).getCreatedFromResId());
        await(() -> shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.dhcc_icon_user_photo_default);
    }

    @Test
    public void aReusedViewShowsOnlyItsLatestUrl() throws Exception {
        // The 300 ms sleep makes the first request answer after the second one, which is the case
        // a reused row would hit.
        BackendServer.start().registerRaw("img/slow", r -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return UtilEndpoints.png(50, 50);
        });
        ImageView row = new ImageView(context);
        DHCC_ImageLoader.displayWithListener(context, row, BackendServer.start().url() + "img/slow", 0, 0, null);
        DHCC_ImageLoader.displayWithListener(context, row, url, 0, 0, null);
        await(() -> row.getDrawable() != null);
        // Sleeping past the slow reply and idling again gives the stale result its chance to land;
        // the width of 40 shows the 50 by 50 image never replaced the latest URL's image.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, row.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cacheImageKeepsAFileUnderTheAppFolder() throws Exception {
        // The path must sit under the app's base folder and be the same for the same URL. An empty
        // URL gives an empty path.
        String path = DHCC_ImageLoader.getCacheFilePath(url);
        assertTrue(path.startsWith(DHCC_FilePathManager.getInstance().getBasePath()));
        assertEquals(path, DHCC_ImageLoader.getCacheFilePath(url));
        assertEquals("", DHCC_ImageLoader.getCacheFilePath(""));
        DHCC_ImageLoader.cacheImage(context, url);
        // cacheImage writes the file asynchronously, so the test waits until it has content.
        await(() -> new File(path).length() > 0);
    }
}
