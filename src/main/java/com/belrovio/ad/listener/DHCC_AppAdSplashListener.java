/*
 * Splash ad callbacks: an ad shown, with its source, and the end.
 */
package com.belrovio.ad.listener;

import com.belrovio.ad.DHCC_AD_TYPE;

/**
 * 开屏广告回调
 */
public interface DHCC_AppAdSplashListener {

    void onAdShown(DHCC_AD_TYPE type);

    /** 广告结束（展示完、跳过或没有广告） */
    void onFinish();
}
