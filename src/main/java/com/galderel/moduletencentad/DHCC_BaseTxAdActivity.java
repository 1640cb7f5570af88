/*
 * Launcher base that shows a splash ad above a bottom image. When the ad finishes it calls next().
 * When the ad is shown it reveals adBottomImage. On destroy it clears adContainer's children after
 * the superclass teardown.
 */
package com.galderel.moduletencentad;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.belrovio.act.DHCC_BaseLauncherActivity;
import com.belrovio.ad.DHCC_AD_TYPE;
import com.belrovio.ad.listener.DHCC_AppAdSplashListener;
import com.belrovio.util.DHCC_ScreenUtils;

public abstract class DHCC_BaseTxAdActivity extends DHCC_BaseLauncherActivity {


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    public void showAd() {
        Drawable drawable = getResources().getDrawable(com.belrovio.R.mipmap.ic_ad_layout_bottom);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // bottom area height keeps the bottom image's aspect ratio at full screen width
        int adHeight = (DHCC_ScreenUtils.getScreenWidth(mContext) * height) / width;
        DHCC_AppUnionAdManager.showSplashAd(this, adContainer, adHeight, new DHCC_AppAdSplashListener() {
            @Override
            public void onFinish() {
                next();
            }

            @Override
            public void onAdShown(DHCC_AD_TYPE type) {
                adBottomImage.setVisibility(View.VISIBLE);
                if (type == DHCC_AD_TYPE.TENCENT) {
                }
            }
        });
    }


}
