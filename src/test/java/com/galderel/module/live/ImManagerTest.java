package com.galderel.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrovio.base.DHCC_BaseImManager.MsgEventType;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.LiveEndpoints;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImManagerTest {
    private LiveEndpoints.Room room;
    private final List<DHCC_LiveImMsgBean> atAnchor = new ArrayList<>();
    private final V2TIMSimpleMsgListener anchorListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
            atAnchor.add(new Gson().fromJson(new String(data, StandardCharsets.UTF_8), DHCC_LiveImMsgBean.class));
        }
    };
    private int joins;
    private int quits;
    /** The last group info answer: member count, or -code on error. */
    private int members;

    @Before
    public void setUp() {
        BackendServer.start();
        room = LiveEndpoints.rooms.get("1001");
        room.anchorIm.addSimpleMsgListener(anchorListener);
        DHCC_UserManager.getInstance().setUserInfo(new DHCC_UserEntity("t9", "小红", "", ""));
    }

    @After
    public void tearDown() {
        room.anchorIm.removeSimpleMsgListener(anchorListener);
        DHCC_ImManager.release();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(V2TIMManager client, String account) {
        client.login(account, LiveEndpoints.imSig(account), null);
    }

    private void join() {
        DHCC_ImManager.joinGroup(room.group_id, () -> joins++);
        idle();
    }

    private void readMembers() {
        V2TIMManager.getGroupManager().getGroupsInfo(List.of(room.group_id), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> r) {
                members = r.get(0).getGroupInfo().getMemberCount();
            }

            @Override
            public void onError(int code, String desc) {
                members = -code;
            }
        });
        idle();
    }

    @Test
    public void initTellsOfBeingLoggedInElsewhere() {
        boolean[] out = {false};
        DHCC_ImManager.init(RuntimeEnvironment.getApplication(), 1400000001, () -> out[0] = true);
        login(V2TIMManager.getInstance(), "u_t9");
        login(new V2TIMManager(), "u_t9");
        idle();
        assertTrue(out[0]);
    }

    @Test
    public void joinAndQuitWhere10010CountsAsQuit() {
        login(V2TIMManager.getInstance(), "u_t9");
        join();
        readMembers();
        assertEquals(1, joins);
        assertEquals(2, members);
        DHCC_ImManager.quitGroup2(room.group_id, () -> quits++);
        idle();
        readMembers();
        assertEquals(1, quits);
        assertEquals(1, members);
        DHCC_ImManager.quitGroup2(room.group_id, () -> quits++); // not a member: 10007
        DHCC_ImManager.quitGroup2("@TGS#gone", () -> quits++); // no such group: 10010
        idle();
        assertEquals(2, quits);
    }

    @Test
    public void customUserAndRobotMessagesReachTheOtherMembers() {
        login(V2TIMManager.getInstance(), "u_t9");
        join();
        boolean[] sent = {false};
        DHCC_ImManager.sendCustomMessage(room.group_id, "hi", MsgEventType.TEXT, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage m) {
                sent[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        DHCC_ImManager.sendUserMessage(room.group_id, "", MsgEventType.ENTER_ROOM);
        DHCC_ImManager.sendRobotEvent(room.group_id, "游客B", 1, 4);
        DHCC_ImManager.sendRobotEvent(room.group_id, "游客B", 2, 3);
        idle();
        assertTrue(sent[0]);
        assertEquals(4, atAnchor.size());
        assertEquals("小红", atAnchor.get(0).getNickName());
        assertEquals("hi", atAnchor.get(0).getMsg());
        assertEquals(MsgEventType.ENTER_ROOM, atAnchor.get(1).getType());
        assertEquals("小红", atAnchor.get(1).getNickName());
        assertEquals(MsgEventType.ROBOT_ENTER, atAnchor.get(2).getType());
        assertEquals(4, atAnchor.get(2).getRobotNumber());
        assertEquals(MsgEventType.ROBOT_EXIT, atAnchor.get(3).getType());
        assertEquals("游客B", atAnchor.get(3).getNickName());
    }

    @Test
    public void login2WithoutCredentialsIsRefusedAndLogout2SignsOut() {
        DHCC_ImManager.login2();
        idle();
        join();
        assertEquals(0, joins);
        login(V2TIMManager.getInstance(), "u_t9");
        readMembers();
        assertEquals(1, members);
        DHCC_ImManager.logout2();
        readMembers();
        assertEquals(-6014, members);
    }
}
