/*
 * Group-buy detail: the goods, member avatars, join counts, status and remaining seconds, all
 * read-only through getters. GoodsListBean holds one item's name, picture and two prices.
 */
package com.drasavio.entity.customShop;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * 拼团详情
 */
public class DHCC_CSGroupDetailEntity extends DHCC_BaseEntity {

    private List<GoodsListBean> goods_list;
    private List<DHCC_CSGroupAvatarEntity> user_list;
    private int need_join_num;
    /**
     * has_join_num is kept as its own field next to need_join_num; nothing here computes one from
     * the other.
     */
    private int has_join_num;
    //-1:失败 1:拼团中 2:成功
    private int group_status;
    //剩余秒数
    private long time_out;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public List<DHCC_CSGroupAvatarEntity> getUser_list() {
        return user_list;
    }

    public int getNeed_join_num() {
        return need_join_num;
    }

    public int getHas_join_num() {
        return has_join_num;
    }

    public int getGroup_status() {
        return group_status;
    }

    public long getTime_out() {
        return time_out;
    }

    /**
     * One goods entry; like the outer class it has getters only.
     */
    public static class GoodsListBean {
        private String goods_name;
        private String goods_picture;
        /**
         * Both prices are strings and are never parsed as numbers here.
         */
        private String price;
        private String original_price;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }
    }
}
