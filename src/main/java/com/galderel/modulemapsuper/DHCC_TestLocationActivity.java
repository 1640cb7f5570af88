package com.galderel.modulemapsuper;

import com.belrovio.DHCC_BaseActivity;

/**
 * Empty screen that inflates base_empty and does no setup.
 */
public class DHCC_TestLocationActivity extends DHCC_BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.base_empty;
    }

    @Override
    public void initView () {
    }

    @Override
    public void initData () {

    }
}
