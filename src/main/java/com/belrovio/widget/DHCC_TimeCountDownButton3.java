package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The countdown of DHCC_TimeCountDownButton2 showing only HH:mm:ss, with its listener given at start.
 */
public class DHCC_TimeCountDownButton3 extends DHCC_TimeCountDownButton2 {

    public DHCC_TimeCountDownButton3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts over from seconds; with nothing left the listener is told at once. */
    public void start(long seconds, OnTimeFinishListener listener) {
        // The listener is set first because start with nothing left calls it straight away.
        setOnPresellFinishListener(listener);
        start(seconds, "", "");
    }
}
