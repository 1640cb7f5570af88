/*
 * Backend stand-in module for the custom shop (replaces the server's api/custom_shop/... endpoints):
 * flash-sale time slots with their goods, and group-buy orders, kept in memory.
 */
package com.belrovio.stub.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopEndpoints implements BackendServer.Module {
    static final int PAGE_SIZE = 10;
    /** A refused request (code 0 would be one the app keeps quiet about). */
    static final int ERROR = 400;

    public static class Goods {
        public String goods_name, goods_picture, price, original_price;

        public Goods(String name, String price, String originalPrice) {
            this.goods_name = name;
            this.price = price;
            this.original_price = originalPrice;
        }
    }

    /** A flash-sale slot starting at an hour of the day. */
    public static class Slot {
        public final int hour;
        public final List<Goods> goods;

        public Slot(int hour, Goods... goods) {
            this.hour = hour;
            this.goods = new ArrayList<>(Arrays.asList(goods));
        }
    }

    public static class Order {
        public final Goods goods;
        public final int needJoinNum;
        public final List<String> avatars;
        public final long expireAt;

        public Order(Goods goods, int needJoinNum, long expireAt, String... avatars) {
            this.goods = goods;
            this.needJoinNum = needJoinNum;
            this.expireAt = expireAt;
            this.avatars = new CopyOnWriteArrayList<>(avatars);
        }

        /** -1 failed (time ran out), 1 in progress, 2 succeeded (every place taken). */
        int status() {
            return avatars.size() >= needJoinNum ? 2 : System.currentTimeMillis() >= expireAt ? -1 : 1;
        }
    }

    public static final List<Slot> slots = new CopyOnWriteArrayList<>();
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The hour of the day the slots are measured against; -1 reads the clock. */
    public static int nowHour = -1;

    static {
        reset();
    }

    /** Puts back the starting data. */
    public static void reset() {
        nowHour = -1;
        slots.clear();
        slots.add(new Slot(8, new Goods("Rice cooker", "99.00", "199.00"), new Goods("Tea set", "39.90", "79.00")));
        slots.add(new Slot(12, new Goods("Headphones", "59.00", "129.00")));
        slots.add(new Slot(20, new Goods("Backpack", "69.00", "159.00"), new Goods("Umbrella", "19.90", "39.90")));
        orders.clear();
        long hour = 3600_000L;
        orders.put("1001", new Order(new Goods("Rice cooker", "99.00", "199.00"), 3, System.currentTimeMillis() + hour, "http://127.0.0.1/a1.png"));
        orders.put("1002", new Order(new Goods("Tea set", "39.90", "79.00"), 2, System.currentTimeMillis() - hour, "http://127.0.0.1/a1.png", "http://127.0.0.1/a2.png"));
    }

    @Override
    public void install(BackendServer server) {
        server.register("api/custom_shop/seckill", this::secKill);
        server.register("api/custom_shop/groupDetail", r -> groupDetail(order(r)));
        server.register("api/custom_shop/finishGroup", r -> {
            Order order = order(r);
            if (order.status() != 1) {
                throw new BackendServer.ApiError(ERROR, "拼团已结束");
            }
            while (order.avatars.size() < order.needJoinNum) {
                order.avatars.add("");
            }
            return null;
        });
    }

    /** The active slot is the last one already started (the first before any has); an empty key asks for it. */
    private Object secKill(BackendServer.Request r) throws BackendServer.ApiError {
        int hour = nowHour >= 0 ? nowHour : Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int active = 0;
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).hour <= hour) {
                active = i;
            }
        }
        String key = r.param("key");
        Slot slot = null;
        List<Map<String, Object>> nav = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            Slot s = slots.get(i);
            if (key.equals(String.valueOf(s.hour)) || key.isEmpty() && i == active) {
                slot = s;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("key", String.valueOf(s.hour));
            item.put("hour", String.format("%02d:00", s.hour));
            item.put("start_desc", i == active ? "抢购中" : s.hour < hour ? "已开抢" : "即将开始");
            item.put("active", i == active ? 1 : 0);
            nav.add(item);
        }
        if (slot == null && !key.isEmpty()) {
            throw new BackendServer.ApiError(ERROR, "秒杀场次不存在");
        }
        List<Goods> goods = slot == null ? new ArrayList<>() : slot.goods;
        int from = Math.max(r.intParam("page", 1) - 1, 0) * PAGE_SIZE;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", goods.subList(Math.min(from, goods.size()), Math.min(from + PAGE_SIZE, goods.size())));
        if (r.intParam("is_nav", 0) == 1) {
            data.put("navlist", nav);
        }
        return data;
    }

    private static Order order(BackendServer.Request r) throws BackendServer.ApiError {
        Order order = orders.get(r.param("order_id"));
        if (order == null) {
            throw new BackendServer.ApiError(ERROR, "订单不存在");
        }
        return order;
    }

    private static Object groupDetail(Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goods_list", List.of(order.goods));
        List<Map<String, String>> users = new ArrayList<>();
        for (String avatar : order.avatars) {
            users.add(Map.of("avatar", avatar));
        }
        data.put("user_list", users);
        data.put("need_join_num", order.needJoinNum);
        data.put("has_join_num", order.avatars.size());
        data.put("group_status", order.status());
        data.put("time_out", Math.max(0, (order.expireAt - System.currentTimeMillis()) / 1000));
        return data;
    }
}
