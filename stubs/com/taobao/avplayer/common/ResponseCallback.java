// Stand-in for the interactive video SDK's network callback interface.
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

public interface ResponseCallback {
    void onSuccess(DWResponse response);
    void onError(DWResponse failedResponse);
}
