/*
 * Stand-in for the IM SDK's V2TIMSDKConfig (com.tencent.imsdk.v2): init options (only the log level).
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
