package com.belrovio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belrovio.act.DHCC_LauncherActivity;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the backend stand-in runs, Robolectric builds
 * DHCC_BaseApplication, the main process's components start, the launcher activity opens, and a
 * PNG of its screen is written to target/launcher.png. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before initComponents and the activity are built, so everything that reads the host
        // reaches the local server.
        System.setProperty(DHCC_HostManager.HOST_KEY, BackendServer.start().url());
        ((DHCC_BaseApplication) RuntimeEnvironment.getApplication()).initComponents();
        ActivityController<DHCC_LauncherActivity> controller = Robolectric.buildActivity(DHCC_LauncherActivity.class);
        controller.create().start().resume().visible();
        // Runs work posted during start-up, so the screen drawn below is the settled one and not
        // the first frame.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = controller.get().getWindow().getDecorView();
        // Measured and laid out at exactly the bitmap's 1080x1920, so the drawing fills the bitmap
        // with no clipping and no empty margin.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/launcher.png");
        // Creates target/ on a clean checkout; FileOutputStream throws if the parent folder is
        // missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // isFinishing tells whether the launcher had already moved on, which the PNG alone would
        // not show.
        System.out.println("launcher screen: " + png + ", finishing: " + controller.get().isFinishing());
    }
}
