/*
 * Server reply listing a live room's goods, with the item being explained kept apart from the
 * list. Each GoodsInfoBean carries what the goods adapter shows (image, subject and price). It
 * also carries the id and type that are sent back when the anchor explains an item or when its
 * detail page opens.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A list of live goods (a room's goods, or goods to choose from) and the room's explained item.
 */
public class DHCC_LiveGoodsTypeListEntity extends DHCC_BaseEntity {
    private List<GoodsInfoBean> list;
    private GoodsInfoBean explainGoods;

    /**
     * Serializable because DHCC_CbPageManager.openLiveGoodsDetail puts a whole item into a Bundle
     * as the goods_info extra.
     */
    public static class GoodsInfoBean implements Serializable {
        private String id;
        private String subject;
        private String image;
        private String salePrice;
        private String userCommission;
        /**
         * Sent together with the id to the explain and stop-explain calls and to the goods detail
         * page.
         */
        private int live_goods_type;
        /** 1 while the anchor explains this item. */
        private int is_explain;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getImage() {
            return image;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getUserCommission() {
            return userCommission;
        }

        public int getLive_goods_type() {
            return live_goods_type;
        }

        public int getIs_explain() {
            return is_explain;
        }
    }

    public List<GoodsInfoBean> getList() {
        return list;
    }

    public GoodsInfoBean getExplainGoods() {
        return explainGoods;
    }
}
