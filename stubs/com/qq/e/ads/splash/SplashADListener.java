/*
 * Stand-in for the ad SDK's splash ad listener (com.qq.e.ads.splash.SplashADListener): the two
 * events the app listens to.
 */
package com.qq.e.ads.splash;

public interface SplashADListener {

    void onADPresent();

    void onADDismissed();
}
