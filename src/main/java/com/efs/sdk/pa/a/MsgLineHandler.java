package com.efs.sdk.pa.a;

/** Takes a message line with the times it started and ended. */
interface MsgLineHandler {
    /**
     * The msg may be null; MsgLineParser then drops the line without calling its listener.
     */
    void handle(String msg, long startTime, long endTime);
}
