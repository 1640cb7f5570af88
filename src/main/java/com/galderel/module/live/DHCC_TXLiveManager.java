/*
 * Hands the live-streaming licence URL and key, with the given context, to the TXLiveBase
 * singleton.
 */
package com.galderel.module.live;

import android.content.Context;

import com.tencent.rtmp.TXLiveBase;

public class DHCC_TXLiveManager {

    /**
     * 初始化直播服务
     */
    public static void initLicence(Context application, String licenceUrl, String licenceKey) {
        TXLiveBase.getInstance().setLicence(application, licenceUrl, licenceKey);

    }

}
