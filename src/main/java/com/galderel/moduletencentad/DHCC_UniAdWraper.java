/*
 * Holds one native ad from either of two networks behind one object: a Tencent NativeUnifiedADData
 * or a KsAdWrapper, each with its own getter and setter. Only the Tencent ad is resumed and
 * destroyed here, and both calls do nothing while it is null.
 */
package com.galderel.moduletencentad;

import android.view.View;

import com.galderel.moduleksad.KsAdWrapper;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class DHCC_UniAdWraper {

    //腾讯
    public NativeUnifiedADData adData;
    //快手
    public KsAdWrapper ksAdWrapper;

    public View getView() {
        return null;
    }

    public void destroyAd() {
        if (adData != null) {
            adData.destroy();
        }
    }

    public KsAdWrapper getKsAdWrapper() {
        return ksAdWrapper;
    }

    public NativeUnifiedADData getAd() {
        return adData;
    }

    public void resumeAd() {
        if (adData != null) {
            adData.resume();
        }
    }

    public void setKsAdWrapper(KsAdWrapper kSAdWrapper) {
        this.ksAdWrapper = kSAdWrapper;
    }

    public void setAd(NativeUnifiedADData adData) {
        this.adData = adData;
    }

}
