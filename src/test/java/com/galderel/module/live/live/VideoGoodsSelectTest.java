package com.galderel.module.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.stub.backend.AnchorEndpoints;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.BaseEndpoints;
import com.belrovio.stub.backend.LiveEndpoints;
import com.galderel.module.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoGoodsSelectTest {
    private BackendServer server;

    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(DHCC_EventBusBean event) {
            types.add(event.getType());
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("u3001", "小美", "");
        AnchorEndpoints.shops.clear();
        AnchorEndpoints.collected.clear();
        AnchorEndpoints.shopGoods.clear();
        DHCC_EventBusManager.getInstance().register(events);
    }

    @After
    public void tearDown() {
        DHCC_EventBusManager.getInstance().unregister(events);
        System.clearProperty(DHCC_HostManager.HOST_KEY);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<LiveEndpoints.Goods> goods(int count, int type) {
        List<LiveEndpoints.Goods> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) list.add(new LiveEndpoints.Goods("k" + i, "商品" + i, i + ".00", type));
        return list;
    }

    private static DHCC_VideoGoodsSelectActivity open(boolean shop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_VideoGoodsSelectActivity.class)
                .putExtra(DHCC_VideoGoodsSelectActivity.USER_IS_SHOP_KEY, shop);
        DHCC_VideoGoodsSelectActivity act = Robolectric.buildActivity(DHCC_VideoGoodsSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** The text the empty view shows. */
    private static String emptyText(DHCC_VideoGoodsSelectFragment f) {
        return ((TextView) ((ViewGroup) f.pageLoading.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void shopUserPagesShopGoodsAndSeesNoCollectedGoods() {
        AnchorEndpoints.shopGoods.put("u3001", goods(12, 3));
        DHCC_VideoGoodsSelectActivity act = open(true);
        assertEquals(View.VISIBLE, act.tabLayout.getVisibility());
        assertEquals(2, act.tabLayout.getChildCount());
        assertEquals("选择商品", ((TextView) act.tabLayout.getChildAt(0)).getText().toString());
        DHCC_VideoGoodsSelectFragment shop = act.selectFragment, collect = act.collectFragment;
        waitFor(() -> shop.dataList.size() == 10 && collect.pageLoading.getVisibility() == View.VISIBLE && emptyText(collect).equals("暂无数据"));
        assertEquals(View.GONE, shop.pageLoading.getVisibility());
        assertTrue(shop.refreshLayout.autoLoadMore());
        waitFor(() -> shop.dataList.size() == 12);
        assertEquals("2", server.last("api/live_user/shopGoodsList").param("page"));
        assertTrue(shop.refreshLayout.autoLoadMore());
        waitFor(() -> !shop.refreshLayout.isLoading());
        assertEquals("3", server.last("api/live_user/shopGoodsList").param("page"));
        assertEquals(12, shop.dataList.size());
        assertEquals(View.GONE, shop.pageLoading.getVisibility()); // no empty state past page 1
    }

    @Test
    public void otherUserChoosesACollectedItem() {
        AnchorEndpoints.collected.put("u3001", goods(3, 1));
        DHCC_VideoGoodsSelectActivity act = open(false);
        assertEquals(View.GONE, act.tabLayout.getVisibility());
        assertEquals(1, act.fragments.size());
        DHCC_VideoGoodsSelectFragment collect = act.collectFragment;
        waitFor(() -> collect.dataList.size() == 3);
        assertTrue(collect.refreshLayout.autoLoadMore());
        waitFor(() -> !collect.refreshLayout.isLoading());
        assertEquals(3, collect.dataList.size());
        RecyclerView list = collect.recycler_commodity;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("赚￥1.00", ((TextView) row.findViewById(R.id.goods_brokerage)).getText().toString());
        row.findViewById(R.id.goods_goto_publish).performClick();
        assertEquals(List.of("VIDEO_goods_choose_success"), events.types);
        assertTrue(act.isFinishing());
    }

    @Test
    public void failedFirstPageOffersAReload() {
        DHCC_CommonConstant.userToken = "";
        DHCC_VideoGoodsSelectActivity act = open(false);
        DHCC_VideoGoodsSelectFragment collect = act.collectFragment;
        waitFor(() -> emptyText(collect).equals("请先登录"));
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("u3001", "小美", "");
        AnchorEndpoints.collected.put("u3001", goods(2, 2));
        ((ViewGroup) collect.pageLoading.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> collect.dataList.size() == 2);
        assertEquals(View.GONE, collect.pageLoading.getVisibility());
    }

    @Test
    public void openGoodsSelectPageCarriesTheShopFlag() {
        AnchorEndpoints.shops.put("u3001", "shop1");
        DHCC_LiveCommonUtil.openGoodsSelectPage(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(DHCC_VideoGoodsSelectActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra(DHCC_VideoGoodsSelectActivity.USER_IS_SHOP_KEY, false));
        AnchorEndpoints.shops.clear();
        DHCC_LiveCommonUtil.openGoodsSelectPage(RuntimeEnvironment.getApplication());
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertFalse(started[0].getBooleanExtra(DHCC_VideoGoodsSelectActivity.USER_IS_SHOP_KEY, true));
    }
}
