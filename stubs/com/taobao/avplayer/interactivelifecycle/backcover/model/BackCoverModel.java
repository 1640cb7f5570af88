// Stand-in for the interactive video SDK's back cover model interface.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.RequestListener;

import java.util.Map;

public interface BackCoverModel {
    void request(DWContext context, Map<String, String> params, RequestListener listener);
}
