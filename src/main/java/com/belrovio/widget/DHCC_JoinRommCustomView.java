/*
 * Queue of join notices shown one at a time. addMsg enqueues a line and starts the chain only when
 * nothing is showing. showNext then reschedules itself every SHOW_MILLIS until the queue is empty.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The live room's enter notice: each added line shows for SHOW_MILLIS in turn, then the view hides.
 */
public class DHCC_JoinRommCustomView extends TextView {
    public static final long SHOW_MILLIS = 2000;
    private final Queue<String> queue = new ArrayDeque<>();
    private boolean showing;
    /**
     * One Runnable instance is reused for every delayed post.
     */
    private final Runnable next = this::showNext;

    public DHCC_JoinRommCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMsg(String msg) {
        queue.add(msg);
        // While a line is showing, new ones wait for the pending showNext. For example, adding A
        // and B shows A, then B after 2000ms, and hides the view at 4000ms.
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        String msg = queue.poll();
        // An empty queue clears showing, so the next addMsg restarts the chain.
        showing = msg != null;
        if (msg == null) {
            setVisibility(View.GONE);
            return;
        }
        setText(msg);
        setVisibility(View.VISIBLE);
        postDelayed(next, SHOW_MILLIS);
    }
}
