package com.belrovio.widget.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The app's default refresh footer for every refresh layout.
 */
public class DHCC_ShipRefreshFooter extends FrameLayout implements RefreshFooter {

    /**
     * With only this constructor, the footer is made in code, not from layouts.
     */
    public DHCC_ShipRefreshFooter(Context context) {
        super(context);
    }
}
