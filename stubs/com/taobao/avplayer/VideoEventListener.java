// Stand-in for the interactive video SDK's video event listener interface.
package com.taobao.avplayer;

public interface VideoEventListener {
    void onVideoStart();
    void onVideoPlay();
    void onVideoPause(boolean fromUser);
    void onVideoSeekTo(int position);
    void onVideoPrepared(Object player);
    void onVideoError(Object player, int what, int extra);
    void onVideoComplete();
    void onVideoInfo(Object player, long what, long extra, long ext, Object obj);
    void onVideoClose();
    void onVideoProgressChanged(int currentPosition, int bufferPosition, int totalPosition);
    void onVideoScreenChanged(DWVideoScreenType screenType);
}
