package com.efs.sdk.pa;

/** One parsed message line: a the content, b the part in () or {}, c the tail, d and e its start and end times. */
public class b_2 {
    public String a;
    public String b;
    public String c;
    public long d;
    public long e;

    @Override
    public String toString() {
        return "content:" + a + "\tparams:" + b + "\ttail:" + c + "\tstart:" + d + "\tend:" + e;
    }
}
