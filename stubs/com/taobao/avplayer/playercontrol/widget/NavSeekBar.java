// Stand-in for the interactive video SDK's seek bar with interaction markers: a SeekBar that
// reports progress and touches to its callback and draws each marker of its adapter at the
// marker's fraction of the track.
package com.taobao.avplayer.playercontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.taobao.avplayer.playercontrol.interactive.NavMarker;
import com.taobao.avplayer.playercontrol.interactive.NavMarkerAdapter;
import com.taobao.avplayer.playercontrol.interactive.NavSeekBarCallback;

public class NavSeekBar extends SeekBar {
    private NavSeekBarCallback callback;
    private NavMarkerAdapter adapter;
    private boolean navVisible = true;

    public NavSeekBar(Context context) {
        super(context);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (callback != null) {
                    callback.onProgressUpdate(NavSeekBar.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setNavSeekBarCallback(NavSeekBarCallback callback) {
        this.callback = callback;
    }

    public void setAdapter(NavMarkerAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public NavMarkerAdapter getAdapter() {
        return adapter;
    }

    public void setNavVisible(boolean visible) {
        navVisible = visible;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null) {
            callback.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!navVisible || adapter == null) {
            return;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        int size = getHeight() / 2;
        for (int i = 0; i < adapter.getCount(); i++) {
            NavMarker marker = adapter.getMarker(i);
            Drawable drawable = marker.getDrawable();
            int x = getPaddingLeft() + (int) (marker.getFraction() * track) - size / 2;
            drawable.setBounds(x, size / 2, x + size, size / 2 + size);
            drawable.draw(canvas);
        }
    }
}
