// Stand-in for the interactive video SDK's network adapter interface, which the host implements.
package com.taobao.avplayer.common;

import java.util.Map;

public interface DWNetworkAdapter {
    void sendRequest(String api, Map<String, String> params, ResponseCallback callback);
}
