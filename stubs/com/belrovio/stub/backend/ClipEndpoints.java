/*
 * Backend stand-in module for clipboard goods recognition (replaces the server's
 * api/index/shearPlate, api/pwd_reward/cfg, api/taolijin/... and api/user/checkBeian, beian
 * endpoints): a goods catalogue, cash gifts with a stock, reward codes, and the users filed per
 * platform, kept in memory. The caller is the "token" header's user.
 */
package com.belrovio.stub.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ClipEndpoints implements BackendServer.Module {
    static final int ERROR = 400;
    /** Longer text that names no goods is not a search phrase: the app is told to ignore it. */
    static final int MAX_SEARCH_LENGTH = 60;

    public static class Goods {
        public String origin_id, title, image, price, coupon_price, quan_price, origin_price, fan_price, quan_link, shop_title;
        /** 1 Taobao, 2 Tmall, 3 JD, 4 Pinduoduo, 9 Vipshop */
        public int type;
        /** cash gifts left; goods with gifts are answered as source 1 */
        public transient int gifts;

        public Goods(String id, int type, String title, String price, String quan, int gifts) {
            this.origin_id = id;
            this.type = type;
            this.title = title;
            this.origin_price = price;
            this.quan_price = quan;
            this.price = price;
            this.coupon_price = String.format("%.2f", Double.parseDouble(price) - Double.parseDouble(quan));
            this.fan_price = String.format("%.2f", Double.parseDouble(coupon_price) * 0.1);
            this.quan_link = quan.equals("0") ? "" : "https://127.0.0.1/coupon?id=" + id;
            this.shop_title = "Shop " + id;
            this.gifts = gifts;
        }
    }

    public static final Map<String, Goods> goods = new ConcurrentHashMap<>();
    /** "token:platform" of each filed user */
    public static final Set<String> filed = ConcurrentHashMap.newKeySet();
    public static volatile boolean giftsOpen;
    public static volatile int goodsStyle;
    /** What a reward code looks like. */
    public static volatile String rewardRule;

    static {
        reset();
    }

    /** Puts back the starting data. */
    public static void reset() {
        goods.clear();
        for (Goods g : new Goods[]{
                new Goods("600123", 1, "Bamboo tea set", "89.00", "20", 0),
                new Goods("700456", 3, "Wireless mouse", "59.00", "0", 0),
                new Goods("800789", 1, "Silk scarf", "129.00", "30", 2)}) {
            goods.put(g.origin_id, g);
        }
        filed.clear();
        giftsOpen = true;
        goodsStyle = 1;
        rewardRule = "【口令赚】[A-Za-z0-9]{6}";
    }

    private BackendServer server;

    @Override
    public void install(BackendServer server) {
        this.server = server;
        server.register("api/index/shearPlate", this::shearPlate);
        server.register("api/pwd_reward/cfg", r -> Map.of("is_open", 1, "rule", rewardRule, "url", server.url() + "h5/pwdReward?code=", "title", "口令赚"));
        server.register("api/taolijin/cashGiftCfg", r -> Map.of("is_open", giftsOpen ? 1 : 0, "tip", giftsOpen ? "" : "礼金活动已结束"));
        server.register("api/taolijin/cashGiftGoodsInfo", r -> {
            Goods g = goods.get(r.param("origin_id"));
            if (g == null) throw new BackendServer.ApiError(ERROR, "商品不存在");
            synchronized (g) {
                if (g.gifts <= 0) throw new BackendServer.ApiError(ERROR, "该商品礼金已领完");
                g.gifts--;
            }
            return g;
        });
        server.register("api/user/checkBeian", r -> {
            String platform = r.param("union_type");
            if (filed.contains(user(r) + ":" + platform)) {
                return Map.of("need_beian", 0);
            }
            String url = server.url() + "h5/beian?platform=" + platform;
            return Map.of("need_beian", 1, "beian_url", url,
                    "beian_urls", Map.of("schema_url", "", "short_url", url, "deeplinkUrl", "", "url", url));
        });
        server.register("api/user/beian", r -> {
            String user = user(r);
            if (r.param("access_token").isEmpty()) throw new BackendServer.ApiError(ERROR, "授权信息缺失");
            filed.add(user + ":1");
            return null;
        });
    }

    static String user(BackendServer.Request r) throws BackendServer.ApiError {
        String token = r.header("token");
        if (token.isEmpty()) throw new BackendServer.ApiError(401, "请先登录");
        return token;
    }

    /** The goods the text names by id, or (with predict 1) the first whose title holds the text. */
    private Object shearPlate(BackendServer.Request r) {
        String text = r.param("keywords").trim();
        Goods found = null;
        for (Goods g : goods.values()) {
            if (text.contains(g.origin_id) || text.contains(g.title)
                    || r.intParam("predict", 0) == 1 && text.length() >= 2 && g.title.toLowerCase().contains(text.toLowerCase())) {
                found = g;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (found == null) {
            data.put("status", text.length() <= MAX_SEARCH_LENGTH ? 1 : 0);
            return data;
        }
        String token = r.header("token");
        String platform = found.type == 2 ? "1" : String.valueOf(found.type);
        boolean needsFiling = !token.isEmpty() && (found.type <= 2 || found.type == 4 || found.type == 9) && !filed.contains(token + ":" + platform);
        data.put("beian_info", Map.of("need_beian", needsFiling ? "1" : "0", "platform", platform,
                "beian_url", server.url() + "h5/beian?platform=" + platform));
        data.put("status", 1);
        data.put("goods_source", found.gifts > 0 ? 1 : 0);
        data.put("shear_plate_goods_style", goodsStyle);
        data.put("goodsinfo", found);
        return data;
    }
}
