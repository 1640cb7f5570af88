/*
 * Backend stand-in module for the anchor's side of a live room and the goods to pick from (replaces
 * the live push server and the server's api/live/... room-goods, explain, endLive, api/live_vod/...
 * record, api/kweb_shop/getInfo and api/live_user/... goods-list endpoints). The push server is plain
 * TCP on 127.0.0.1: a pusher sends "PUBLISH /live/<room_nid>", a live room's path is answered "OK"
 * and counts as pushing until the socket closes (ending the live closes it). The caller is the
 * signed-in user of BaseEndpoints; the anchor's room is the LiveEndpoints room they are anchor of.
 */
package com.belrovio.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AnchorEndpoints implements BackendServer.Module {
    /** Streams being pushed: path ("/live/2001") and the pusher's socket. */
    public static final Map<String, Socket> pushing = new ConcurrentHashMap<>();
    /** Record tasks: id and the room recorded; stopped ones are in stoppedRecords. */
    public static final Map<String, String> records = new ConcurrentHashMap<>();
    public static final List<String> stoppedRecords = new CopyOnWriteArrayList<>();
    /** Shop ids by user id: these users own a shop. */
    public static final Map<String, String> shops = new ConcurrentHashMap<>();
    /** Goods by user id: collected, and in the user's shop. */
    public static final Map<String, List<LiveEndpoints.Goods>> collected = new ConcurrentHashMap<>();
    public static final Map<String, List<LiveEndpoints.Goods>> shopGoods = new ConcurrentHashMap<>();
    private static final AtomicInteger taskSeq = new AtomicInteger();
    private static ServerSocket pushServer;

    /** The push URL of a room at this push server. */
    public static String pushUrl(String roomNid) {
        // The URL says rtmp, but this stub's push server reads one text line and answers OK or
        // ERR. A real RTMP server first expects the binary RTMP handshake.
        return "rtmp://127.0.0.1:" + pushServer.getLocalPort() + "/live/" + roomNid;
    }

    private static LiveEndpoints.Room anchorRoom(BackendServer.Request req) throws BackendServer.ApiError {
        String userId = BaseEndpoints.user(req).user_id;
        for (LiveEndpoints.Room r : LiveEndpoints.rooms.values()) {
            if (r.anchor_user_id.equals(userId)) return r;
        }
        throw new BackendServer.ApiError(0, "您还没有直播间");
    }

    private static LiveEndpoints.Goods find(List<LiveEndpoints.Goods> list, JsonElement item) {
        JsonObject o = item.getAsJsonObject();
        for (LiveEndpoints.Goods g : list) {
            if (g.id.equals(o.get("goods_id").getAsString()) && g.live_goods_type == o.get("type").getAsInt()) return g;
        }
        return null;
    }

    private static Object page(List<LiveEndpoints.Goods> list, String subject, BackendServer.Request req) {
        int size = Math.max(req.intParam("pagesize", 10), 1), from = (Math.max(req.intParam("page", 1), 1) - 1) * size;
        List<LiveEndpoints.Goods> matching = new ArrayList<>();
        for (LiveEndpoints.Goods g : list == null ? new ArrayList<LiveEndpoints.Goods>() : list) {
            if (g.subject.contains(subject)) matching.add(g);
        }
        return Map.of("list", matching.subList(Math.min(from, matching.size()), Math.min(from + size, matching.size())));
    }

    private static void servePush(Socket s) {
        String path = null;
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            path = line != null && line.startsWith("PUBLISH /live/") ? line.substring(8) : "";
            LiveEndpoints.Room room = LiveEndpoints.rooms.get(path.substring(Math.min(path.length(), 6)));
            OutputStream out = socket.getOutputStream();
            if (room == null || !room.live || pushing.putIfAbsent(path, socket) != null) {
                path = null;
                out.write("ERR\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            out.write("OK\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (in.read() >= 0) {
                // stream data, dropped
            }
        } catch (IOException e) {
            // the pusher or the live ended
        } finally {
            if (path != null) pushing.remove(path, s);
        }
    }

    @Override
    public void install(BackendServer server) {
        try {
            pushServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket s = pushServer.accept();
                    new Thread(() -> servePush(s), "push-stream").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "push-server");
        acceptor.setDaemon(true);
        acceptor.start();
        LiveEndpoints.openRoom(server, "2001", "a2001", "主播阿福");

        Gson gson = new Gson();
        server.register("api/live/explainGoods", req -> {
            LiveEndpoints.Room r = anchorRoom(req);
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", req.param("goods_id"));
            item.addProperty("type", req.intParam("type", 0));
            if (find(r.goods, item) == null) throw new BackendServer.ApiError(0, "商品不存在");
            r.explainGoodsId = req.param("goods_id");
            return null;
        });
        server.register("api/live/unExplainGoods", req -> {
            LiveEndpoints.Room r = anchorRoom(req);
            if (!req.param("goods_id").equals(r.explainGoodsId)) throw new BackendServer.ApiError(0, "该商品未在讲解");
            r.explainGoodsId = null;
            return null;
        });
        server.register("api/live/addRoomGoods", req -> {
            LiveEndpoints.Room r = anchorRoom(req);
            String userId = BaseEndpoints.user(req).user_id;
            List<LiveEndpoints.Goods> own = new ArrayList<>(collected.getOrDefault(userId, List.of()));
            own.addAll(shopGoods.getOrDefault(userId, List.of()));
            for (JsonElement item : gson.fromJson(req.param("goods_json"), com.google.gson.JsonArray.class)) {
                LiveEndpoints.Goods g = find(own, item);
                if (g == null) throw new BackendServer.ApiError(0, "商品不存在");
                if (find(r.goods, item) == null) r.goods.add(g);
            }
            return null;
        });
        server.register("api/live/deleteRoomGoods", req -> {
            LiveEndpoints.Room r = anchorRoom(req);
            for (JsonElement item : gson.fromJson(req.param("goods_json"), com.google.gson.JsonArray.class)) {
                LiveEndpoints.Goods g = find(r.goods, item);
                if (g == null) throw new BackendServer.ApiError(0, "商品不存在");
                r.goods.remove(g);
                if (g.id.equals(r.explainGoodsId)) r.explainGoodsId = null;
            }
            return null;
        });
        server.register("api/live/endLive", req -> {
            LiveEndpoints.Room r = anchorRoom(req);
            r.live = false;
            Socket s = pushing.remove("/live/" + r.room_nid);
            try {
                if (s != null) s.close();
            } catch (IOException e) {
                // already closed
            }
            return null;
        });
        server.register("api/live_vod/createLiveRecord", req -> {
            LiveEndpoints.Room r = anchorRoom(req);
            if (!r.live || records.containsValue(r.room_nid)) throw new BackendServer.ApiError(0, "无法开始录制");
            String taskId = "rec" + taskSeq.incrementAndGet();
            records.put(taskId, r.room_nid);
            return Map.of("taskId", taskId);
        });
        server.register("api/live_vod/stopLiveRecord", req -> {
            if (!anchorRoom(req).room_nid.equals(records.get(req.param("task_id")))) {
                throw new BackendServer.ApiError(0, "录制任务不存在");
            }
            records.remove(req.param("task_id"));
            stoppedRecords.add(req.param("task_id"));
            return null;
        });
        server.register("api/kweb_shop/getInfo", req -> {
            String shopId = shops.get(BaseEndpoints.user(req).user_id);
            return shopId == null ? null : Map.of("shop_id", shopId);
        });
        server.register("api/live_user/collectGoodsList", req -> page(collected.get(BaseEndpoints.user(req).user_id), "", req));
        server.register("api/live_user/shopGoodsList", req -> page(shopGoods.get(BaseEndpoints.user(req).user_id), req.param("subject"), req));
    }
}
