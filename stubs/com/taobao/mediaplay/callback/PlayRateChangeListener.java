// Stand-in for the media SDK's play-rate callback: told the index of the new rate.
package com.taobao.mediaplay.callback;

public interface PlayRateChangeListener {
    void onPlayRateChanged(int rateIndex);
}
