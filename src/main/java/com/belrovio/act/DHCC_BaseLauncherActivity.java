/*
 * Launch screen base: it finds the ad area and bottom image, turns the clip display off through
 * setShowClip, and starts the subclass's ad in initData. next opens the home page and finishes
 * this screen, so back does not return to it.
 */
package com.belrovio.act;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.R;
import com.belrovio.manager.DHCC_CbPageManager;

/**
 * 启动页：开屏广告区和底部图，广告结束后 next() 进入首页
 */
public abstract class DHCC_BaseLauncherActivity extends DHCC_BaseActivity {
    public ViewGroup adContainer;
    public ImageView adBottomImage;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_launcher;
    }

    @Override
    public void initView() {
        adContainer = findViewById(R.id.ad_container);
        adBottomImage = findViewById(R.id.ad_bottom_image);
        setShowClip(false);
    }

    @Override
    public void initData() {
        showAd();
    }

    /** 显示开屏广告，结束时调用 next() */
    public abstract void showAd();

    public void next() {
        DHCC_CbPageManager.openHomePage(this);
        finish();
    }
}
