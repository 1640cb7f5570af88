package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts a number of seconds down to zero once a second, showing prefix + HH:mm:ss + suffix, then
 * tells the finish listener (set before or after start).
 */
public class DHCC_TimeCountDownButton2 extends TextView {

    private long secondsLeft;
    private String prefix = "";
    private String suffix = "";
    private OnTimeFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrementing comes first, and start adds 1, so the first tick shows the full time.
            secondsLeft--;
            // Hours do not wrap at 24: 90061 seconds shows 25:01:01.
            setText(String.format(Locale.US, "%s%02d:%02d:%02d%s", prefix, secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60, suffix));
            if (secondsLeft > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onTimeFinish();
            }
        }
    };

    public DHCC_TimeCountDownButton2(Context context) {
        super(context);
    }

    public DHCC_TimeCountDownButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts over from seconds; with nothing left the listener is told at once. */
    public void start(long seconds, String prefix, String suffix) {
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
        // Removing a pending tick keeps two starts from running two chains.
        removeCallbacks(tick);
        // A negative count is treated as 0, so start(0) shows 00:00:00 and tells the listener at
        // once.
        secondsLeft = Math.max(seconds, 0) + 1;
        tick.run();
    }

    public void setOnPresellFinishListener(OnTimeFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view stops ticking and does not resume on reattach until start is called
        // again.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }
}
