/*
 * Stand-in for the IM SDK's V2TIMGroupMemberInfo (com.tencent.imsdk.v2): the sender of a group message.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    final String userID;

    V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }
}
