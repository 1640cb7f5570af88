/*
 * Stand-in for the ad SDK's splash ad (com.qq.e.ads.splash.SplashAD): there is no ad network here.
 * fetchAndShowIn shows a plain placeholder ad in the container, reports it shown, and dismisses it
 * after SHOW_MILLIS on the main thread.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    public static final long SHOW_MILLIS = 3000;
    private static final int AD_COLOR = 0xFF3949AB;

    private final Context context;
    private final SplashADListener listener;

    public SplashAD(Context context, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Never fails here, unlike the ad SDK, which can report that no ad came.
     */
    public void fetchAndShowIn(ViewGroup container) {
        View ad = new View(context);
        ad.setBackgroundColor(AD_COLOR);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }
}
