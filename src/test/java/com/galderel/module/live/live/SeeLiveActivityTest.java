/*
 * Drives the viewer's live-room activity under Robolectric, with LiveRule supplying the local
 * backend server, the bus events and IM inboxes. Each test starts signed out with room 1001 reset
 * in setUp. opened() then launches the activity and blocks until stream, chat, viewer count, goods
 * and follow button are all in. Tests inject group messages through say(), either from the
 * anchor's IM client or from the extra client li. Replies arrive on other threads, so every check
 * polls through waitFor rather than idling once. tearDown detaches the activity's listener from
 * the shared IM manager and destroys the activity.
 */
package com.galderel.module.live.live;

import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.ENTER_ROOM;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.EXIT_ROOM;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.GOODS_CHANGE;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.LIVE_CLOSE;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.LIVE_RESTORE;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.ROBOT_ENTER;
import static com.belrovio.base.DHCC_BaseImManager.MsgEventType.TEXT;
import static com.galderel.module.live.live.LiveRule.click;
import static com.galderel.module.live.live.LiveRule.text;
import static com.galderel.module.live.live.LiveRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveListEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.stub.backend.LiveEndpoints;
import com.didi.drouter.api.DRouter;
import com.galderel.module.live.DHCC_ImManager;
import com.galderel.module.live.R;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.rtmp.TXLivePlayer;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeeLiveActivityTest {
    @Rule
    public final LiveRule live = new LiveRule();
    private LiveEndpoints.Room room;
    private ActivityController<DHCC_SeeLiveActivity> screen;
    private DHCC_SeeLiveActivity act;
    /**
     * An extra phone's IM client; tests that log it in act as a second viewer, and tearDown logs
     * it out whether or not it logged in.
     */
    private final V2TIMManager li = LiveRule.client();
    /** What the anchor's IM client received. */
    private List<DHCC_LiveImMsgBean> atAnchor;

    @Before
    public void setUp() {
        // Every test starts signed out, with an empty token and no user info; the follow test
        // depends on this for the server's refusal.
        DHCC_CommonConstant.userToken = "";
        DHCC_UserManager.getInstance().setUserInfo(null);
        // The follow set lives on across tests, so clearing it lets the follow test expect it
        // empty after unfollowing.
        LiveEndpoints.follows.clear();
        room = LiveEndpoints.rooms.get("1001");
        // The play URL is the server URL with its scheme turned to rtmp and live/1001 appended.
        room.play_url = live.server.url().replace("http", "rtmp") + "live/1001";
        // Trims the room's goods back to g1 and g2, removing the g3 that roomEventsChangeTheScreen
        // adds, so opened() can wait for a count of 2.
        room.goods.removeIf(g -> !g.id.matches("g1|g2"));
        // Listening starts before the activity opens, so the ENTER_ROOM the screen sends on
        // opening is entry 0.
        atAnchor = live.inbox(room.anchorIm);
    }

    @After
    public void tearDown() {
        li.logout(null);
        if (act != null) {
            // The activity registered its listener on the shared manager; removing it keeps a
            // destroyed screen from handling later tests' messages.
            V2TIMManager.getInstance().removeSimpleMsgListener(act.msgListener);
            screen.pause().stop().destroy();
        }
    }

    private void signIn() {
        // The token t1 is also what the follow endpoint keys on, as the t1>a1001 entry shows.
        DHCC_CommonConstant.userToken = "t1";
        DHCC_UserManager.getInstance().setUserInfo(new DHCC_UserEntity("t1", "小明", "", ""));
    }

    /** Opens the room and waits until stream, IM, viewers, goods and anchor info are in. */
    private void opened() {
        // The extras pass a count of 7, yet the wait below expects 5人, so the screen must replace
        // the passed count with what the room reports.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_SeeLiveActivity.class)
                .putExtra(DHCC_SeeLiveActivity.LIVE_ROOM_ID_EXTRA, "1001")
                .putExtra(DHCC_SeeLiveActivity.LIVE_ROOM_INFO_EXTRA, new Gson().fromJson(
                        "{anchor_user_id:'a1001',anchor_nickname:'主播小鹿',room_online_count:7}", DHCC_LiveListEntity.LiveInfoBean.class));
        screen = Robolectric.buildActivity(DHCC_SeeLiveActivity.class, intent).setup();
        act = screen.get();
        // Each condition comes from a separate reply: player started, the bulletin as the only
        // chat line, ENTER_ROOM at the anchor, the viewer count, the 2 goods kept by setUp, and
        // the follow button shown once anchor info is in.
        waitFor(() -> act.playStarted && act.imMsgList.size() == 1 && atAnchor.size() == 1 && "5人".equals(text(act.anchor_spectator_number))
                && "2".equals(text(act.live_room_commodity_num)) && act.anchor_attention_layout.getVisibility() == View.VISIBLE);
    }

    private void say(V2TIMManager from, int type, String nick, String msg) {
        // The JSON is built by hand with single quotes, which Gson accepts when parsing, so nick
        // and msg must not contain a quote; robotNumber 10 is what ROBOT_ENTER later shows.
        String json = "{type:" + type + ",nickName:'" + nick + "',msg:'" + msg + "',robotNumber:10}";
        from.sendGroupCustomMessage(json.getBytes(), room.group_id, 2, null);
    }

    @Test
    public void openingShowsAnchorStreamBulletinGoodsAndViewers() {
        opened();
        assertEquals("主播小鹿", text(act.anchor_head_name));
        assertEquals(View.GONE, act.live_room_loading.getVisibility());
        // The bulletin line is entry 0 with type -1.
        assertEquals(-1, act.imMsgList.get(0).getType());
        assertEquals("欢迎来到小鹿的直播间", act.imMsgList.get(0).getMsg());
        assertEquals(ENTER_ROOM, atAnchor.get(0).getType());
        assertEquals("5人", text(act.anchor_spectator_number)); // anchor and viewer in the group, 3 robots
        assertEquals("全部商品（2）", text(act.room_goods_title_num));
        assertEquals("￥129.00", text(act.live_room_explain_goods_price));
        assertEquals("关注", text(act.anchor_attention_layout_tv));
    }

    @Test
    public void chatIsListedOrHeldWhileScrolledUp() {
        opened();
        // Twenty lines plus the bulletin make 21 entries, so the last position is 20.
        for (int i = 1; i <= 20; i++) say(room.anchorIm, TEXT, "小王", "第" + i + "句");
        waitFor(() -> act.imMsgList.size() == 21);
        settle();
        assertEquals(20, lastShown());
        assertEquals(View.GONE, act.im_msg_open_more.getVisibility());
        // Once the user is away from the bottom, new lines are held and counted on the badge
        // instead of scrolled to.
        drag(act.im_msg_recyclerView); // the user scrolls up
        say(room.anchorIm, TEXT, "小王", "在吗");
        say(room.anchorIm, TEXT, "小王", "还在吗");
        waitFor(() -> act.imMsgList.size() == 23);
        settle();
        // Two lines arrived while scrolled up, so the badge counts 2 and the view stays above
        // position 20.
        assertEquals("有2条新消息", text(act.im_msg_open_more));
        assertTrue(lastShown() < 20);
        // Tapping the badge scrolls to the end, position 22 of 23 entries, and hides the badge.
        act.im_msg_open_more.performClick();
        settle();
        assertEquals(View.GONE, act.im_msg_open_more.getVisibility());
        assertEquals(22, lastShown());
        // Back at the bottom, a new line scrolls into view directly at position 23, with no badge.
        say(room.anchorIm, TEXT, "小王", "来了");
        waitFor(() -> act.imMsgList.size() == 24);
        settle();
        assertEquals(View.GONE, act.im_msg_open_more.getVisibility());
        assertEquals(23, lastShown());
    }

    /** Lets layout and scrolling run their frames. */
    private static void settle() {
        // idleFor advances the looper clock by two seconds, so delayed posts such as smooth-scroll
        // frames also run; a plain idle would only run what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private int lastShown() {
        // Position 0 is the bulletin, so chat line n sits at position n.
        return ((LinearLayoutManager) act.im_msg_recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    /** A finger drags the list down, towards earlier lines. */
    private static void drag(View list) {
        // The finger moves from y=20 to y=320 in ten 30-pixel steps, 50 ms apart, all sharing down
        // time t; moving down scrolls the list toward its start.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, 20 + i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 320, 0));
        settle();
    }

    @Test
    public void roomEventsChangeTheScreen() {
        opened();
        // li joins the group as a real member, which raises the member count from 2 to 3.
        li.login("u_li", LiveEndpoints.imSig("u_li"), null);
        li.joinGroup(room.group_id, "", null);
        // ENTER_ROOM brings the count to 6: 3 members and 3 robots.
        say(li, ENTER_ROOM, "小李", "");
        waitFor(() -> "6人".equals(text(act.anchor_spectator_number)));
        assertEquals("小李 进入直播间", text(act.im_os_notice));
        // robotNumber 10 replaces the 3 robots rather than adding to them, giving 3 + 10 = 13.
        say(room.anchorIm, ROBOT_ENTER, "游客A", "");
        waitFor(() -> "13人".equals(text(act.anchor_spectator_number))); // 3 members and now 10 robots
        // Leaving with EXIT_ROOM and quitting the group brings the count to 12, that is 2 members
        // and 10 robots.
        say(li, EXIT_ROOM, "小李", "");
        li.quitGroup(room.group_id, null);
        waitFor(() -> "12人".equals(text(act.anchor_spectator_number)));
        // g3 is added on the server first, so the reload that GOODS_CHANGE triggers finds 3 goods.
        room.goods.add(new LiveEndpoints.Goods("g3", "充电宝", "59.00", 1));
        say(room.anchorIm, GOODS_CHANGE, "", "");
        waitFor(() -> "3".equals(text(act.live_room_commodity_num)));
        assertEquals(1, act.imMsgList.size()); // events are not chat lines
        // LIVE_RESTORE must build a new player; keeping the old reference checks that it stopped.
        TXLivePlayer first = act.player;
        say(room.anchorIm, LIVE_RESTORE, "", "");
        waitFor(() -> act.player != first && act.player.isPlaying());
        assertFalse(first.isPlaying());
        say(room.anchorIm, LIVE_CLOSE, "", "");
        waitFor(() -> act.layout_live_room_live_quit.getVisibility() == View.VISIBLE);
    }

    @Test
    public void commentNeedsSignInThenSendsToTheGroupAndEchoesAsMe() {
        opened();
        // click() idles the looper so ButterKnife accepts the next tap; signed out, the tap routes
        // to the login page, recorded last in DRouter.started.
        click(act.findViewById(R.id.btn_message_input));
        assertEquals(DHCC_CbPageManager.PAGE_LOGIN, DRouter.started.get(DRouter.started.size() - 1).path);
        signIn();
        act.findViewById(R.id.btn_message_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.live_dialog_edit)).setText("主播好");
        input.findViewById(R.id.live_dialog_send).performClick();
        // Both lists reach 2: the own line in local chat and the TEXT message at the anchor.
        waitFor(() -> act.imMsgList.size() == 2 && atAnchor.size() == 2);
        // Locally the own line is named 我, while the anchor receives the nickname set in signIn.
        assertEquals("我", act.imMsgList.get(1).getNickName());
        assertEquals("主播好", act.imMsgList.get(1).getMsg());
        assertEquals(TEXT, atAnchor.get(1).getType());
        assertEquals("小明", atAnchor.get(1).getNickName());
        assertEquals("主播好", atAnchor.get(1).getMsg());
    }

    @Test
    public void followButtonFollowsTheServerAndARefusalLeavesIt() {
        opened(); // signed out: the server refuses
        act.anchor_attention_layout.performClick();
        // The follow request shows a loading dialog; waiting for its dismissal waits for the
        // refusal to be handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertFalse(act.isFollowed);
        signIn();
        act.anchor_attention_layout.performClick();
        waitFor(() -> "取消关注".equals(text(act.anchor_attention_layout_tv)));
        // The server stores a follow as token>anchor id, and unfollowing removes it.
        assertTrue(LiveEndpoints.follows.contains("t1>a1001"));
        act.anchor_attention_layout.performClick();
        waitFor(() -> "关注".equals(text(act.anchor_attention_layout_tv)));
        assertTrue(LiveEndpoints.follows.isEmpty());
    }

    @Test
    public void backTwiceAfterLiveEndLeavesTheRoomAndRefreshesTheList() {
        opened();
        say(room.anchorIm, LIVE_CLOSE, "", "");
        waitFor(() -> act.liveEnded);
        // With the goods panel open, the first back press only closes it and leaves the activity
        // open.
        act.live_room_open_commodity.performClick();
        act.onBackPressed();
        assertEquals(View.GONE, act.commodityLayout.getVisibility());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // Leaving sends EXIT_ROOM as the anchor's second entry, after the opening ENTER_ROOM.
        waitFor(() -> atAnchor.size() == 2);
        assertEquals(EXIT_ROOM, atAnchor.get(1).getType());
        say(room.anchorIm, TEXT, "主播小鹿", "还在吗");
        // A condition that is always true makes waitFor idle the looper exactly once, giving any
        // delivered line a chance to reach the screen.
        waitFor(() -> true);
        assertEquals(1, act.imMsgList.size()); // out of the group
        // Only the list-refresh event was posted on the bus during the whole test.
        assertEquals(List.of("live_room_list_need_refresh"), live.events);
    }

    @Test
    public void imManagerLogsOutRefusesEmptyLoginCounts10010AsQuitAndTellsOfLoginElsewhere() {
        // A one-element array lets the lambdas set the flag.
        boolean[] called = {false};
        String sig = LiveEndpoints.imSig("u_x");
        V2TIMManager.getInstance().login("u_x", sig, null);
        DHCC_ImManager.logout();
        // No credentials are stored, so this must not log in, which leaves quitGroup below failing
        // as not logged in.
        DHCC_ImManager.login(); // no credentials
        DHCC_ImManager.quitGroup("@TGS#gone", () -> called[0] = true); // not logged in (6014): no quit
        waitFor(() -> true);
        assertFalse(called[0]);
        V2TIMManager.getInstance().login("u_x", sig, null);
        DHCC_ImManager.quitGroup("@TGS#gone", () -> called[0] = true); // no such group (10010): a quit
        // A second client logging in as u_x pushes the manager's session out, and the manager
        // reports this with the live_video_off_line bus event.
        LiveRule.client().login("u_x", sig, null);
        waitFor(() -> called[0] && live.events.contains("live_video_off_line"));
    }
}
