// Stand-in for the interactive video SDK's back cover model: sends the params through the host's
// network adapter and answers with a bean of the returned data.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.RequestListener;
import com.taobao.avplayer.common.ResponseCallback;
import com.taobao.avplayer.core.model.DWResponse;

import java.util.Map;

public class BackCoverModelImpl implements BackCoverModel {
    @Override
    public void request(DWContext context, Map<String, String> params, final RequestListener listener) {
        context.sendRequest("backCover", params, new ResponseCallback() {
            @Override
            public void onSuccess(DWResponse response) {
                listener.onSuccess(new DWBackCoverBean(response.data));
            }

            @Override
            public void onError(DWResponse failedResponse) {
                listener.onError(-1, failedResponse);
            }
        });
    }
}
