// Stand-in for the interactive video SDK's model request listener interface.
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

public interface RequestListener {
    void onSuccess(Object data);
    void onError(int errorCode, DWResponse response);
}
