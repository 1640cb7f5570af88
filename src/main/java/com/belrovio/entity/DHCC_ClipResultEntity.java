/*
 * Only getters exist, so the fields are filled from outside the class by something that writes
 * private fields. Any int left unset reads 0, and any string, list or object reads null. The goods
 * come nested in OneGoodsInfoBean, whose prices, counts and most flags are strings.
 */
package com.belrovio.entity;

import java.util.List;

/**
 * The server's reading of clipboard text (api/index/shearPlate): status 1 when it names goods,
 * the goods and their source, the dialog style, and the filing state of the user.
 */
public class DHCC_ClipResultEntity extends DHCC_BaseEntity {
    /**
     * Stays 0 when unset, so a reply without status never reads as goods found.
     */
    private int status;
    private int goods_source;
    private int shear_plate_goods_style;
    /**
     * Null when the reply carries no filing state, so read need_beian only after a null check.
     */
    private DHCC_BeianInfoBean beian_info;
    /**
     * Null when the reply carries no goods object; check it before reading.
     */
    private OneGoodsInfoBean goodsinfo;

    public int getStatus() { return status; }
    public int getGoods_source() { return goods_source; }
    public int getShear_plate_goods_style() { return shear_plate_goods_style; }
    public DHCC_BeianInfoBean getBeian_info() { return beian_info; }
    public OneGoodsInfoBean getGoodsinfo() { return goodsinfo; }

    /**
     * Prices such as fan_price, price and coupon_price are strings, so arithmetic needs parsing
     * first, and the reader must handle an empty or null value.
     */
    public static class OneGoodsInfoBean {
        private String origin_id;
        private String biz_scene_id;
        private String title;
        private String sub_title;
        private String introduce;
        private String image;
        private String fan_price;
        private String fan_price_share;
        private String subsidy_price;
        private String quan_price;
        private String origin_price;
        private String price;
        private String coupon_price;
        private String sales_num;
        /**
         * type and is_collect are ints, unlike the flags is_pg, is_lijin, is_custom and is_video.
         * So a missing int reads 0, while a missing flag reads null.
         */
        private int type;
        private String is_pg;
        private String is_lijin;
        private String subsidy_amount;
        private int is_collect;
        private String shop_title;
        private String shop_id;
        private String quan_link;
        private String coupon_start_time;
        private String coupon_end_time;
        private String quan_id;
        private String search_id;
        private String is_custom;
        private String member_price;
        private String per_face;
        private String nomal_fan_price;
        /**
         * predict_status is an int as well, and reads 0 when unset.
         */
        private int predict_status;
        private String goods_sign;
        private String video_link;
        private String is_video;
        /**
         * Nested object, null when the reply has none.
         */
        private UpgradeEarnMsgBean upgrade_earn_msg;
        /**
         * Null, not empty, when the reply carries no tags.
         */
        private List<String> tag_list;

        public String getOrigin_id() { return origin_id; }
        public String getBiz_scene_id() { return biz_scene_id; }
        public String getTitle() { return title; }
        public String getSub_title() { return sub_title; }
        public String getIntroduce() { return introduce; }
        public String getImage() { return image; }
        public String getFan_price() { return fan_price; }
        public String getFan_price_share() { return fan_price_share; }
        public String getSubsidy_price() { return subsidy_price; }
        public String getQuan_price() { return quan_price; }
        public String getOrigin_price() { return origin_price; }
        public String getPrice() { return price; }
        public String getCoupon_price() { return coupon_price; }
        public String getSales_num() { return sales_num; }
        public int getType() { return type; }
        public String getIs_pg() { return is_pg; }
        public String getIs_lijin() { return is_lijin; }
        public String getSubsidy_amount() { return subsidy_amount; }
        public int getIs_collect() { return is_collect; }
        public String getShop_title() { return shop_title; }
        public String getShop_id() { return shop_id; }
        public String getQuan_link() { return quan_link; }
        public String getCoupon_start_time() { return coupon_start_time; }
        public String getCoupon_end_time() { return coupon_end_time; }
        public String getQuan_id() { return quan_id; }
        public String getSearch_id() { return search_id; }
        public String getIs_custom() { return is_custom; }
        public String getMember_price() { return member_price; }
        public String getPer_face() { return per_face; }
        public String getNomal_fan_price() { return nomal_fan_price; }
        public int getPredict_status() { return predict_status; }
        public String getGoods_sign() { return goods_sign; }
        public String getVideo_link() { return video_link; }
        public String getIs_video() { return is_video; }
        public UpgradeEarnMsgBean getUpgrade_earn_msg() { return upgrade_earn_msg; }
        /**
         * Returns the stored list itself, so changes a caller makes to it show in the entity.
         */
        public List<String> getTag_list() { return tag_list; }

        /**
         * Four strings grouped under upgrade_earn_msg; each may be null.
         */
        public static class UpgradeEarnMsgBean {
            private String go;
            private String money;
            private String msg;
            private String native_url;

            public String getGo() { return go; }
            public String getMoney() { return money; }
            public String getMsg() { return msg; }
            public String getNative_url() { return native_url; }
        }
    }
}
