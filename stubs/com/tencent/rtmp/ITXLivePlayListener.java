/*
 * Stand-in for the live SDK's ITXLivePlayListener (com.tencent.rtmp): play events and net status.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
