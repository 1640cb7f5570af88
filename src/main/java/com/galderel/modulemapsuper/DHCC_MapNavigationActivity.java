/*
 * Screen that inflates base_empty and does no view or data setup. It defines the public key
 * strings "lat", "lon" and "address" for other code.
 */
package com.galderel.modulemapsuper;

import com.belrovio.DHCC_BaseActivity;

public class DHCC_MapNavigationActivity extends DHCC_BaseActivity {

    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LON = "lon";
    public static final String EXTRA_ADDRESS = "address";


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
