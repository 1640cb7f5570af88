/*
 * TextView that rounds its XML background colour. The constructor swaps a plain colour background
 * for a GradientDrawable of the same colour with a large corner radius.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView on a fully rounded background: the layout's background colour fills the round shape.
 */
public class DHCC_RoundGradientTextView2 extends TextView {

    public DHCC_RoundGradientTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable old = getBackground();
        // Only a plain colour background is converted; other drawables or no background are left
        // as they are.
        if (old instanceof ColorDrawable) {
            GradientDrawable round = new GradientDrawable();
            // A 100dp radius is well beyond half a normal text height, so the ends are drawn fully
            // round.
            round.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
            round.setColor(((ColorDrawable) old).getColor());
            setBackground(round);
        }
    }
}
