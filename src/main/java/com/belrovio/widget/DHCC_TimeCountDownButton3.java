package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts a number of seconds down to zero once a second, showing HH:mm:ss, then tells the listener.
 */
public class DHCC_TimeCountDownButton3 extends TextView {

    private long secondsLeft;
    private OnTimeFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showTime();
            if (secondsLeft > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onTimeFinish();
            }
        }
    };

    public DHCC_TimeCountDownButton3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts over from seconds; with nothing left the listener is told at once. */
    public void start(long seconds, OnTimeFinishListener listener) {
        this.listener = listener;
        removeCallbacks(tick);
        secondsLeft = Math.max(seconds, 0) + 1;
        tick.run();
    }

    private void showTime() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }
}
