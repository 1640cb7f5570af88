package com.galderel.module.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.base.DHCC_BaseImManager.MsgEventType;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveRoomInfoEntity;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.stub.backend.AnchorEndpoints;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.BaseEndpoints;
import com.belrovio.stub.backend.LiveEndpoints;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.galderel.module.live.R;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {
    private LiveEndpoints.Room room;
    private ActivityController<DHCC_LiveRoomAnchorActivity> screen;
    private DHCC_LiveRoomAnchorActivity act;
    private final V2TIMManager viewer = new V2TIMManager();
    /** What a viewer in the room received from the anchor. */
    private final List<DHCC_LiveImMsgBean> atViewer = new ArrayList<>();
    private final V2TIMSimpleMsgListener viewerListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
            atViewer.add(new Gson().fromJson(new String(data), DHCC_LiveImMsgBean.class));
        }
    };

    @Before
    public void setUp() {
        System.setProperty(DHCC_HostManager.HOST_KEY, BackendServer.start().url());
        DHCC_CommonConstant.userToken = BaseEndpoints.signIn("a2001", "主播阿福", "");
        DHCC_UserManager.getInstance().setUserInfo(new DHCC_UserEntity("a2001", "主播阿福", "", ""));
        room = LiveEndpoints.rooms.get("2001");
        room.live = true;
        room.robots = 2;
        room.robotPlan.clear();
        room.goods.clear();
        room.goods.add(new LiveEndpoints.Goods("g1", "保温杯", "39.90", 1));
        room.goods.add(new LiveEndpoints.Goods("g2", "蓝牙耳机", "129.00", 2));
        room.explainGoodsId = null;
        AnchorEndpoints.records.clear();
        // the anchor's account is in the room's group, as the server keeps it
        room.anchorIm.login("u_a2001", LiveEndpoints.imSig("u_a2001"), null);
        room.anchorIm.joinGroup(room.group_id, "", null);
        viewer.login("u_v1", LiveEndpoints.imSig("u_v1"), null);
        viewer.joinGroup(room.group_id, "", null);
        viewer.addSimpleMsgListener(viewerListener);
        waitFor(AnchorEndpoints.pushing::isEmpty); // the last test's stream has closed
    }

    @After
    public void tearDown() {
        viewer.logout(null);
        if (act != null && !act.isDestroyed()) {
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

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a view; the screen's click listeners take the next tap once the looper ran. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seconds an HH:mm:ss text shows. */
    private static int seconds(TextView v) {
        String[] t = text(v).split(":");
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static Dialog dialog(String content) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(content, text(d.findViewById(R.id.live_dialog_content)));
        return d;
    }

    private void open(String pushUrl) {
        String json = "{room_nid:'2001',live_record_switch:1,group_id:'" + room.group_id + "',push_url:'" + pushUrl
                + "',account_id:'u_a2001',gen_sig:'" + LiveEndpoints.imSig("u_a2001") + "'}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_LiveRoomAnchorActivity.class)
                .putExtra(DHCC_LiveRoomAnchorActivity.ROOM_INFO_EXTRA_KEY, new Gson().fromJson(json, DHCC_LiveRoomInfoEntity.class));
        screen = Robolectric.buildActivity(DHCC_LiveRoomAnchorActivity.class, intent).setup();
        act = screen.get();
    }

    /** Opens the room and waits until the stream, IM, goods and robot tasks are in. */
    private void opened() {
        open(AnchorEndpoints.pushUrl("2001"));
        waitFor(() -> AnchorEndpoints.pushing.containsKey("/live/2001") && act.imMessages.size() == 1
                && act.handler != null && "2".equals(text(act.live_room_commodity_num)));
    }

    /** The goods panel's row at a position, laid out. */
    private View row(int position) {
        RecyclerView list = act.commodityRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startPushesJoinsImAndRunsTheRobots() {
        long now = System.currentTimeMillis() / 1000;
        room.robotPlan.add(new LiveEndpoints.Robot("游客A", 1, now + 30));
        room.robotPlan.add(new LiveEndpoints.Robot("游客B", 2, now + 60));
        opened();
        assertEquals("主播阿福", text(act.anchor_head_name));
        assertEquals(-1, act.imMessages.get(0).getType()); // the system notice
        assertEquals(View.VISIBLE, act.layout_live_record_playback.getVisibility());
        idleFor(31000);
        assertEquals("4人", text(act.anchor_spectator_number)); // the anchor and 3 robots
        assertEquals("游客A 进入直播间", text(act.im_os_notice));
        idleFor(30000);
        assertEquals("3人", text(act.anchor_spectator_number));
        assertEquals("游客B", act.imMessages.get(1).getNickName());
        assertEquals(MsgEventType.EXIT_ROOM, act.imMessages.get(1).getType());
        waitFor(() -> atViewer.size() == 2);
        assertEquals(MsgEventType.ROBOT_ENTER, atViewer.get(0).getType());
        assertEquals(3, atViewer.get(0).getRobotNumber());
        assertEquals(MsgEventType.ROBOT_EXIT, atViewer.get(1).getType());
        assertEquals(2, atViewer.get(1).getRobotNumber());
        viewer.sendGroupCustomMessage("{\"type\":1,\"nickName\":\"小王\"}".getBytes(), room.group_id, 2, null);
        waitFor(() -> "4人".equals(text(act.anchor_spectator_number))); // 2 members and 2 robots
        assertEquals("小王 进入直播间", text(act.im_os_notice));
    }

    @Test
    public void badPushUrlShowsTheCheckFailedDialog() {
        open("http://127.0.0.1/live/2001");
        dialog("直播地址校验失败！").findViewById(R.id.live_dialog_confirm).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void explainAndUnexplainAnItem() {
        opened();
        click(act.live_room_open_commodity);
        TextView button = row(0).findViewById(R.id.live_goods_button);
        assertEquals("讲解", text(button));
        button.performClick();
        waitFor(() -> act.commodityExplainLayout.getVisibility() == View.VISIBLE);
        assertEquals("g1", room.explainGoodsId);
        assertEquals("￥39.90", text(act.live_room_explain_goods_price));
        assertEquals(MsgEventType.GOODS_CHANGE, atViewer.get(0).getType());
        TextView again = row(0).findViewById(R.id.live_goods_button);
        assertEquals("取消讲解", text(again));
        again.performClick();
        waitFor(() -> act.commodityExplainLayout.getVisibility() == View.GONE);
        assertNull(room.explainGoodsId);
        assertEquals(2, atViewer.size());
    }

    @Test
    public void editModeDeletesTheSelectedGoodsAndAddedGoodsReload() throws Exception {
        opened();
        click(act.live_room_open_commodity);
        click(act.room_goods_edit);
        assertEquals("完成", text(act.room_goods_edit));
        ((CheckBox) row(1).findViewById(R.id.live_goods_check)).setChecked(true);
        assertEquals("删除", text(act.room_goods_edit));
        click(act.room_goods_edit);
        waitFor(() -> "1".equals(text(act.live_room_commodity_num)));
        assertEquals("g1", room.goods.get(0).id);
        assertEquals(1, room.goods.size());
        assertEquals("删除成功", text(DHCC_ToastUtils.toastMessage));
        assertEquals("编辑", text(act.room_goods_edit));
        assertEquals(MsgEventType.GOODS_CHANGE, atViewer.get(0).getType());
        // the add page adds goods at the server, then tells the room
        AnchorEndpoints.collected.put("a2001", List.of(new LiveEndpoints.Goods("g3", "充电宝", "59.00", 1)));
        DHCC_NetManager.getInstance().getApiService().addRoomGoods("[{\"goods_id\":\"g3\",\"type\":1}]").execute();
        DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("live_room_add_goods_success"));
        waitFor(() -> "2".equals(text(act.live_room_commodity_num)) && atViewer.size() == 2);
        assertEquals("全部商品（2）", text(act.room_goods_title_num));
        assertEquals(MsgEventType.GOODS_CHANGE, atViewer.get(1).getType());
    }

    @Test
    public void recordingStartsAfterTheTipCountsDownAndStops() {
        opened();
        click(act.live_record_playback);
        dialog(act.recordTipText).findViewById(R.id.live_dialog_confirm).performClick();
        waitFor(() -> act.recording);
        String task = act.recordTaskId;
        assertEquals("2001", AnchorEndpoints.records.get(task));
        assertEquals(View.VISIBLE, act.anchor_record_time.getVisibility());
        int left = seconds(act.anchor_record_time); // about 30 minutes (animation frames move the clock a little)
        assertTrue(left > 1790 && left <= 1800);
        for (int i = 0; i < 10; i++) idleFor(1000);
        assertTrue(left - seconds(act.anchor_record_time) >= 10);
        click(act.live_record_playback);
        waitFor(() -> !act.recording);
        assertTrue(AnchorEndpoints.stoppedRecords.contains(task));
        assertEquals(View.GONE, act.anchor_record_time.getVisibility());
    }

    @Test
    public void recordingStopsItselfAfterThirtyMinutes() {
        opened();
        act.startRecord();
        waitFor(() -> act.recording);
        for (int i = 0; i < 30 * 60; i++) idleFor(1000);
        waitFor(() -> !act.recording);
        assertTrue(AnchorEndpoints.stoppedRecords.contains(act.recordTaskId));
    }

    @Test
    public void exitAsksThenEndsTheLiveAndQuitsIm() {
        opened();
        click(act.findViewById(R.id.live_room_close));
        dialog("确定要退出直播吗").findViewById(R.id.live_dialog_cancel).performClick();
        assertFalse(act.isFinishing());
        click(act.findViewById(R.id.live_room_close));
        dialog("确定要退出直播吗").findViewById(R.id.live_dialog_confirm).performClick();
        assertTrue(act.isFinishing());
        waitFor(() -> !room.live && atViewer.size() == 1 && AnchorEndpoints.pushing.isEmpty());
        assertEquals(MsgEventType.LIVE_CLOSE, atViewer.get(0).getType());
        screen.pause().stop().destroy();
        int[] code = {0};
        V2TIMManager.getInstance().sendGroupCustomMessage(new byte[1], room.group_id, 2, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                code[0] = -1;
            }

            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }
        });
        waitFor(() -> code[0] != 0);
        assertEquals(6014, code[0]); // logged out
    }
}
