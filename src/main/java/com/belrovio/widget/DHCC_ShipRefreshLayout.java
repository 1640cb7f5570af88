package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout, with the app's default header and footer.
 */
public class DHCC_ShipRefreshLayout extends SmartRefreshLayout {

    public DHCC_ShipRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Both constructors only pass through to SmartRefreshLayout. This one lets layouts declare the
     * view.
     */
    public DHCC_ShipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
