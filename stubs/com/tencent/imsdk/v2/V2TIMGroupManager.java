/*
 * Stand-in for the IM SDK's V2TIMGroupManager (com.tencent.imsdk.v2): group info of the app's client
 * (see V2TIMManager, the in-process IM).
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    private final V2TIMManager client;

    V2TIMGroupManager(V2TIMManager client) {
        this.client = client;
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        client.getGroupsInfo(groupIDList, callback);
    }
}
