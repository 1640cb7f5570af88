// Stand-in for the interactive video SDK's context: the host activity, its player, the cover and
// interaction settings the host sets, and the SDK's requests, sent through the host's network
// adapter (none set: every request fails).
package com.taobao.avplayer;

import android.app.Activity;

import com.taobao.avplayer.common.DWImageAdapter;
import com.taobao.avplayer.common.DWNetworkAdapter;
import com.taobao.avplayer.common.ResponseCallback;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.mediaplay.MediaPlayController;

import java.util.Map;

public class DWContext {
    public String mCid;
    public String mScene;
    public DWImageAdapter mDWImageAdapter;
    public DWNetworkAdapter mNetworkAdapter;
    public DWVideoScreenType mScreenType = DWVideoScreenType.NORMAL;
    public boolean mNeedFrontCover = true;
    public boolean mNeedRequestFrontCover;
    public boolean mNeedBackCover = true;
    public boolean mShowWXBackCover;
    public String mBackCoverWXUrl;
    public boolean mShowInteractive = true;
    public DWCoverData<DWFrontCoverBean> mFrontCoverData;
    public DWCoverData<DWBackCoverBean> mBackCover;
    private final Activity activity;
    private final MediaPlayController video;

    public DWContext(Activity activity, MediaPlayController video) {
        this.activity = activity;
        this.video = video;
    }

    public Activity getActivity() { return activity; }
    public MediaPlayController getVideo() { return video; }
    public DWVideoScreenType screenType() { return mScreenType; }
    public boolean isNeedFrontCover() { return mNeedFrontCover; }
    public boolean needRequestFrontCoverData() { return mNeedRequestFrontCover; }
    public DWCoverData<DWFrontCoverBean> getFrontCoverData() { return mFrontCoverData; }
    public boolean isNeedBackCover() { return mNeedBackCover; }
    public boolean getShowWXBackCoverOrNot() { return mShowWXBackCover; }
    public String getBackCoverWXUrl() { return mBackCoverWXUrl; }
    public DWCoverData<DWBackCoverBean> getBackCover() { return mBackCover; }
    public boolean isShowInteractive() { return mShowInteractive; }

    public void sendTaokeRequest(Map<String, String> params, ResponseCallback callback) {
        sendRequest("taoke", params, callback);
    }

    public void sendRequest(String api, Map<String, String> params, ResponseCallback callback) {
        if (mNetworkAdapter != null) {
            mNetworkAdapter.sendRequest(api, params, callback);
        } else {
            DWResponse response = new DWResponse();
            response.errorCode = "NO_NETWORK_ADAPTER";
            callback.onError(response);
        }
    }
}
