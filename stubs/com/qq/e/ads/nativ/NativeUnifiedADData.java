/*
 * Stand-in for Tencent's ad SDK NativeUnifiedADData (a closed ad SDK, not served): a loaded native
 * ad the app can pause-resume and destroy.
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    void resume();

    void destroy();
}
