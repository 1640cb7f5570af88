// Stand-in for the media SDK's player lifecycle phases.
package com.taobao.mediaplay;

public enum MediaLifecycleType {
    BEFORE, PLAY, PAUSE, AFTER
}
