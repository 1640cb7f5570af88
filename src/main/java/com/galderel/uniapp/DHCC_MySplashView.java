/*
 * Supplies the uni-app SDK's splash screen. getSplashView inflates a layout that shows the
 * launcher icon with rounded corners and a title read from the ACache entry under the belrovio
 * DHCC_UniAppUtil key. onCloseSplash later removes that same view from the container the SDK
 * passes back.
 */
package com.galderel.uniapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_ACache;
import com.belrovio.util.DHCC_StringUtils;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class DHCC_MySplashView implements IDCUniMPAppSplashView {

    /**
     * Holds the last inflated view so that onCloseSplash can remove it; each getSplashView call
     * replaces it.
     */
    public View splashView;

    @Override
    public View getSplashView(Context context, String appid) {
        splashView = LayoutInflater.from(context).inflate(R.layout.dhcc_splash_uniapp, null);
        ImageView ivLogo = splashView.findViewById(R.id.iv_logo);
        TextView tvTitle = splashView.findViewById(R.id.tv_title);
        String title = DHCC_ACache.get(context).getAsString(com.belrovio.util.DHCC_UniAppUtil.titleCacheKey);
        DHCC_ImageLoader.displayRoundedResource(context, ivLogo, R.mipmap.ic_launcher, 5);
        tvTitle.setText(DHCC_StringUtils.nullToEmpty(title));
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(splashView);
        }
    }
}
