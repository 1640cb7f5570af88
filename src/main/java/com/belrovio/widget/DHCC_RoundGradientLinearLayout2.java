/*
 * LinearLayout whose background is one GradientDrawable with 8dp corners. setGradientColor changes
 * only its fill colour.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout on a round-cornered background of one colour.
 */
public class DHCC_RoundGradientLinearLayout2 extends LinearLayout {
    private final GradientDrawable background = new GradientDrawable();

    public DHCC_RoundGradientLinearLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels; at density 3 this is 24px.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public void setGradientColor(int color) {
        // Only the fill changes; the corners set in the constructor stay.
        background.setColor(color);
    }
}
