// Stand-in for the video SDK's play controller: drives a TaoLiveVideoView stand-in, maps its state
// to the SDK's video states (0 idle, 1 playing, 2 paused, 3 error, 4 completed) and tells its
// lifecycle listeners and video event listeners what the player does.
package com.taobao.mediaplay;

import android.view.View;

import com.taobao.avplayer.VideoEventListener;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.taobao.media.player.IMediaPlayer;

public class MediaPlayController implements TaoLiveVideoView.OnStartListener, TaoLiveVideoView.OnPauseListener, IMediaPlayer.OnCompletionListener {
    private final TaoLiveVideoView view;
    private final List<MediaLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final List<VideoEventListener> videoEventListeners = new CopyOnWriteArrayList<>();

    public MediaPlayController(TaoLiveVideoView view) {
        this.view = view;
        view.registerListener((TaoLiveVideoView.OnStartListener) this);
        view.registerListener((TaoLiveVideoView.OnPauseListener) this);
        view.registerListener((IMediaPlayer.OnCompletionListener) this);
    }

    public View getView() { return view; }
    public boolean isPlaying() { return view.isPlaying(); }
    public boolean isInPlaybackState() { return view.isInPlaybackState(); }
    public void prepareToPlay() { view.prepare(); }
    public void start() { view.start(); }
    public void pause() { view.pause(); }
    public void seekTo(int ms) { view.seekTo(ms); }
    public void setPlayRate(float rate) { view.setPlayRate(rate); }
    public int getCurrentPosition() { return view.getCurrentPosition(); }
    public int getDuration() { return view.getDuration(); }
    public int getBufferPercentage() { return view.getBufferPercentage(); }

    public int getVideoState() {
        switch (view.getState()) {
            case TaoLiveVideoView.STATE_PLAYING: return 1;
            case TaoLiveVideoView.STATE_PAUSED: return 2;
            case TaoLiveVideoView.STATE_ERROR: return 3;
            case TaoLiveVideoView.STATE_COMPLETED: return 4;
            default: return 0;
        }
    }

    /** Plays from the start. */
    public void startVideo() {
        view.stopPlayback();
        view.start();
    }

    /** Resumes a paused video. */
    public void playVideo() {
        view.start();
    }

    public void pauseVideo() {
        view.pause();
    }

    public void registerLifecycleListener(MediaLifecycleListener l) { lifecycleListeners.add(l); }
    public void unregisterLifecycleListener(MediaLifecycleListener l) { lifecycleListeners.remove(l); }
    public void addVideoEventListener(VideoEventListener l) { videoEventListeners.add(l); }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener l) { view.registerListener(l); }
    public void registerOnErrorListener(IMediaPlayer.OnErrorListener l) { view.registerListener(l); }
    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener l) { view.registerListener(l); }
    public void registerOnPauseListener(TaoLiveVideoView.OnPauseListener l) { view.registerListener(l); }
    public void registerOnStartListener(TaoLiveVideoView.OnStartListener l) { view.registerListener(l); }
    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener l) { view.unregisterListener(l); }
    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener l) { view.unregisterListener(l); }
    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener l) { view.unregisterListener(l); }
    public void unregisterOnPauseListener(TaoLiveVideoView.OnPauseListener l) { view.unregisterListener(l); }
    public void unregisterOnStartListener(TaoLiveVideoView.OnStartListener l) { view.unregisterListener(l); }

    @Override
    public void onStart(IMediaPlayer mp) {
        lifecycle(MediaLifecycleType.PLAY);
        for (VideoEventListener l : videoEventListeners) l.onVideoPlay();
    }

    @Override
    public void onPause(IMediaPlayer mp) {
        lifecycle(MediaLifecycleType.PAUSE);
        for (VideoEventListener l : videoEventListeners) l.onVideoPause(false);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        lifecycle(MediaLifecycleType.AFTER);
        for (VideoEventListener l : videoEventListeners) l.onVideoComplete();
    }

    private void lifecycle(MediaLifecycleType type) {
        for (MediaLifecycleListener l : lifecycleListeners) l.onLifecycleChanged(type);
    }
}
