package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * 主播信息: whether the current user follows the anchor.
 */
public class DHCC_LiveAnchorInfoEntity extends DHCC_BaseEntity {
    /**
     * False when the reply lacks the field.
     */
    private boolean is_follow;

    public boolean isIs_follow() {
        return is_follow;
    }
}
