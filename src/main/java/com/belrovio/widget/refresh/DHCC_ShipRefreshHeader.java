package com.belrovio.widget.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's default refresh header for every refresh layout.
 */
public class DHCC_ShipRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * With only this constructor, the header is made in code, not from layouts.
     */
    public DHCC_ShipRefreshHeader(Context context) {
        super(context);
    }
}
