package com.efs.sdk.pa;

/** One parsed message line: the content, the params in () or {}, the tail, and its start and end times. */
public class PAMsgInfo {
    /**
     * MsgLineParser sets content, params and tail to "" rather than null when a part is missing;
     * the times are stored as given.
     */
    public String content;
    public String params;
    public String tail;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        // Fields are tab-separated, and this is the exact text MsgLineParser writes as one line to
        // its file.
        return "content:" + content + "\tparams:" + params + "\ttail:" + tail + "\tstart:" + startTime + "\tend:" + endTime;
    }
}
