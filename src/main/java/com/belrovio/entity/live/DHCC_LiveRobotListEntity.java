package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * 直播间机器人: how many robot viewers are in the room now, and the next scheduled enters/leaves.
 */
public class DHCC_LiveRobotListEntity extends DHCC_BaseEntity {
    /**
     * The robot viewers in the room now, not counting the scheduled changes in the list.
     */
    private int current_total;
    private List<LiveRobotInfo> list;

    public static class LiveRobotInfo {
        private String name;
        /** 1 enters, other values leave. */
        private int type;
        /** When, in seconds since the epoch. */
        private long exec_time;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        /**
         * Seconds, not milliseconds: 1,700,000,000 becomes 1,700,000,000,000 before it can be
         * compared with System.currentTimeMillis().
         */
        public long getExec_time() {
            return exec_time;
        }
    }

    public int getCurrent_total() {
        return current_total;
    }

    /**
     * May be null when the reply has no list.
     */
    public List<LiveRobotInfo> getList() {
        return list;
    }
}
