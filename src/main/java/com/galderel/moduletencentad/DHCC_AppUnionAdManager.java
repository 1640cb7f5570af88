/*
 * Shows a Tencent splash ad inside a given container, leaving bottomHeight pixels below it. It
 * reports the ad's shown and dismissed events to the app's DHCC_AppAdSplashListener.
 */
package com.galderel.moduletencentad;

import android.app.Activity;
import android.view.ViewGroup;

import com.belrovio.ad.DHCC_AD_TYPE;
import com.belrovio.ad.listener.DHCC_AppAdSplashListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * 联盟广告
 */
public class DHCC_AppUnionAdManager {

    /**
     * 开屏广告显示在 container 里，底部留出 bottomHeight 给底部图
     */
    public static void showSplashAd(Activity activity, ViewGroup container, int bottomHeight, DHCC_AppAdSplashListener listener) {
        // Throws ClassCastException if the container's parent gives it layout params without
        // margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.bottomMargin = bottomHeight;
        container.setLayoutParams(params);
        new SplashAD(activity, new SplashADListener() {
            @Override
            public void onADPresent() {
                // Tags the shown event with DHCC_AD_TYPE.TENCENT.
                listener.onAdShown(DHCC_AD_TYPE.TENCENT);
            }

            @Override
            public void onADDismissed() {
                listener.onFinish();
            }
        }).fetchAndShowIn(container);
    }
}
