/*
 * Stand-in for the mini-program runtime's splash view type (a host program, not available here):
 * the app supplies the view the runtime shows while a mini-program starts.
 */
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appid);

    void onCloseSplash(ViewGroup viewGroup);
}
