// Stand-in for the interactive video SDK's interaction adapter interface, which the app implements.
package com.taobao.avplayer.playercontrol.hiv;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import java.util.Map;

public interface InteractionAdapter {
    void openUri(String uri, Map<String, Boolean> options);

    void addToCart(DWContext context, Map<String, String> options, ContentDetailData contentDetailData);
}
