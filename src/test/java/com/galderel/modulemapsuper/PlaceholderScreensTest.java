/*
 * Opens screens under Robolectric and checks the root view each one placed under
 * android.R.id.content. Five map and location screens must show an empty FrameLayout.
 * DHCC_LiveBaseActivity must show a layout holding the pusher view and the anchor name.
 */
package com.galderel.modulemapsuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import com.galderel.module.live.live.DHCC_LiveBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderScreensTest {

    /**
     * setup() runs create, start and resume; getChildAt(0) is null if no layout was set, which
     * then fails the instanceof check.
     */
    private static View open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void placeholderScreensOpenWithTheEmptyLayout() {
        for (Class<? extends Activity> screen : List.of(DHCC_LocationActivity.class, DHCC_MapNavigationActivity.class,
                DHCC_MeituanCheckCityActivity.class, DHCC_MeituanCheckLocationActivity.class, DHCC_TestLocationActivity.class)) {
            View root = open(screen);
            // Each assertion carries the screen's simple name, so a failure tells which screen
            // broke.
            assertTrue(screen.getSimpleName(), root instanceof FrameLayout);
            assertEquals(screen.getSimpleName(), 0, ((ViewGroup) root).getChildCount());
        }
    }

    @Test
    public void liveBaseScreenOpensWithTheAnchorRoomLayout() {
        View root = open(DHCC_LiveBaseActivity.class);
        assertNotNull(root.findViewById(com.galderel.module.live.R.id.pusher_tx_cloud_view));
        assertNotNull(root.findViewById(com.galderel.module.live.R.id.anchor_head_name));
    }
}
