package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;

/**
 * A live room as the server gives it: push/play URLs, IM group and bulletin, and the IM account
 * and signature of the user (api/live_user/getInfo fills only those two).
 */
public class DHCC_LiveRoomInfoEntity extends DHCC_BaseEntity implements Serializable {
    private String room_nid;
    private String group_id;
    private String push_url;
    private playUrlInfo play_urls;
    private String live_bulletin;
    /**
     * Defaults to 0 when the reply lacks the field.
     */
    private int live_record_switch;
    /**
     * After api/live_user/getInfo, only this and gen_sig are set; the room fields stay null.
     */
    private String account_id;
    private String gen_sig;

    /**
     * Must stay Serializable because the enclosing entity is; a field that is not would make
     * serializing the room fail.
     */
    public static class playUrlInfo implements Serializable {
        private String rtmp;

        public String getRtmp() {
            return rtmp;
        }
    }

    public String getRoom_nid() {
        return room_nid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getPush_url() {
        return push_url;
    }

    /**
     * May be null; only rtmp is read from it.
     */
    public playUrlInfo getPlay_urls() {
        return play_urls;
    }

    public String getLive_bulletin() {
        return live_bulletin;
    }

    public int getLive_record_switch() {
        return live_record_switch;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getGen_sig() {
        return gen_sig;
    }
}
