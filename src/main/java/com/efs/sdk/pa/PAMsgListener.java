package com.efs.sdk.pa;

/** Receives each parsed message line. */
public interface PAMsgListener {
    /**
     * The info is never null, because lines that fail to parse are dropped before this is called.
     */
    void msg(PAMsgInfo info);
}
