// Stand-in for the interactive video SDK's front cover model: asks the host's network adapter
// for the cover of the context's content and answers with a bean of the returned data.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.RequestListener;
import com.taobao.avplayer.common.ResponseCallback;
import com.taobao.avplayer.core.model.DWResponse;

import java.util.HashMap;
import java.util.Map;

public class FrontCoverModelImpl implements FrontCoverModel {
    @Override
    public void request(DWContext context, final RequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", context.mCid);
        context.sendRequest("frontCover", params, new ResponseCallback() {
            @Override
            public void onSuccess(DWResponse response) {
                listener.onSuccess(new DWFrontCoverBean(response.data));
            }

            @Override
            public void onError(DWResponse failedResponse) {
                listener.onError(-1, failedResponse);
            }
        });
    }
}
