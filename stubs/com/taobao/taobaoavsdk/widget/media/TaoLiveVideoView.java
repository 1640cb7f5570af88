// Stand-in for the video SDK's player view (it decodes nothing): a FrameLayout that keeps the
// position, duration, playing state and play rate of a source whose length the host gives, moves
// the position with the clock while playing, and calls its registered listeners. A source it
// cannot open (a missing file, a host that does not answer; checked off the main thread on
// prepare) puts it in the error state and its error listeners are told on the main looper.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.taobao.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout implements IMediaPlayer {
    public static final int STATE_IDLE = 0, STATE_PREPARED = 1, STATE_PLAYING = 2, STATE_PAUSED = 3, STATE_COMPLETED = 4, STATE_ERROR = 5;

    public interface OnStartListener {
        void onStart(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause(IMediaPlayer mp);
    }

    private final List<OnCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    private final List<OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<OnPreparedListener> preparedListeners = new CopyOnWriteArrayList<>();
    private final List<OnStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<OnPauseListener> pauseListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::finishPlayback;
    private final VideoConfig config = new VideoConfig();
    private String path;
    private int state = STATE_IDLE;
    private int duration;
    private int position; // position when the clock was last read
    private long clockAt; // uptime of that reading while playing
    private float playRate = 1f;
    private int session; // counts openings; a stop makes a pending open's result stale

    public TaoLiveVideoView(Context context) {
        super(context);
    }

    /** The host names the source and its length in ms; a null path clears it. */
    public void setVideoPath(String path, int durationMs) {
        stopPlayback();
        this.path = path;
        this.duration = path == null ? 0 : durationMs;
    }

    public VideoConfig getConfig() {
        return config;
    }

    public int getState() {
        return state;
    }

    public void prepare() {
        if (path == null || state != STATE_IDLE) {
            return;
        }
        state = STATE_PREPARED;
        position = 0;
        open(path, ++session);
        for (OnPreparedListener l : preparedListeners) l.onPrepared(this);
    }

    /** Reads a file source or connects to a URL's host off the main thread; a failure is an error (1, -1004: unknown, I/O). */
    private void open(String source, int mine) {
        new Thread(() -> {
            Uri uri = Uri.parse(source);
            boolean ok;
            if (TextUtils.isEmpty(uri.getHost())) {
                ok = new File(uri.getPath()).canRead();
            } else {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80), 3000);
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
            }
            if (!ok) {
                handler.post(() -> {
                    if (mine != session) return;
                    handler.removeCallbacks(completion);
                    state = STATE_ERROR;
                    for (OnErrorListener l : errorListeners) l.onError(this, 1, -1004);
                });
            }
        }, "TaoLiveVideoView").start();
    }

    public boolean isInPlaybackState() {
        return state != STATE_IDLE && state != STATE_ERROR;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void start() {
        prepare();
        if (!isInPlaybackState() || state == STATE_PLAYING) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_PLAYING;
        clockAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        for (OnStartListener l : startListeners) l.onStart(this);
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        position = getCurrentPosition();
        state = STATE_PAUSED;
        handler.removeCallbacks(completion);
        for (OnPauseListener l : pauseListeners) l.onPause(this);
    }

    public void seekTo(int ms) {
        if (!isInPlaybackState()) {
            return;
        }
        position = Math.max(0, Math.min(ms, duration));
        clockAt = SystemClock.uptimeMillis();
        if (state == STATE_PLAYING) {
            scheduleCompletion();
        }
    }

    public void setPlayRate(float rate) {
        position = getCurrentPosition();
        clockAt = SystemClock.uptimeMillis();
        playRate = rate;
        if (state == STATE_PLAYING) {
            scheduleCompletion();
        }
    }

    /** Stops playing and goes back to the unprepared state; the source is kept. */
    public void stopPlayback() {
        session++;
        handler.removeCallbacks(completion);
        state = STATE_IDLE;
        position = 0;
    }

    /** Ends the playback at its last frame and tells the completion listeners. */
    public void finishPlayback() {
        handler.removeCallbacks(completion);
        position = duration;
        state = STATE_COMPLETED;
        for (OnCompletionListener l : completionListeners) l.onCompletion(this);
    }

    public int getCurrentPosition() {
        if (state != STATE_PLAYING) {
            return position;
        }
        return (int) Math.min(duration, position + (SystemClock.uptimeMillis() - clockAt) * playRate);
    }

    public int getDuration() {
        return duration;
    }

    public int getBufferPercentage() {
        return isInPlaybackState() ? 100 : 0; // the whole source is at hand
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, (long) Math.ceil((duration - getCurrentPosition()) / playRate));
    }

    public void registerListener(OnCompletionListener l) { completionListeners.add(l); }
    public void registerListener(OnErrorListener l) { errorListeners.add(l); }
    public void registerListener(OnPreparedListener l) { preparedListeners.add(l); }
    public void registerListener(OnStartListener l) { startListeners.add(l); }
    public void registerListener(OnPauseListener l) { pauseListeners.add(l); }
    public void unregisterListener(OnCompletionListener l) { completionListeners.remove(l); }
    public void unregisterListener(OnErrorListener l) { errorListeners.remove(l); }
    public void unregisterListener(OnPreparedListener l) { preparedListeners.remove(l); }
    public void unregisterListener(OnStartListener l) { startListeners.remove(l); }
    public void unregisterListener(OnPauseListener l) { pauseListeners.remove(l); }
}
