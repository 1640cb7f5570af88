// Stand-in for the interactive video SDK's lifecycle listener interface.
package com.taobao.avplayer.common;

import com.taobao.avplayer.DWLifecycleType;

public interface LifecycleListener {
    void onLifecycleChanged(DWLifecycleType lifecycleType);
}
