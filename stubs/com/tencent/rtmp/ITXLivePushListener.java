/*
 * Stand-in for the live SDK's ITXLivePushListener (com.tencent.rtmp): push events and net status.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
