/*
 * Stand-in for the live SDK's TXLivePlayer (com.tencent.rtmp), the RTMP stream player. It decodes
 * nothing (config and view change nothing): startLivePlay checks the URL and connects to the stream's
 * host and port off the main thread, then tells its listener on the main looper 2001 (connected) and
 * 2004 (playing), or -2301 (cannot connect). stopPlay ends it; no events follow a stop. isPlaying
 * is true from a started play until its stop.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TXLivePlayer {
    private ITXLivePlayListener listener;
    private volatile int session;
    private volatile boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when started, -1 for a URL that is not rtmp://, http:// or https://. */
    public int startLivePlay(String playUrl, int playType) {
        Uri uri = playUrl == null ? null : Uri.parse(playUrl);
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || uri.getHost() == null || !scheme.matches("rtmp|https?")) {
            return -1;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : scheme.equals("rtmp") ? 1935 : scheme.equals("http") ? 80 : 443;
        int mine = ++session;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try (Socket s = new Socket()) {
                // Only a TCP connect is tried and playType is ignored, so 2004 means the port
                // answered, not that video plays.
                s.connect(new InetSocketAddress(uri.getHost(), port), 3000);
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
            final boolean connected = ok;
            main.post(() -> {
                if (mine != session || listener == null) return;
                if (connected) {
                    listener.onPlayEvent(2001, new Bundle());
                    listener.onPlayEvent(2004, new Bundle());
                } else {
                    listener.onPlayEvent(-2301, new Bundle());
                }
            });
        }, "TXLivePlayer").start();
        playing = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
