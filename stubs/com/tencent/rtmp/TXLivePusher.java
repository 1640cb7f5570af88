/*
 * Stand-in for the live SDK's TXLivePusher (com.tencent.rtmp), the camera stream pusher. No camera or
 * encoder: config, beauty, preview and camera switch change nothing. startPusher returns -5 for a URL that is not
 * rtmp://host/path; else, off the main thread, it connects to the URL's host and port and announces
 * "PUBLISH <path>" in a line. An "OK" line gives the listener 1001 (connected) and 1002 (push begun)
 * on the main looper; a refusal, a failed connection or the server closing the stream later gives
 * -1307 (disconnected). stopPusher closes the stream; no events follow a stop.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TXLivePusher {
    private ITXLivePushListener listener;
    private volatile Socket socket;
    private volatile int session;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
    }

    public void switchCamera() {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public int startPusher(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !"rtmp".equals(uri.getScheme()) || uri.getHost() == null || uri.getPath() == null || uri.getPath().length() < 2) {
            return -5;
        }
        int mine = ++session;
        new Thread(() -> {
            boolean ok = false;
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 3000);
                OutputStream out = s.getOutputStream();
                // This is one text line, not an RTMP handshake, so a real RTMP server never
                // answers OK.
                out.write(("PUBLISH " + uri.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                ok = "OK".equals(in.readLine());
                if (ok && mine == session) {
                    socket = s;
                    event(mine, 1001);
                    event(mine, 1002);
                    while (in.readLine() != null) {
                        // the server sends nothing more; the stream lasts until either side closes it
                    }
                }
            } catch (IOException e) {
                // refused, unreachable or closed: a disconnect
            }
            event(mine, -1307);
        }, "TXLivePusher").start();
        return 0;
    }

    private void event(int mine, int event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mine == session && listener != null) listener.onPushEvent(event, new Bundle());
        });
    }

    public void stopPusher() {
        session++;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
