// Stand-in for the media SDK's lifecycle listener interface.
package com.taobao.mediaplay;

public interface MediaLifecycleListener {
    void onLifecycleChanged(MediaLifecycleType type);
}
