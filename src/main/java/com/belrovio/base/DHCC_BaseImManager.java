package com.belrovio.base;

/**
 * The live rooms' IM base: the types of the custom group messages both live screens send and read
 * (the "type" field of the message JSON). -1 is a local system line and never sent.
 */
public class DHCC_BaseImManager {

    /**
     * These numbers are exchanged between clients, so changing one breaks clients that still use
     * the old value.
     */
    public static class MsgEventType {
        /** 聊天消息 */
        public static final int TEXT = 0;
        /** 进入直播间 */
        public static final int ENTER_ROOM = 1;
        /** 退出直播间 */
        public static final int EXIT_ROOM = 2;
        /** 商品变化，刷新商品列表 */
        public static final int GOODS_CHANGE = 3;
        /** 结束直播 */
        public static final int LIVE_CLOSE = 4;
        /** 恢复直播，重新播放 */
        public static final int LIVE_RESTORE = 5;
        /** 机器人进入（带机器人数量） */
        public static final int ROBOT_ENTER = 6;
        /** 机器人离开（带机器人数量） */
        public static final int ROBOT_EXIT = 7;
    }
}
