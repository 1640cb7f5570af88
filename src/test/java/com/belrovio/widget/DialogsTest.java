/*
 * Checks three widgets on a plain set-up Activity under Robolectric: DHCC_LoadingDialog (mask
 * colour from common config, titles, show and hide), DHCC_LiveRoomDownDialog (single confirm,
 * progress and count texts, window width) and DHCC_MenuGroupViewPager (page and dot counts,
 * reporting the tapped item). Tests read the widgets' package-visible views directly and idle the
 * main looper after actions that post work.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_CommonCfgEntity;
import com.belrovio.entity.DHCC_HotRecommendDetailEntity;
import com.belrovio.entity.common.DHCC_ImageEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh resumed Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs every task already posted to the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingDialogShowsConfigMaskAndTitlesThenHides() {
        // Sets the shared config the dialog reads its mask from: opacity "50" and colour red.
        DHCC_AppConfigManager.getInstance().commonCfg = new Gson().fromJson(
                "{\"global_loading_mask_filter\":\"50\",\"global_loading_mask_color\":\"#FF0000\"}", DHCC_CommonCfgEntity.class);
        DHCC_LoadingDialog dialog = new DHCC_LoadingDialog(activity, R.style.CommonDialog_none_bg2, "加载中", null);
        dialog.showLoading();
        idle();
        assertTrue(dialog.isShowing());
        // Opacity "50" becomes alpha 0x80 (128, half of 255 rounded up) over the red colour.
        assertEquals(0x80FF0000, ((GradientDrawable) dialog.loadingLayout.getBackground()).getColor().getDefaultColor());
        assertEquals("加载中", dialog.titleView.getText().toString());
        // The subtitle argument is null, so the subtitle view is hidden.
        assertEquals(View.GONE, dialog.subTitleView.getVisibility());
        assertEquals(View.VISIBLE, dialog.loadingView.getVisibility());

        dialog.dismissLoading();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, dialog.loadingView.getVisibility());
    }

    @Test
    public void maskOpacityTakesAFractionAndBadValuesAreClear() {
        DHCC_LoadingDialog dialog = new DHCC_LoadingDialog(activity);
        // 0.3 × 255 = 76.5, rounded to 77, which is 0x4D as alpha over black.
        assertEquals(0x4D000000, dialog.parseMaskColor("0.3", "#000000"));
        // An empty opacity gives 0, a fully transparent mask.
        assertEquals(0, dialog.parseMaskColor("", "#000000"));
    }

    @Test
    public void downloadDialogConfirmsOnceAndShowsProgress() {
        // A one-element array lets the lambda count calls.
        int[] downloads = {0};
        DHCC_LiveRoomDownDialog dialog = new DHCC_LiveRoomDownDialog(activity,
                Collections.singletonList(new DHCC_HotRecommendDetailEntity()), () -> downloads[0]++);
        dialog.show();
        assertEquals("下载素材需要消耗流量", dialog.descriptionView.getText().toString());
        dialog.downButton.performClick();
        // The second click must not start another download, as the count of 1 shows.
        dialog.downButton.performClick();
        assertEquals(1, downloads[0]);
        // After confirming, the button shows progress starting at 0%.
        assertEquals("0%", dialog.downButton.getText().toString());

        // Arguments are percent, downloaded count and total, per the texts asserted next.
        dialog.updateProgress(50, 1, 2);
        assertEquals("50%", dialog.downButton.getText().toString());
        assertEquals("总数：2  下载：1", dialog.descriptionView.getText().toString());
        // The window is 72% of the screen width, truncated to an int.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.72f), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void menuPagerLaysOutPagesWithDotsAndReportsTheTappedItem() {
        DHCC_MenuGroupViewPager pager = new DHCC_MenuGroupViewPager(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(pager);
        ArrayList<DHCC_ImageEntity> entries = new ArrayList<>();
        entries.add(new DHCC_ImageEntity());
        entries.add(new DHCC_ImageEntity());
        int[] tapped = {-1};
        // The listener receives the tapped item's position.
        pager.setImageResources(entries, position -> tapped[0] = position);
        idle();
        // Two entries give two pages and two indicator dots.
        assertEquals(2, pager.viewPager.getAdapter().getCount());
        assertEquals(2, pager.indicatorContainer.getChildCount());

        // The first page's layout holds the RecyclerView of menu items.
        RecyclerView page = ((ViewGroup) pager.viewPager.getChildAt(0)).findViewById(R.id.adapter_layout_rv);
        DHCC_MenuGroupViewPager.MenuItemAdapter adapter = (DHCC_MenuGroupViewPager.MenuItemAdapter) page.getAdapter();
        // MenuBean is an inner class, so it needs an enclosing pager instance.
        adapter.mData.add(pager.new MenuBean("签到", R.drawable.ic_pic_default));
        adapter.mData.add(pager.new MenuBean("任务", R.drawable.ic_pic_default));
        adapter.notifyDataSetChanged();
        idle();
        // Clicking the second row's layout must report position 1.
        page.getChildAt(1).findViewById(R.id.menu_layout).performClick();
        assertEquals(1, tapped[0]);
    }
}
