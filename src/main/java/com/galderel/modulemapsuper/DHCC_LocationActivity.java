/*
 * Screen that inflates base_empty and does no view or data setup; TAG is a public string constant.
 */
package com.galderel.modulemapsuper;

import com.belrovio.DHCC_BaseActivity;

public class DHCC_LocationActivity extends DHCC_BaseActivity {
    public static final String TAG = "LocationActivity";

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
