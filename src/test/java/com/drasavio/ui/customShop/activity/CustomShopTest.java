/*
 * Drives the custom-shop seckill and group-detail activities against BackendServer with
 * ShopEndpoints installed, checking tabs, pages and goods rows, top-image sizing, group state
 * texts, the countdown and the poster button. setUp resets ShopEndpoints' static data before
 * installing its handlers, so orders or slots a test changes don't reach the next test. await
 * moves the main looper clock on in 20 ms steps while sleeping 10 ms of real time, so both timed
 * posts and replies from the network thread get to run.
 */
package com.drasavio.ui.customShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_RouterManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.ShopEndpoints;
import com.belrovio.util.DHCC_ToastUtils;
import com.didi.drouter.api.DRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CustomShopTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        // Resets the static slots and orders before handlers read them.
        ShopEndpoints.reset();
        new ShopEndpoints().install(server);
    }

    @After
    public void tearDown() {
        System.clearProperty(DHCC_HostManager.HOST_KEY);
    }

    /** Lets the main looper (and its frames) run until done holds. */
    private static void await(BooleanSupplier done) {
        // At most 250 rounds; idleFor also runs delayed posts and frames, which a plain idle would
        // leave.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /**
     * With a null id the extra is left out entirely; setup runs the activity through resume.
     */
    private DHCC_CSGroupDetailActivity openGroup(String orderId) {
        Intent intent = new Intent(app, DHCC_CSGroupDetailActivity.class);
        if (orderId != null) {
            intent.putExtra(DHCC_CSGroupDetailActivity.ORDER_ID, orderId);
        }
        return Robolectric.buildActivity(DHCC_CSGroupDetailActivity.class, intent).setup().get();
    }

    @Test
    public void secKillPageOpenedByRouteHasATabAndAPagePerSlotOnTheActiveSlotEachListingItsGoods() {
        // Hour 13 makes the slot starting at 12:00 the active one, the second of the three.
        ShopEndpoints.nowHour = 13;
        // the app's start registers the routes in its main process only, which a test host is not
        DHCC_RouterManager.init();
        DRouter.build("/android/CustomShopSecKillPage").start(app);
        // DRouter's start is recorded by the application shadow; the activity is then built from
        // that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DHCC_CSSecKillActivity.class.getName(), intent.getComponent().getClassName());
        DHCC_CSSecKillActivity act = Robolectric.buildActivity(DHCC_CSSecKillActivity.class, intent).setup().get();

        // The adapter is set only once the slot list has loaded.
        await(() -> act.viewPager.getAdapter() != null);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) act.viewPager.getAdapter();
        assertEquals(3, adapter.getCount());
        ViewGroup tabs = (ViewGroup) act.tablayout.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        // The second tab is the active slot, matching the pager's current item 1.
        ViewGroup active = (ViewGroup) tabs.getChildAt(1);
        assertEquals("12:00", text(active.getChildAt(0)));
        assertEquals("抢购中", text(active.getChildAt(1)));
        assertEquals(1, act.viewPager.getCurrentItem());
        // The top image is hidden when there are slots.
        assertEquals(View.GONE, act.ivTopBg.getVisibility());

        // Expected goods per slot, in tab order.
        int[] goods = {2, 1, 2};
        for (int i = 0; i < goods.length; i++) {
            Fragment page = adapter.getItem(i);
            int count = goods[i];
            // Each page is waited on until its list holds that slot's goods.
            await(() -> page.getView() != null && ((RecyclerView) page.getView()).getAdapter().getItemCount() == count);
        }
        RecyclerView rv = (RecyclerView) adapter.getItem(1).getView();
        // The first row is created and bound by hand to read its text without a layout pass.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Headphones  ￥59.00", text(holder.itemView));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void noSlotsOrAFailedRequestShowTheTopImageAt71To26OfTheWidthLess10dpEachSide() {
        // Round 0 gets an empty slot list; round 1 gets a 500 from the handler registered at the
        // end of round 0.
        ShopEndpoints.slots.clear();
        for (int round = 0; round < 2; round++) {
            DHCC_CSSecKillActivity act = Robolectric.buildActivity(DHCC_CSSecKillActivity.class).setup().get();
            await(() -> act.ivTopBg.getVisibility() == View.VISIBLE);
            // (1080 - 2 * 30) * 26 / 71
            assertEquals(373, act.ivTopBg.getLayoutParams().height);
            // Neither case sets up the pager.
            assertNull(act.viewPager.getAdapter());
            server.register("api/custom_shop/seckill", r -> {
                throw new BackendServer.ApiError(500, "busy");
            });
        }
    }

    @Test
    public void groupDetailShowsGoodsPricesStateMembersLeftCountdownAndAvatars() {
        DHCC_CSGroupDetailActivity act = openGroup("1001");
        await(() -> act.rvGroup.getAdapter() != null);
        // The order id from the intent is sent as the order_id parameter.
        assertEquals("1001", server.last("api/custom_shop/groupDetail").param("order_id"));
        assertEquals("Rice cooker", text(act.tvTitle));
        assertEquals("拼团", text(act.tvTag));
        assertEquals("￥", text(act.tvPriceSymbol));
        assertEquals("99.00", text(act.tvFinalPrice));
        assertEquals("199.00", text(act.tvOriginPrice));
        // The original price is struck through.
        assertTrue((act.tvOriginPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("3人团 拼团中", text(act.tvGroupState));
        assertEquals("还差2人成团，距结束还剩 ", text(act.tvGroupLeft));
        assertEquals(View.VISIBLE, act.tvGroupLimitTime.getVisibility());
        // Under an hour is left, so the text reads 00:59 and some seconds.
        assertTrue(text(act.tvGroupLimitTime).matches("00:59:\\d\\d"));
        // one member joined and two open places
        assertEquals(3, act.rvGroup.getAdapter().getItemCount());
    }

    @Test
    public void aMissingOrderIdIsSentEmptyAndTheBackendsErrorShows() {
        openGroup(null);
        // Waits for both the request and the backend's error toast.
        await(() -> server.last("api/custom_shop/groupDetail") != null && DHCC_ToastUtils.toastMessage != null
                && "订单不存在".equals(DHCC_ToastUtils.toastMessage.getText().toString()));
        BackendServer.Request request = server.last("api/custom_shop/groupDetail");
        // The parameter is present but empty rather than left out.
        assertTrue(request.params.containsKey("order_id"));
        assertEquals("", request.param("order_id"));
    }

    @Test
    public void theCountdownEndingFailsTheGroupAndEndedGroupsShowTheirState() {
        ShopEndpoints.Goods goods = new ShopEndpoints.Goods("Kettle", "29.00", "59.00");
        // A 2-person group that ends 2.5 s after now.
        ShopEndpoints.orders.put("7", new ShopEndpoints.Order(goods, 2, System.currentTimeMillis() + 2500));
        DHCC_CSGroupDetailActivity act = openGroup("7");
        await(() -> act.rvGroup.getAdapter() != null);
        assertEquals("2人团 拼团中", text(act.tvGroupState));
        // Three seconds of looper time outlast the 2.5 s left, so the countdown's end runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2人团 拼团失败", text(act.tvGroupState));
        assertEquals(View.GONE, act.tvGroupLeft.getVisibility());
        assertEquals(View.GONE, act.tvGroupLimitTime.getVisibility());

        // Order 1002 is a full group in the default data, so it shows success.
        DHCC_CSGroupDetailActivity full = openGroup("1002");
        await(() -> full.rvGroup.getAdapter() != null);
        assertEquals("2人团 拼团成功", text(full.tvGroupState));
        assertEquals(View.GONE, full.tvGroupLeft.getVisibility());

        // Ended a second ago with one avatar, so it loads already failed.
        ShopEndpoints.orders.put("8", new ShopEndpoints.Order(goods, 3, System.currentTimeMillis() - 1000, "a.png"));
        DHCC_CSGroupDetailActivity expired = openGroup("8");
        await(() -> expired.rvGroup.getAdapter() != null);
        assertEquals("3人团 拼团失败", text(expired.tvGroupState));
    }

    @Test
    public void posterButtonShowsTheProgressDialogFinishesTheGroupAndClosesTheDialogEitherWay() {
        DHCC_CSGroupDetailActivity act = openGroup("1001");
        await(() -> act.rvGroup.getAdapter() != null);

        // Baseline, since shown dialogs from earlier tests stay listed.
        int shown = ShadowDialog.getShownDialogs().size();
        act.tvGetPic.performClick();
        // The click shows the progress dialog at once, before any reply.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> !dialog.isShowing());
        assertEquals("1001", server.last("api/custom_shop/finishGroup").param("order_id"));
        // Finishing the group fills the 3-person group's avatars.
        assertEquals(3, ShopEndpoints.orders.get("1001").avatars.size());

        act.tvGetPic.performClick();
        // The second click shows the same dialog instance again.
        assertTrue(dialog.isShowing());
        await(() -> !dialog.isShowing());
        // The group has already finished, so the backend's error shows and the dialog still
        // closes.
        assertEquals("拼团已结束", DHCC_ToastUtils.toastMessage.getText().toString());
    }
}
