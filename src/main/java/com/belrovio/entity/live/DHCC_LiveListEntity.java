/*
 * Server reply for the live list, in which each LiveInfoBean holds one room's anchor id, nickname,
 * avatar and online viewer count.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;

/**
 * 直播列表：each room's anchor and audience, handed to the viewer as its room info extra.
 */
public class DHCC_LiveListEntity extends DHCC_BaseEntity {

    /**
     * Has getters only, so nothing in the code shown here writes its fields after they are filled.
     */
    public static class LiveInfoBean implements Serializable {
        private String anchor_user_id;
        private String anchor_nickname;
        private String anchor_avatar;
        private int room_online_count;

        public String getAnchor_user_id() {
            return anchor_user_id;
        }

        public String getAnchor_nickname() {
            return anchor_nickname;
        }

        public String getAnchor_avatar() {
            return anchor_avatar;
        }

        public int getRoom_online_count() {
            return room_online_count;
        }
    }
}
