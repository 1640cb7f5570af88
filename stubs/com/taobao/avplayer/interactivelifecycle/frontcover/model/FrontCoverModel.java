// Stand-in for the interactive video SDK's front cover model interface.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.RequestListener;

public interface FrontCoverModel {
    void request(DWContext context, RequestListener listener);
}
