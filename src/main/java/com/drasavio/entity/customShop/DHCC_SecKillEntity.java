/*
 * Holds one seckill answer: a list of time-slot navigation entries and a list of goods for one
 * slot. The class has no setters or constructors, so its fields are filled from outside, and each
 * getter returns the stored value unchanged.
 */
package com.drasavio.entity.customShop;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * 限时秒杀: 时间段导航和该时间段的商品
 */
public class DHCC_SecKillEntity extends DHCC_BaseEntity {

    private List<NavlistBean> navlist;
    /**
     * Can be null; DHCC_CSSecKillFragment checks for null before copying it.
     */
    private List<GoodsListBean> list;

    public List<NavlistBean> getNavlist() {
        return navlist;
    }

    public List<GoodsListBean> getList() {
        return list;
    }

    public static class NavlistBean {
        private String key;
        private String hour;
        private String start_desc;
        //1:当前时间段
        private int active;

        public String getKey() {
            return key;
        }

        public String getHour() {
            return hour;
        }

        public String getStart_desc() {
            return start_desc;
        }

        public int getActive() {
            return active;
        }
    }

    public static class GoodsListBean {
        private String goods_name;
        private String price;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
