/*
 * Stand-in for the live SDK's TXLivePlayConfig (com.tencent.rtmp): player options (none are read).
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
