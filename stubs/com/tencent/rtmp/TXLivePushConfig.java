/*
 * Stand-in for the live SDK's TXLivePushConfig (com.tencent.rtmp): pusher options (none are read).
 */
package com.tencent.rtmp;

public class TXLivePushConfig {
}
