/*
 * Checks the launcher screen under Robolectric with text already on the clipboard. It checks that
 * the splash ad is placed in its container, that the bottom image shows and that no dialog opens.
 * It then moves the main looper clock past the ad's show time. After that the launcher must be
 * finishing, the last route must be the home page, and the clipboard text must be unchanged.
 */
package com.belrovio.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.util.DHCC_ClipBoardUtil;
import com.didi.drouter.api.DRouter;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheSplashAdThenMovesOnToTheHomePageLeavingTheClipboard() throws InterruptedException {
        // DRouter.started is a static list, so clearing it keeps routes started by earlier tests
        // out of the check at the end.
        DRouter.started.clear();
        // The clipboard is filled before the activity is built, so the text is already there when
        // the launcher is created.
        DHCC_ClipBoardUtil.setClipText(RuntimeEnvironment.getApplication(), "快来看 600123 这个");
        DHCC_LauncherActivity launcher = Robolectric.buildActivity(DHCC_LauncherActivity.class).setup().get();

        // setup() runs create, start and resume, so the ad view is already attached to adContainer
        // by this point.
        assertEquals(1, launcher.adContainer.getChildCount());
        assertTrue(((ViewGroup.MarginLayoutParams) launcher.adContainer.getLayoutParams()).bottomMargin > 0);
        assertEquals(View.VISIBLE, launcher.adBottomImage.getVisibility());
        assertFalse(launcher.isFinishing());
        Thread.sleep(500); // a clipboard request the launcher sent has had its answer by now
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // idleFor moves the looper clock forward by the ad's show time and runs every delayed task
        // due by then; without it the launcher would still be showing the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.SHOW_MILLIS));
        assertTrue(launcher.isFinishing());
        // Only the last route is checked, because any routes started before the one that leaves
        // the launcher do not matter here.
        assertEquals(DHCC_CbPageManager.PAGE_HOME, DRouter.started.get(DRouter.started.size() - 1).path);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("快来看 600123 这个", DHCC_ClipBoardUtil.getClipText(RuntimeEnvironment.getApplication()));
    }
}
