/*
 * Stand-in for the IM SDK's V2TIMMessage (com.tencent.imsdk.v2): a message that was sent.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    final String msgID;
    final byte[] customData;

    V2TIMMessage(String msgID, byte[] customData) {
        this.msgID = msgID;
        this.customData = customData;
    }
}
