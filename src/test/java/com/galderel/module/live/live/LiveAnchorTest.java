/*
 * Runs the anchor's live-room activity and the goods-selection activity against LiveRule's backend
 * and IM, with a second IM client joined as a viewer to record what the anchor broadcasts. setUp
 * signs the anchor in, resets room 2001's live flag, robots, goods and explained item and the
 * AnchorEndpoints tables, joins both IM accounts to the room group, and waits until the previous
 * test's push stream has closed. tearDown logs the viewer out and destroys the activity if a test
 * left it alive. Most room tests enter through opened, then click, move the main looper clock with
 * idleFor, and assert on views, the room's server state and the viewer's inbox.
 */
package com.galderel.module.live.live;

import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.GOODS_CHANGE;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.LIVE_CLOSE;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.ROBOT_ENTER;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.ROBOT_EXIT;
import static com.galderel.module.live.live.LiveRule.click;
import static com.galderel.module.live.live.LiveRule.row;
import static com.galderel.module.live.live.LiveRule.text;
import static com.galderel.module.live.live.LiveRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveRoomInfoEntity;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.stub.backend.AnchorEndpoints;
import com.belrovio.stub.backend.BaseEndpoints;
import com.belrovio.stub.backend.LiveEndpoints;
import com.belrovio.util.net.DHCC_NetManager;
import com.galderel.module.live.DHCC_ImManager;
import com.galderel.module.live.R;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {
    /**
     * Supplies the backend server, IM clients, inboxes, the recorded event names and the click,
     * row, text and waitFor helpers.
     */
    @Rule
    public final LiveRule live = new LiveRule();
    private LiveEndpoints.Room room;
    private ActivityController<DHCC_LiveRoomAnchorActivity> screen;
    private DHCC_LiveRoomAnchorActivity act;
    /**
     * A separate IM client per test instance, standing as a viewer in the room.
     */
    private final V2TIMManager viewer = LiveRule.client();
    /** What a viewer in the room received from the anchor. */
    private List<DHCC_LiveImMsgBean> atViewer;

    @Before
    public void setUp() {
        // signIn takes id, name and phone; the returned token signs later requests.
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("a2001", "主播阿福", "");
        DHCC_UserManager.getInstance().setUserInfo(new DHCC_UserEntity("a2001", "主播阿福", "", ""));
        room = LiveEndpoints.rooms.get("2001");
        room.live = true;
        // The room starts with 2 robots, which the spectator counts below build on.
        room.robots = 2;
        room.robotPlan.clear();
        room.goods.clear();
        room.goods.add(new LiveEndpoints.Goods("g1", "保温杯", "39.90", 1));
        room.goods.add(new LiveEndpoints.Goods("g2", "蓝牙耳机", "129.00", 2));
        room.explainGoodsId = null;
        AnchorEndpoints.records.clear();
        AnchorEndpoints.shops.clear();
        AnchorEndpoints.collected.clear();
        AnchorEndpoints.shopGoods.clear();
        // the anchor's account is in the room's group, as the server keeps it
        room.anchorIm.login("u_a2001", LiveEndpoints.imSig("u_a2001"), null);
        room.anchorIm.joinGroup(room.group_id, "", null);
        viewer.login("u_v1", LiveEndpoints.imSig("u_v1"), null);
        viewer.joinGroup(room.group_id, "", null);
        // Collects the custom messages the viewer receives from now on.
        atViewer = live.inbox(viewer);
        waitFor(AnchorEndpoints.pushing::isEmpty); // the last test's stream has closed
    }

    @After
    public void tearDown() {
        viewer.logout(null);
        // Only destroys an activity that a test opened and did not already end.
        if (act != null && !act.isDestroyed()) screen.pause().stop().destroy();
    }

    /** Moves the clock on a second at a time: one long idleFor can stop at a pending frame and run only the first tick. */
    private static void idleFor(int seconds) {
        // One-second steps, so each countdown tick gets its own pass.
        for (int i = 0; i < seconds; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The seconds an HH:mm:ss text shows. */
    private static int seconds(View v) {
        // For "00:29:50": 0 × 3600 + 29 × 60 + 50 = 1790.
        String[] t = text(v).split(":");
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }

    /**
     * Asserts the latest dialog's content text and returns the dialog so a test can press one of
     * its buttons.
     */
    private static Dialog dialog(String content) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(content, text(d.findViewById(R.id.live_dialog_content)));
        return d;
    }

    private void open(String pushUrl) {
        // Single-quoted keys and values are accepted by Gson's lenient reader; live_record_switch
        // 1 lets the record button be used.
        String json = "{room_nid:'2001',live_record_switch:1,group_id:'" + room.group_id + "',push_url:'" + pushUrl
                + "',account_id:'u_a2001',gen_sig:'" + LiveEndpoints.imSig("u_a2001") + "'}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_LiveRoomAnchorActivity.class)
                .putExtra(DHCC_LiveRoomAnchorActivity.ROOM_INFO_EXTRA_KEY, new Gson().fromJson(json, DHCC_LiveRoomInfoEntity.class));
        // setup runs the activity through resume.
        screen = Robolectric.buildActivity(DHCC_LiveRoomAnchorActivity.class, intent).setup();
        act = screen.get();
    }

    /** Opens the room and waits until the stream, IM, goods and robot tasks are in. */
    private void opened() {
        open(AnchorEndpoints.pushUrl("2001"));
        // Ready means the stream is pushing, one IM message is listed, the handler exists and both
        // goods from setUp are counted.
        waitFor(() -> AnchorEndpoints.pushing.containsKey("/live/2001") && act.imMessages.size() == 1
                && act.handler != null && "2".equals(text(act.live_room_commodity_num)));
    }

    @Test
    public void startPushesJoinsImAndRunsTheRobots() {
        // The robot plan's times are in seconds.
        long now = System.currentTimeMillis() / 1000;
        // By the counts asserted below, a planned robot with 1 enters and one with 2 leaves.
        room.robotPlan.add(new LiveEndpoints.Robot("游客A", 1, now + 30));
        room.robotPlan.add(new LiveEndpoints.Robot("游客B", 2, now + 60));
        opened();
        // After 31 s only the first plan entry has run: 2 robots plus 1 make 3.
        idleFor(31);
        assertEquals("4人", text(act.anchor_spectator_number)); // the anchor and 3 robots
        assertEquals("游客A 进入直播间", text(act.im_os_notice));
        idleFor(30);
        assertEquals("3人", text(act.anchor_spectator_number));
        // Index 0 is the message listed when the room opened.
        assertEquals("游客B", act.imMessages.get(1).getNickName());
        assertEquals(ROBOT_ENTER, atViewer.get(0).getType());
        // The viewer is told the room's robot total after the entry.
        assertEquals(3, atViewer.get(0).getRobotNumber());
        assertEquals(ROBOT_EXIT, atViewer.get(1).getType());
        // A type 1 custom message from the viewer announces someone entering.
        viewer.sendGroupCustomMessage("{\"type\":1,\"nickName\":\"小王\"}".getBytes(), room.group_id, 2, null);
        waitFor(() -> "4人".equals(text(act.anchor_spectator_number))); // 2 members and 2 robots
        assertEquals("小王 进入直播间", text(act.im_os_notice));
    }

    @Test
    public void badPushUrlShowsTheCheckFailedDialog() {
        // A plain HTTP local address fails the push-url check.
        open("http://127.0.0.1/live/2001");
        dialog("直播地址校验失败！").findViewById(R.id.live_dialog_confirm).performClick();
        // Confirming the dialog closes the room.
        assertTrue(act.isFinishing());
    }

    @Test
    public void explainAndUnexplainAnItem() {
        opened();
        // Opens the goods panel.
        click(act.live_room_open_commodity);
        // row returns the view at that adapter position.
        View button = row(act.commodityRecyclerView, 0).findViewById(R.id.live_goods_button);
        assertEquals("讲解", text(button));
        button.performClick();
        waitFor(() -> act.commodityExplainLayout.getVisibility() == View.VISIBLE);
        // The server now records g1 as the explained item.
        assertEquals("g1", room.explainGoodsId);
        assertEquals("￥39.90", text(act.live_room_explain_goods_price));
        // Explaining broadcasts a goods change to the viewer.
        assertEquals(GOODS_CHANGE, atViewer.get(0).getType());
        // The row is looked up again after the list has updated.
        button = row(act.commodityRecyclerView, 0).findViewById(R.id.live_goods_button);
        assertEquals("取消讲解", text(button));
        button.performClick();
        waitFor(() -> act.commodityExplainLayout.getVisibility() == View.GONE);
        assertNull(room.explainGoodsId);
        // Ending the explanation sends a second message.
        assertEquals(2, atViewer.size());
    }

    @Test
    public void editModeDeletesTheSelectedGoodsAndAddedGoodsReload() throws Exception {
        opened();
        click(act.live_room_open_commodity);
        // First click enters edit mode.
        click(act.room_goods_edit);
        ((CheckBox) row(act.commodityRecyclerView, 1).findViewById(R.id.live_goods_check)).setChecked(true);
        // With an item checked the edit button becomes the delete action.
        assertEquals("删除", text(act.room_goods_edit));
        click(act.room_goods_edit);
        // The count drops once the server has removed g2.
        waitFor(() -> "1".equals(text(act.live_room_commodity_num)));
        assertEquals("g1", room.goods.get(0).id);
        assertEquals("编辑", text(act.room_goods_edit));
        assertEquals(GOODS_CHANGE, atViewer.get(0).getType());
        // the add page adds goods at the server, then tells the room
        AnchorEndpoints.collected.put("a2001", List.of(new LiveEndpoints.Goods("g3", "充电宝", "59.00", 1)));
        // Runs synchronously on the test thread, adding g3 at the server.
        DHCC_NetManager.getInstance().getApiService().addRoomGoods("[{\"goods_id\":\"g3\",\"type\":1}]").execute();
        // The event makes the room reload its goods and broadcast again.
        DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("live_room_add_goods_success"));
        waitFor(() -> "2".equals(text(act.live_room_commodity_num)) && atViewer.size() == 2);
        assertEquals(GOODS_CHANGE, atViewer.get(1).getType());
    }

    @Test
    public void recordingStartsAfterTheTipCountsDownAndStops() {
        opened();
        // Shows the recording tip dialog, whose content is recordTipText.
        click(act.live_record_playback);
        // Uptime before confirming bounds how far frames move the clock while waiting.
        long before = SystemClock.uptimeMillis();
        dialog(act.recordTipText).findViewById(R.id.live_dialog_confirm).performClick();
        waitFor(() -> act.recording);
        String task = act.recordTaskId;
        assertEquals("2001", AnchorEndpoints.records.get(task));
        int left = seconds(act.anchor_record_time); // 30 minutes, less what animation frames moved the clock while waiting
        // 1800 s is 30 minutes; if waiting moved the clock 2 s, left must be at least 1797.
        assertTrue(left <= 1800 && left >= 1799 - (SystemClock.uptimeMillis() - before) / 1000);
        idleFor(10);
        // Ten one-second steps take at least 10 s off the shown time.
        assertTrue(left - seconds(act.anchor_record_time) >= 10);
        click(act.live_record_playback);
        waitFor(() -> !act.recording);
        // The server recorded this task as stopped.
        assertTrue(AnchorEndpoints.stoppedRecords.contains(task));
        assertEquals(View.GONE, act.anchor_record_time.getVisibility());
    }

    @Test
    public void recordingStopsItselfAfterThirtyMinutes() {
        opened();
        // Starts recording directly, without the tip dialog.
        act.startRecord();
        waitFor(() -> act.recording);
        // 1800 one-second steps are 30 minutes of looper time.
        idleFor(1800);
        waitFor(() -> !act.recording);
        assertTrue(AnchorEndpoints.stoppedRecords.contains(act.recordTaskId));
    }

    @Test
    public void exitAsksThenEndsTheLiveAndQuitsIm() {
        opened();
        click(act.findViewById(R.id.live_room_close));
        // Cancel keeps the room open.
        dialog("确定要退出直播吗").findViewById(R.id.live_dialog_cancel).performClick();
        assertFalse(act.isFinishing());
        click(act.findViewById(R.id.live_room_close));
        dialog("确定要退出直播吗").findViewById(R.id.live_dialog_confirm).performClick();
        assertTrue(act.isFinishing());
        // Ending clears the room's live flag, sends one LIVE_CLOSE and closes the stream.
        waitFor(() -> !room.live && atViewer.size() == 1 && AnchorEndpoints.pushing.isEmpty());
        assertEquals(LIVE_CLOSE, atViewer.get(0).getType());
        screen.pause().stop().destroy();
        boolean[] quit = {false};
        DHCC_ImManager.quitGroup(room.group_id, () -> quit[0] = true);
        waitFor(() -> true);
        assertFalse(quit[0]); // logged out (6014), no longer a member who could quit
    }

    private static List<LiveEndpoints.Goods> goods(int count, int type) {
        List<LiveEndpoints.Goods> list = new ArrayList<>();
        // Ids k1, k2 and so on, with prices 1.00, 2.00 and so on, all of the given type.
        for (int i = 1; i <= count; i++) list.add(new LiveEndpoints.Goods("k" + i, "商品" + i, i + ".00", type));
        return list;
    }

    private static DHCC_VideoGoodsSelectActivity select(boolean shop) {
        // The shop flag decides which lists the page offers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_VideoGoodsSelectActivity.class)
                .putExtra(DHCC_VideoGoodsSelectActivity.USER_IS_SHOP_KEY, shop);
        return Robolectric.buildActivity(DHCC_VideoGoodsSelectActivity.class, intent).setup().get();
    }

    @Test
    public void shopUserPagesShopGoodsAndSeesNoCollectedGoods() {
        // 12 shop goods of type 3 span two pages of 10.
        AnchorEndpoints.shopGoods.put("a2001", goods(12, 3));
        DHCC_VideoGoodsSelectActivity act = select(true);
        // A shop user sees two tabs.
        assertEquals(2, act.tabLayout.getChildCount());
        DHCC_VideoGoodsSelectFragment shop = act.selectFragment, collect = act.collectFragment;
        // The shop list loads its first 10, while the collected list, with nothing for this user,
        // shows its empty-state text.
        waitFor(() -> shop.dataList.size() == 10 && "暂无数据".equals(text(((ViewGroup) collect.pageLoading.getChildAt(0)).getChildAt(0))));
        assertEquals(View.VISIBLE, collect.pageLoading.getVisibility());
        assertEquals(View.GONE, shop.pageLoading.getVisibility());
        // autoLoadMore returns true when it starts loading the next page.
        assertTrue(shop.refreshLayout.autoLoadMore());
        waitFor(() -> shop.dataList.size() == 12);
        // A third load is started although all 12 are in.
        assertTrue(shop.refreshLayout.autoLoadMore());
        waitFor(() -> !shop.refreshLayout.isLoading());
        // The third request asked for page 3 and added nothing.
        assertEquals("3", live.server.last("api/live_user/shopGoodsList").param("page"));
        assertEquals(12, shop.dataList.size());
        assertEquals(View.GONE, shop.pageLoading.getVisibility()); // no empty state past page 1
    }

    @Test
    public void otherUserChoosesACollectedItem() {
        AnchorEndpoints.collected.put("a2001", goods(3, 1));
        DHCC_VideoGoodsSelectActivity act = select(false);
        // A non-shop user sees no tabs.
        assertEquals(View.GONE, act.tabLayout.getVisibility());
        waitFor(() -> act.collectFragment.dataList.size() == 3);
        View row = row(act.collectFragment.recycler_commodity, 0);
        assertEquals("赚￥1.00", text(row.findViewById(R.id.goods_brokerage)));
        row.findViewById(R.id.goods_goto_publish).performClick();
        // Choosing an item posts exactly one event and closes the page.
        assertEquals(List.of("VIDEO_goods_choose_success"), live.events);
        assertTrue(act.isFinishing());
    }

    @Test
    public void collectedLoadMoreEndsAfterAPageAndAfterAFailure() {
        AnchorEndpoints.collected.put("a2001", goods(12, 1));
        DHCC_VideoGoodsSelectFragment f = select(false).collectFragment;
        // The first page holds 10 of the 12.
        waitFor(() -> f.dataList.size() == 10);
        assertTrue(f.refreshLayout.autoLoadMore());
        waitFor(() -> f.dataList.size() == 12);
        assertFalse(f.refreshLayout.isLoading());
        BaseEndpoints.users.remove(DHCC_CommonConstant.userToken); // signed out: the next page answers 401
        assertTrue(f.refreshLayout.autoLoadMore());
        // Handling the 401 clears the stored token.
        waitFor(() -> DHCC_CommonConstant.userToken.isEmpty());
        // Runs what the failure posted, after which loading has ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f.refreshLayout.isLoading());
    }

    @Test
    public void recreatedPageReloads() {
        AnchorEndpoints.collected.put("a2001", goods(3, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_VideoGoodsSelectActivity.class);
        // recreate destroys the activity and builds it again; the fragment is then taken from the
        // fragment manager.
        DHCC_VideoGoodsSelectActivity act = Robolectric.buildActivity(DHCC_VideoGoodsSelectActivity.class, intent).setup().recreate().get();
        DHCC_VideoGoodsSelectFragment f = (DHCC_VideoGoodsSelectFragment) act.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> f.dataList.size() == 3);
    }

    /** Opens the goods selection through DHCC_LiveCommonUtil; answers its shop flag. */
    private static boolean openGoodsSelectPage() {
        DHCC_LiveCommonUtil.openGoodsSelectPage(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        // The started intent is kept in an array so the lambda can set it.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(DHCC_VideoGoodsSelectActivity.class.getName(), started[0].getComponent().getClassName());
        // A missing flag reads as false.
        return started[0].getBooleanExtra(DHCC_VideoGoodsSelectActivity.USER_IS_SHOP_KEY, false);
    }

    @Test
    public void openGoodsSelectPageCarriesTheShopFlag() {
        // With no shop recorded for the anchor, the flag is false.
        assertFalse(openGoodsSelectPage());
        AnchorEndpoints.shops.put("a2001", "shop1");
        assertTrue(openGoodsSelectPage());
    }

    @Test
    public void loginElsewhereShowsTheDialogWhoseConfirmCloses() {
        opened();
        LiveRule.client().login("u_a2001", LiveEndpoints.imSig("u_a2001"), null); // the anchor's account on another phone
        // The event is posted when the IM reports the account logged in elsewhere.
        waitFor(() -> live.events.contains("live_video_off_line"));
        dialog("您的账号已在别处登录！").findViewById(R.id.live_dialog_confirm).performClick();
        // Confirming the dialog closes the room.
        assertTrue(act.isFinishing());
    }
}
