/*
 * Robolectric tests of what the app does with clipboard text when a screen comes to the front.
 * Before each test, the app's host is pointed at a local BackendServer, and the stub endpoints,
 * recorded requests, started routes, user token and reward config are reset. Each test then copies
 * text and resumes DHCC_LocationActivity, which reads the clipboard. Helpers poll the main looper
 * until a dialog holding a given view, or a route to a given path, appears. The test then clicks
 * dialog buttons and checks the routes started, the request params and the clipboard.
 */
package com.belrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_ReWardManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.BaseEndpoints;
import com.belrovio.stub.backend.ClipEndpoints;
import com.belrovio.util.DHCC_ClipBoardUtil;
import com.didi.drouter.api.DRouter;
import com.galderel.modulemapsuper.DHCC_LocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    private BackendServer server;
    private ActivityController<DHCC_LocationActivity> screen;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Requests made during the test go to the stub server's URL through this property, and
        // tearDown clears it.
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        ClipEndpoints.reset();
        server.received.clear();
        DRouter.started.clear();
        DHCC_CommonConstant.userToken = "";
        DHCC_ReWardManager.rewardCfg = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(DHCC_HostManager.HOST_KEY);
    }

    /** Puts the text on the clipboard and brings the screen to the front, which reads it. */
    private void copyAndResume(String text) {
        DHCC_ClipBoardUtil.setClipText(RuntimeEnvironment.getApplication(), text);
        // The first call builds and sets up the activity; later calls pause and resume that same
        // activity so the new clip is read again.
        if (screen == null) {
            screen = Robolectric.buildActivity(DHCC_LocationActivity.class).setup();
        } else {
            screen.pause().resume();
        }
        idle();
    }

    public static void idle() {
        // Runs main-looper tasks due within the next 600 ms, so posts delayed by less than that
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    public static void await(BooleanSupplier done) {
        // At most 200 rounds of 20 ms sleep plus an idle, which is 4000 ms of sleep in all; the
        // final assert fails the test if the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static Dialog awaitDialog(int viewId) {
        // The dialog kind is told apart by which view id it contains, not by its class.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static DRouter.Request awaitRoute(String path) {
        // Only the most recently started route is checked, so an earlier route with the same path
        // cannot satisfy a later wait.
        await(() -> !DRouter.started.isEmpty() && DRouter.started.get(DRouter.started.size() - 1).path.equals(path));
        return DRouter.started.get(DRouter.started.size() - 1);
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private String clipboard() {
        ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Expects a clip with at least one item; a cleared clipboard shows here as empty text.
        return clip.getItemAt(0).getText().toString();
    }

    @Test
    public void goodsTextOpensGoodsDialogWhoseButtonsPassLoginAndFiling() {
        // u1 is signed in and marked as filed with "u1:1", so the buy button passes both the login
        // check and the filing check with union_type 1.
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("u1", "Ann", "13800000001");
        ClipEndpoints.filed.add("u1:1");
        copyAndResume("快来看 600123 这个");

        Dialog dialog = awaitDialog(R.id.clip_goods_buy);
        assertEquals("快来看 600123 这个", server.last("api/index/shearPlate").param("keywords"));
        assertEquals("Bamboo tea set", ((TextView) dialog.findViewById(R.id.clip_goods_title)).getText().toString());
        assertEquals("￥69.00  券20", ((TextView) dialog.findViewById(R.id.clip_goods_price)).getText().toString());
        // The clipboard is emptied once the goods dialog opens.
        assertEquals("", clipboard());

        click(dialog, R.id.clip_goods_detail);
        assertEquals("600123", awaitRoute(DHCC_CbPageManager.PAGE_GOODS_DETAIL).extras.getString("commodity_id"));

        click(dialog, R.id.clip_goods_buy);
        DRouter.Request buy = awaitRoute(DHCC_CbPageManager.PAGE_H5);
        assertEquals("1", server.last("api/user/checkBeian").param("union_type"));
        assertEquals("https://127.0.0.1/coupon?id=600123", buy.extras.getString("url"));

        click(dialog, R.id.clip_goods_share);
        assertEquals("share", awaitRoute(DHCC_CbPageManager.PAGE_GOODS_DETAIL).extras.getString("tag"));

        click(dialog, R.id.clip_convert_link);
        assertTrue(awaitRoute(DHCC_CbPageManager.PAGE_H5).extras.getString("url").contains("transformUrl/index.html"));
        // Converting the link puts the original text back on the clipboard.
        assertEquals("快来看 600123 这个", clipboard());
        // With the token cleared, the same button routes to the login page instead.
        DHCC_CommonConstant.userToken = "";
        click(dialog, R.id.clip_convert_link);
        awaitRoute(DHCC_CbPageManager.PAGE_LOGIN);
    }

    @Test
    public void unknownTextOrFailedRequestOpensSearchDialogThatSearches() {
        copyAndResume("nothing like this");
        Dialog dialog = awaitDialog(R.id.clip_search);
        assertEquals("nothing like this", ((TextView) dialog.findViewById(R.id.clip_search_text)).getText().toString());
        // The JD option is picked first, and the search route then carries type 3.
        dialog.findViewById(R.id.clip_search_jd).performClick();
        click(dialog, R.id.clip_search);
        DRouter.Request search = awaitRoute(DHCC_CbPageManager.PAGE_SEARCH);
        assertEquals("nothing like this", search.extras.getString("keyword"));
        assertEquals(3, search.extras.getInt("type"));

        // A host on port 1 makes the request fail, so even goods-like text ends in the search
        // dialog.
        System.setProperty(DHCC_HostManager.HOST_KEY, "http://127.0.0.1:1/");
        copyAndResume("600123");
        assertEquals("600123", ((TextView) awaitDialog(R.id.clip_search).findViewById(R.id.clip_search_text)).getText().toString());
    }

    @Test
    public void cashGiftGoodsOpenTaoLiJinDialogThenDetailOrError() {
        copyAndResume("800789");
        click(awaitDialog(R.id.clip_confirm), R.id.clip_confirm);
        assertEquals("800789", awaitRoute(DHCC_CbPageManager.PAGE_GOODS_DETAIL).extras.getString("commodity_id"));

        // With gifts closed on the stub, the same code routes to the error page with the server's
        // message and the goods id.
        ClipEndpoints.giftsOpen = false;
        copyAndResume("800789");
        click(awaitDialog(R.id.clip_confirm), R.id.clip_confirm);
        DRouter.Request error = awaitRoute(DHCC_CbPageManager.PAGE_TAOLIJIN_ERROR);
        assertEquals("礼金活动已结束", error.extras.getString("msg"));
        assertEquals("800789", error.extras.getString("goods_id"));
    }

    @Test
    public void rewardCodeJumpCodeAndEmptyClipboardSendNoRequest() {
        ((DHCC_BaseApplication) RuntimeEnvironment.getApplication()).initComponents();
        await(() -> DHCC_ReWardManager.rewardCfg != null); // the config the start asked for
        // Reward-code text routes to the H5 reward page, using the config loaded at start.
        copyAndResume("【口令赚】AB12CD");
        assertTrue(awaitRoute(DHCC_CbPageManager.PAGE_H5).extras.getString("url").contains("h5/pwdReward?code="));

        // Text between the ￥ signs is taken as a route path, and the clipboard is emptied
        // afterwards.
        copyAndResume("打开 ￥/android/SearchResultPage?keyword=tea￥ 看看");
        assertEquals("tea", awaitRoute(DHCC_CbPageManager.PAGE_SEARCH).extras.getString("keyword"));
        assertEquals("", clipboard());

        copyAndResume("");
        // Empty clipboard text sends no shearPlate request at all.
        assertNull(server.last("api/index/shearPlate"));
    }

    @Test
    public void unfiledUserGetsFilingDialogAndClipboardCleared() {
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("u2", "Bo", "13800000002");
        // u2 is signed in but not filed, so goods text opens the filing dialog and not the goods
        // dialog.
        copyAndResume("600123");
        Dialog dialog = awaitDialog(R.id.clip_beian_content);
        assertEquals("", clipboard());
        assertTrue(((TextView) dialog.findViewById(R.id.clip_beian_content)).getText().toString().contains("淘宝"));
    }
}
