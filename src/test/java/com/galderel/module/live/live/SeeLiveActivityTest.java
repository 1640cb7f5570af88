package com.galderel.module.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.base.DHCC_BaseImManager.MsgEventType;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveListEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.LiveEndpoints;
import com.didi.drouter.api.DRouter;
import com.galderel.module.live.R;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SeeLiveActivityTest {
    private static String livePlayUrl;
    private LiveEndpoints.Room room;
    private ActivityController<DHCC_SeeLiveActivity> screen;
    private DHCC_SeeLiveActivity act;
    private final List<V2TIMManager> members = new ArrayList<>();
    /** What the anchor's IM client received. */
    private final List<DHCC_LiveImMsgBean> atAnchor = new ArrayList<>();
    private final V2TIMSimpleMsgListener anchorListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
            atAnchor.add(new Gson().fromJson(new String(data, StandardCharsets.UTF_8), DHCC_LiveImMsgBean.class));
        }
    };

    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(DHCC_EventBusBean event) {
            types.add(event.getType());
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // ButterKnife takes no click until its re-enable post runs: a test that ended just after a click leaves it off
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        BackendServer server = BackendServer.start();
        System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
        DHCC_CommonConstant.userToken = "";
        DHCC_UserManager.getInstance().setUserInfo(null);
        DRouter.started.clear();
        LiveEndpoints.follows.clear();
        room = LiveEndpoints.rooms.get("1001");
        livePlayUrl = livePlayUrl == null ? room.play_url : livePlayUrl;
        room.play_url = livePlayUrl;
        room.live_bulletin = "欢迎来到小鹿的直播间";
        room.robots = 3;
        room.goods.removeIf(g -> !g.id.matches("g1|g2"));
        room.explainGoodsId = "g2";
        room.anchorIm.addSimpleMsgListener(anchorListener);
        DHCC_EventBusManager.getInstance().register(events);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        DHCC_EventBusManager.getInstance().unregister(events);
        room.anchorIm.removeSimpleMsgListener(anchorListener);
        for (V2TIMManager m : members) m.logout(null);
        if (act != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(act.msgListener);
            screen.pause().stop().destroy();
        }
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

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private void signIn() {
        DHCC_CommonConstant.userToken = "t1";
        DHCC_UserManager.getInstance().setUserInfo(new DHCC_UserEntity("t1", "小明", "", ""));
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_SeeLiveActivity.class)
                .putExtra(DHCC_SeeLiveActivity.LIVE_ROOM_ID_EXTRA, "1001")
                .putExtra(DHCC_SeeLiveActivity.LIVE_ROOM_INFO_EXTRA, new Gson().fromJson(
                        "{anchor_user_id:'a1001',anchor_nickname:'主播小鹿',room_online_count:7}", DHCC_LiveListEntity.LiveInfoBean.class));
        screen = Robolectric.buildActivity(DHCC_SeeLiveActivity.class, intent).setup();
        act = screen.get();
    }

    /** Opens the room and waits until stream, IM, viewers, goods and anchor info are in. */
    private void opened() {
        open();
        waitFor(() -> act.playStarted && act.imMsgList.size() == 1 && atAnchor.size() == 1
                && "5人".equals(text(act.anchor_spectator_number)) && "2".equals(text(act.live_room_commodity_num))
                && act.anchor_attention_layout.getVisibility() == View.VISIBLE);
    }

    /** Another member of the room's group. */
    private V2TIMManager member(String account) {
        V2TIMManager m = new V2TIMManager();
        m.login(account, LiveEndpoints.imSig(account), null);
        m.joinGroup(room.group_id, "", null);
        members.add(m);
        return m;
    }

    private void say(V2TIMManager from, int type, String nick, String msg, int robots) {
        Map<String, Object> m = new HashMap<>();
        m.put("type", type);
        m.put("nickName", nick);
        m.put("msg", msg);
        m.put("robotNumber", robots);
        from.sendGroupCustomMessage(new Gson().toJson(m).getBytes(StandardCharsets.UTF_8), room.group_id, 2, null);
    }

    @Test
    public void openingShowsAnchorStreamBulletinGoodsAndViewers() {
        opened();
        assertEquals("主播小鹿", text(act.anchor_head_name));
        assertEquals(View.GONE, act.live_room_loading.getVisibility());
        assertEquals(View.VISIBLE, act.live_more_bt.getVisibility());
        assertEquals(-1, act.imMsgList.get(0).getType());
        assertEquals("欢迎来到小鹿的直播间", act.imMsgList.get(0).getMsg());
        assertEquals(MsgEventType.ENTER_ROOM, atAnchor.get(0).getType());
        assertEquals("5人", text(act.anchor_spectator_number)); // anchor and viewer in the group, 3 robots
        assertEquals("全部商品（2）", text(act.room_goods_title_num));
        assertEquals(View.VISIBLE, act.commodityExplainLayout.getVisibility());
        assertEquals("￥129.00", text(act.live_room_explain_goods_price));
        assertEquals("关注", text(act.anchor_attention_layout_tv));
    }

    @Test
    public void emptyBulletinKeepsTheBuiltInNotice() {
        room.live_bulletin = "";
        opened();
        assertTrue(act.imMsgList.get(0).getMsg().contains("欢迎加入直播间"));
    }

    @Test
    public void unreachableStreamAsksToLeaveAndRefreshesTheList() {
        room.play_url = "rtmp://127.0.0.1:1/live/1001";
        open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.live_dialog_confirm) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("无法连接到直播间！", text(tip.findViewById(R.id.live_dialog_content)));
        tip.findViewById(R.id.live_dialog_confirm).performClick();
        assertTrue(act.isFinishing());
        assertEquals(List.of("live_room_list_need_refresh"), events.types);
    }

    @Test
    public void chatIsListedOrHeldWhileScrolledUp() {
        opened();
        V2TIMManager wang = member("u_wang");
        say(wang, MsgEventType.TEXT, "小王", "你好", 0);
        waitFor(() -> act.imMsgList.size() == 2);
        assertEquals("你好", act.imMsgList.get(1).getMsg());
        assertEquals(View.GONE, act.im_msg_open_more.getVisibility());
        act.autoScroll = false; // the user scrolled up
        say(wang, MsgEventType.TEXT, "小王", "在吗", 0);
        say(wang, MsgEventType.TEXT, "小王", "还在吗", 0);
        waitFor(() -> act.imMsgList.size() == 4);
        assertEquals(View.VISIBLE, act.im_msg_open_more.getVisibility());
        assertEquals("有2条新消息", text(act.im_msg_open_more));
        act.im_msg_open_more.performClick();
        assertTrue(act.pendingMessages.isEmpty());
    }

    @Test
    public void roomEventsChangeTheScreen() {
        opened();
        V2TIMManager li = member("u_li");
        say(li, MsgEventType.ENTER_ROOM, "小李", "", 0);
        waitFor(() -> "6人".equals(text(act.anchor_spectator_number)));
        assertEquals("小李 进入直播间", text(act.im_os_notice));
        say(room.anchorIm, MsgEventType.ROBOT_ENTER, "游客A", "", 10);
        waitFor(() -> "13人".equals(text(act.anchor_spectator_number)));
        say(li, MsgEventType.EXIT_ROOM, "小李", "", 0);
        li.quitGroup(room.group_id, null);
        waitFor(() -> "12人".equals(text(act.anchor_spectator_number)));
        room.goods.add(new LiveEndpoints.Goods("g3", "充电宝", "59.00", 1));
        say(room.anchorIm, MsgEventType.GOODS_CHANGE, "", "", 0);
        waitFor(() -> "3".equals(text(act.live_room_commodity_num)));
        assertEquals(1, act.imMsgList.size()); // events are not chat lines
        say(room.anchorIm, MsgEventType.LIVE_CLOSE, "", "", 0);
        waitFor(() -> act.layout_live_room_live_quit.getVisibility() == View.VISIBLE);
        assertTrue(act.liveEnded);
    }

    @Test
    public void commentSendsToTheGroupAndEchoesAsMe() {
        signIn();
        opened();
        act.findViewById(R.id.btn_message_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.live_dialog_edit)).setText("主播好");
        input.findViewById(R.id.live_dialog_send).performClick();
        waitFor(() -> act.imMsgList.size() == 2 && atAnchor.size() == 2);
        assertEquals("我", act.imMsgList.get(1).getNickName());
        assertEquals("主播好", act.imMsgList.get(1).getMsg());
        assertEquals(MsgEventType.TEXT, atAnchor.get(1).getType());
        assertEquals("小明", atAnchor.get(1).getNickName());
        assertEquals("主播好", atAnchor.get(1).getMsg());
    }

    @Test
    public void commentSignedOutOpensLogin() {
        opened();
        act.findViewById(R.id.btn_message_input).performClick();
        assertEquals(DHCC_CbPageManager.PAGE_LOGIN, DRouter.started.get(DRouter.started.size() - 1).path);
    }

    @Test
    public void followButtonFollowsTheServer() {
        signIn();
        LiveEndpoints.follows.add("t1>a1001");
        opened();
        assertEquals("取消关注", text(act.anchor_attention_layout_tv));
        act.anchor_attention_layout.performClick();
        waitFor(() -> "关注".equals(text(act.anchor_attention_layout_tv)));
        assertTrue(LiveEndpoints.follows.isEmpty());
        act.anchor_attention_layout.performClick();
        waitFor(() -> "取消关注".equals(text(act.anchor_attention_layout_tv)));
        assertTrue(LiveEndpoints.follows.contains("t1>a1001"));
    }

    @Test
    public void refusedFollowLeavesTheButton() {
        opened(); // signed out: the server refuses
        act.anchor_attention_layout.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("关注", text(act.anchor_attention_layout_tv));
        assertFalse(act.isFollowed);
    }

    @Test
    public void backTwiceLeavesTheRoom() {
        opened();
        act.live_room_open_commodity.performClick();
        act.onBackPressed();
        assertEquals(View.GONE, act.commodityLayout.getVisibility());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
        waitFor(() -> atAnchor.size() == 2);
        assertEquals(MsgEventType.EXIT_ROOM, atAnchor.get(1).getType());
        say(room.anchorIm, MsgEventType.TEXT, "主播小鹿", "还在吗", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, act.imMsgList.size()); // out of the group
        assertTrue(events.types.isEmpty()); // the live has not ended
    }

    @Test
    public void closeAfterLiveEndRefreshesTheList() {
        opened();
        say(room.anchorIm, MsgEventType.LIVE_CLOSE, "", "", 0);
        waitFor(() -> act.liveEnded);
        act.findViewById(R.id.live_room_close).performClick();
        assertTrue(act.isFinishing());
        waitFor(() -> atAnchor.size() == 2);
        assertEquals(List.of("live_room_list_need_refresh"), events.types);
    }
}
