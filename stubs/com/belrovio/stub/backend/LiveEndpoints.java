/*
 * Backend stand-in module for live rooms (the api/live... endpoints of DHCC_BaseNetApi): rooms with
 * their play URL, IM group and bulletin, each anchor online in the in-process IM (stubs
 * com.tencent.imsdk.v2) and owning the room's group; IM accounts with their signature, robot
 * viewers, anchor info, follows, room goods with the explained item, reports and share links.
 * The caller is the "token" header's user, or a guest.
 */
package com.belrovio.stub.backend;

import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LiveEndpoints implements BackendServer.Module {

    public static class Goods {
        public String id;
        public String subject;
        public String image;
        public String salePrice;
        public String userCommission;
        public int live_goods_type;
        public int is_explain;

        public Goods(String id, String subject, String salePrice, int type) {
            this.id = id;
            this.subject = subject;
            this.salePrice = salePrice;
            this.live_goods_type = type;
            this.userCommission = "1.00";
        }
    }

    /** A robot viewer's scheduled enter (type 1) or leave, at exec_time seconds. */
    public static class Robot {
        public String name;
        public int type;
        public long exec_time;

        public Robot(String name, int type, long exec_time) {
            this.name = name;
            this.type = type;
            this.exec_time = exec_time;
        }
    }

    public static class Room {
        public final String room_nid;
        public final String anchor_user_id;
        public final String group_id;
        public String anchor_nickname;
        public String live_bulletin = "";
        public String play_url;
        public boolean live = true;
        public int robots;
        public final List<Robot> robotPlan = new CopyOnWriteArrayList<>();
        public final List<Goods> goods = new CopyOnWriteArrayList<>();
        public String explainGoodsId;
        /** The anchor's IM client: online, owner and member of the room's group. */
        public final V2TIMManager anchorIm = new V2TIMManager();

        Room(String room_nid, String anchor_user_id, String anchor_nickname) {
            this.room_nid = room_nid;
            this.anchor_user_id = anchor_user_id;
            this.anchor_nickname = anchor_nickname;
            this.group_id = "@TGS#live" + room_nid;
        }
    }

    public static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** "follower>anchor" pairs. */
    public static final Set<String> follows = ConcurrentHashMap.newKeySet();
    /** Reports received: type, id, anchor_user_id, msg. */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private static final byte[] SIG_KEY = new SecureRandom().generateSeed(32);
    private static final AtomicInteger guests = new AtomicInteger();

    /** The IM signature of an account: HMAC-SHA256 under this server's key. */
    public static String imSig(String account) {
        // Unlike a real Tencent IM UserSig, which is made with the app's fixed secret key, carries
        // an expiry and is encoded as compressed base64 text, this is plain hex under a key drawn
        // anew at each start, so a signature made here holds only while this process runs.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIG_KEY, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(account.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a live room: its anchor goes online in the IM and creates the room's group. */
    public static Room openRoom(BackendServer server, String roomNid, String anchorUserId, String nickname) {
        Room room = new Room(roomNid, anchorUserId, nickname);
        room.anchorIm.initSDK(null, 1, null, null);
        room.play_url = "rtmp://127.0.0.1:" + java.net.URI.create(server.url()).getPort() + "/live/" + roomNid;
        room.anchorIm.login("u_" + anchorUserId, imSig("u_" + anchorUserId), null);
        room.anchorIm.createGroup("AVChatRoom", room.group_id, nickname, null);
        rooms.put(roomNid, room);
        return room;
    }

    private static Room room(BackendServer.Request req) throws BackendServer.ApiError {
        Room room = rooms.get(req.param("room_nid"));
        if (room == null) throw new BackendServer.ApiError(0, "直播间不存在");
        return room;
    }

    private static String anchorParam(BackendServer.Request req, String name) throws BackendServer.ApiError {
        String id = req.param(name);
        for (Room r : rooms.values()) {
            if (r.anchor_user_id.equals(id)) return id;
        }
        throw new BackendServer.ApiError(0, "主播不存在");
    }

    private static String signedIn(BackendServer.Request req) throws BackendServer.ApiError {
        String token = req.header("token");
        if (token.isEmpty()) throw new BackendServer.ApiError(401, "请先登录");
        return token;
    }

    @Override
    public void install(BackendServer server) {
        Room room = openRoom(server, "1001", "a1001", "主播小鹿");
        room.live_bulletin = "欢迎来到小鹿的直播间";
        room.robots = 3;
        room.goods.add(new Goods("g1", "保温杯", "39.90", 1));
        room.goods.add(new Goods("g2", "蓝牙耳机", "129.00", 2));
        room.explainGoodsId = "g2";

        server.register("api/live/watchLive", req -> {
            Room r = room(req);
            if (!r.live) throw new BackendServer.ApiError(0, "直播已结束");
            Map<String, Object> data = new HashMap<>();
            data.put("room_nid", r.room_nid);
            data.put("group_id", r.group_id);
            data.put("live_bulletin", r.live_bulletin);
            data.put("play_urls", Map.of("rtmp", r.play_url));
            return data;
        });
        server.register("api/live_user/getInfo", req -> {
            String token = req.header("token");
            String account = token.isEmpty() ? "guest_" + guests.incrementAndGet() : "u_" + token;
            return Map.of("account_id", account, "gen_sig", imSig(account));
        });
        server.register("api/live/getRobotList", req -> {
            Room r = room(req);
            return Map.of("current_total", r.robots, "list", new ArrayList<>(r.robotPlan));
        });
        server.register("api/live_user/getAnchorInfo", req -> {
            String anchor = anchorParam(req, "anchor_user_id");
            return Map.of("anchor_user_id", anchor, "is_follow", follows.contains(req.header("token") + ">" + anchor));
        });
        server.register("api/live_user/follow", req -> {
            String key = signedIn(req) + ">" + anchorParam(req, "user_id");
            if (!follows.add(key)) throw new BackendServer.ApiError(0, "已关注");
            return null;
        });
        server.register("api/live_user/unFollow", req -> {
            String key = signedIn(req) + ">" + anchorParam(req, "user_id");
            if (!follows.remove(key)) throw new BackendServer.ApiError(0, "未关注");
            return null;
        });
        server.register("api/live/getRoomGoodsList", req -> {
            Room r = room(req);
            Map<String, Object> data = new HashMap<>();
            List<Goods> list = new ArrayList<>();
            for (Goods g : r.goods) {
                g.is_explain = g.id.equals(r.explainGoodsId) ? 1 : 0;
                list.add(g);
                if (g.is_explain == 1) data.put("explainGoods", g);
            }
            data.put("list", list);
            return data;
        });
        server.register("api/live_user/report", req -> {
            if (req.param("msg").isEmpty()) throw new BackendServer.ApiError(0, "请选择举报原因");
            reports.add(Map.of("type", req.param("type"), "id", req.param("id"),
                    "anchor_user_id", req.param("anchor_user_id"), "msg", req.param("msg")));
            return null;
        });
        server.register("api/live_user/sharePic", req -> Map.of("share_url",
                server.url() + "share/" + (req.intParam("type", 1) == 1 ? "live/" + room(req).room_nid : "video/" + req.param("file_id"))));
    }
}
