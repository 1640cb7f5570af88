/*
 * ViewPager subclass adding no behaviour. Its constructors pass straight to ViewPager, the second
 * for layout inflation.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager.
 */
public class DHCC_ShipViewPager extends ViewPager {

    public DHCC_ShipViewPager(Context context) {
        super(context);
    }

    public DHCC_ShipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
